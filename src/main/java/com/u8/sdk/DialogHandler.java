package com.u8.sdk;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler
{
	final U8SDK sdk;
	
	DialogHandler(U8SDK sdk)
	{
		this.sdk = sdk;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;
		case 30:
			sdk.customDialog(message.obj.toString());
			return;
		case 32:
		}
		sdk.customDialog();
	}
}
