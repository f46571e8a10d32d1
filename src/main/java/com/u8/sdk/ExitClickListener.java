/*
 * Button handler that quits the app by dismissing the dialog, finishing the SDK's activity, then
 * ending the whole process.
 */
package com.u8.sdk;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	final U8SDK sdk;

	ExitClickListener(U8SDK sdk)
	{
		this.sdk = sdk;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		sdk.activity.finish();
		System.exit(0);
	}
}
