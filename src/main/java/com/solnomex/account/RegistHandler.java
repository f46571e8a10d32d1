/*
 * Handles the GeneralRegist screen's handler messages. Code 11 replaces any loading dialog with
 * one showing obj, 12 dismisses a showing dialog, 10 toasts obj, and 15 logs obj under "Regist"
 * and passes it to handleRegisterResult.
 */
package com.solnomex.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.solnomex.utils.LoadingDialog;

final class RegistHandler extends Handler {
	final GeneralRegist activity;

	RegistHandler(GeneralRegist activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			// Unlike LoginHandler, the dialog text comes from msg.obj, so anything that sends 11
			// must supply a non-null obj.
			activity.loadingDialog = LoadingDialog.createLoadingDialog(activity, msg.obj.toString(), null, null);
			activity.loadingDialog.show();
			break;
		case 12:
			if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
				activity.loadingDialog.dismiss();
			break;
		case 10:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 15:
			Log.d("Regist", msg.obj.toString());

			activity.handleRegisterResult(msg.obj.toString());
		}
	}
}
