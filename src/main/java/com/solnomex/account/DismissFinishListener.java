/*
 * Dialog button handler that dismisses the dialog and then finishes the GeneralRegist activity it
 * was constructed with.
 */
package com.solnomex.account;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnClickListener {
	final GeneralRegist activity;

	DismissFinishListener(GeneralRegist activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
