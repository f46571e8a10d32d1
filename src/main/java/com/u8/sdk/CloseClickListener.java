/*
 * Button handler for a dialog that only dismisses that dialog, whichever button was pressed.
 */
package com.u8.sdk;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
	final U8SDK sdk;

	CloseClickListener(U8SDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onClick(
			DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
