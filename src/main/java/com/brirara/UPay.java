/*
 * Payment plugin that first asks the server for an order, then hands over to the inherited pay
 * method. pay builds the order URL from the main server URL and runs OrderTask on the thread pool.
 * OrderTask later calls channelPay with the filled-in order.
 */
package com.brirara;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;

public class UPay extends U8Pay {

	private static UPay instance;

	/**
	 * Lazy singleton; the first call creates the instance.
	 */
	public static UPay getInstance() {
		if (instance == null) {
			instance = new UPay();
		}
		return instance;
	}

	public void pay(Activity activity, PayParams payParams) {
		String getOrderUrl = U8SDK.getInstance().getMainURL()
				+ "/v2/Pay/Order";
		if (getOrderUrl == null || getOrderUrl.equals("")) {
			Log.e("USDK", "获取订单地址为空");
			return;
		}

		// 发请求去服务端获取订单号
		OrderTask orderTask = new OrderTask(activity, getOrderUrl);
		// THREAD_POOL_EXECUTOR lets order requests run in parallel rather than queuing on the
		// default serial executor.
		orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payParams);
	}

	public void channelPay(PayParams payParams) {
		// Calls the single-argument pay inherited from U8Pay, not the two-argument pay above.
		pay(payParams);
	}

}
