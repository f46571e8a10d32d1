/*
 * Retry button handler that dismisses the dialog and starts SDK initialization again with the same
 * activity.
 */
package com.u8.sdk;

import android.content.DialogInterface;

final class RetryInitClickListener implements DialogInterface.OnClickListener
{
	final U8SDK sdk;

	RetryInitClickListener(U8SDK sdk)
	{
		this.sdk = sdk;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		sdk.init(sdk.activity);
	}
}
