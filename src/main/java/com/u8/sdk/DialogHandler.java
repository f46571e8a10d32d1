/*
 * Main-thread handler that routes message codes to the SDK's two custom dialog calls and ignores
 * any other code.
 */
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
		// Code 30 needs a non-null obj, because its toString text is passed to the dialog.
		case 30:
			sdk.customDialog(message.obj.toString());
			break;
		case 32:
			sdk.customDialog();
			break;
		}
	}
}
