package com.u8.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.brirara.RealNameActivity;

final class RealNameClickListener implements DialogInterface.OnClickListener
{
	final U8SDK sdk;

	RealNameClickListener(U8SDK L)
	{
		sdk = L;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent sf = new Intent(sdk.activity,RealNameActivity.class);
		sdk.activity.startActivity(sf);
	}
}
