package com.solnomex.account;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog and then finishes the screen.
 */
final class DismissFinishListener implements DialogInterface.OnClickListener {
	final GeneralRegist activity;

	DismissFinishListener(GeneralRegist paramGeneralRegist) {
		activity = paramGeneralRegist;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
