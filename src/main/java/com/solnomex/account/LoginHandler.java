/*
 * Turns the message codes posted by the login threads into UI work on the handler's looper thread.
 * Code 11 replaces any loading dialog with a new one, 12 dismisses it if it is showing, 10 shows
 * obj as a short toast and 13 passes obj to handleLoginResult.
 */
package com.solnomex.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnomex.utils.LoadingDialog;
import com.u8.sdk.utils.ResourceHelper;

final class LoginHandler extends Handler {
	final Login activity;

	LoginHandler(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			if (activity.loadingDialog != null)
				activity.loadingDialog.dismiss();
			// msg.obj is ignored here; the dialog always shows the ml_tt_login_1 string.
			activity.loadingDialog = LoadingDialog.createLoadingDialog(activity, activity.getString(ResourceHelper.getIdentifier(
					activity, "R.string.ml_tt_login_1")), null, null);
			activity.loadingDialog.show();
			break;
		case 12:
			if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
				activity.loadingDialog.dismiss();
			break;
		case 10:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 13:
			activity.handleLoginResult(msg.obj.toString());
		}
	}
}
