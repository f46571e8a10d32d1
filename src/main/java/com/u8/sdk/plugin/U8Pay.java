/*
 * Stand-in for the channel's own billing, which is not to be had: the order made on the back end
 * is reported as not paid.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;

public class U8Pay {

	public void pay(PayParams params) {
		// Every order is reported as NOT_PAID with its own order id. No payment is attempted here.
		U8SDK.getInstance().onPayResult(new PayResult(PayResult.NOT_PAID, params.getOrderID()));
	}
}
