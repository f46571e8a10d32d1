/*
 * Update button handler that dismisses the dialog and asks the SDK's updater to fetch a package
 * from one fixed download address.
 */
package com.u8.sdk;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	final U8SDK sdk;

	UpdateClickListener(U8SDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		dialog.dismiss();
		sdk.updater.GoUpdatePackage("http://downloads.example/sx/u_test.apk");
	}
}
