/*
 * Button handler that dismisses its dialog and starts RealNameActivity from the SDK's current
 * activity.
 */
package com.u8.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.brirara.RealNameActivity;

final class RealNameClickListener implements DialogInterface.OnClickListener
{
	final U8SDK sdk;

	RealNameClickListener(U8SDK sdk)
	{
		this.sdk = sdk;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent intent = new Intent(sdk.activity,RealNameActivity.class);
		sdk.activity.startActivity(intent);
	}
}
