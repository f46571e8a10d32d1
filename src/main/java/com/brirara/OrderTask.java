/*
 * Requests an order from the server on a background thread, then decides on the main thread how
 * payment continues. onPreExecute shows a loading dialog, and doInBackground posts the order
 * parameters with signed device headers. onPostExecute dismisses the dialog and parses the JSON
 * reply. Result 200 either asks for real-name verification or passes the order id and extension to
 * UPay.channelPay. Result 301 opens the returned pay URL in NetActivity, and every other outcome
 * is only logged.
 */
package com.brirara;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.solnomex.utils.CustomDialog;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取订单号的异步任务
 */
public class OrderTask extends AsyncTask<PayParams, Void, String> {
	private Activity activity;
	private PayParams payParams;
	private String url;
	/**
	 * ShowLoadingDialogTask sets this on the main thread and onPostExecute dismisses it; it can
	 * still be null if the dialog was not created.
	 */
	Dialog loadingDialog;

	public OrderTask(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected String doInBackground(PayParams... params) {
		// Stays empty when any exception occurs, and onPostExecute treats an empty result as
		// failure.
		String orderID = "";

		// Only the first PayParams is used, and it is kept in a field so onPostExecute can fill in
		// the order.
		payParams = params[0];
		Activity context = U8SDK.getInstance().getContext();

		try {
			Map<String, String> pp = new HashMap<String, String>();
			pp.put("amount", String.valueOf(payParams.getPrice()));
			pp.put("productId", payParams.getProductId());
			pp.put("productName", payParams.getProductName());
			pp.put("productDesc", payParams.getProductDesc());
			pp.put("roleId", payParams.getRoleId());
			pp.put("roleName", payParams.getRoleName());
			pp.put("serverId", payParams.getServerId());
			pp.put("serverName", payParams.getServerName());
			pp.put("channelId", String.valueOf(U8SDK.getInstance()
					.getCurrChannel()));
			pp.put("orderExt", payParams.getExtension());
			pp.put("accessToken", U8SDK.getInstance().getAccessToken());
			pp.put("level", Integer.toString(payParams.getRoleLevel()));
			pp.put("currency", "RMB");
			pp.put("noticeUrl",payParams.getPayNotifyUrl());

			Map<String, String> extData = U8SDK.getInstance().getUToken().getExtData();
			// Each channel extra with a non-empty value is added under a "ch_" prefix, so key uid
			// with value 99 becomes ch_uid=99; null or empty values are skipped.
			for (Map.Entry<String, String> item : extData.entrySet()){
				if(item.getValue()!=null&&item.getValue().length()>0){
					pp.put("ch_"+item.getKey(), item.getValue());
				}
			}

			Map<String, String> header = new HashMap<>();
			header.put("X-App-IMEI", U8SDK.getInstance().getImei(context));
			header.put("X-App-AndroidId", SDKTools.getAndroidID(U8SDK.getInstance().getContext()));
			header.put("X-App-MAC", SDKTools.getMac());
			header.put("X-App-DeviceId", U8SDK.getInstance().getImei(context));
			header.put("X-App-DeviceModel", Build.MODEL);
			header.put("X-App-PackId", U8SDK.getInstance().getCurrChannelBid());
			header.put("X-App-Vists", U8SDK.getInstance().getVists() + "");
			header.put("X-App-OS", "Android");
			if (U8SDK.type == 2) {
				header.put("X-App-SolnoMex", "solnomex");
			}
			header.put("X-App-OSVersion", Build.VERSION.RELEASE);
			header.put("X-App-NetType", SDKTools.GetNetworkType(U8SDK
					.getInstance().getContext()));
			// Device clock plus the SDK's stored offset, sent in milliseconds as a decimal string.
			header.put("X-App-Time", (System.currentTimeMillis() + U8SDK
					.getInstance().getCurTime())
					+ "");
			header.put("X-App-ExtInfo", U8SDK.getInstance().getExtInfo());
			// The signature covers the body parameters and every header put so far, so all headers
			// must be added before this call and X-App-Sign goes in afterwards.
			String sign = U8HttpUtils.Sign(pp, header, U8SDK.getInstance()
					.getAppKey());
			header.put("X-App-Sign", sign);

			orderID = U8HttpUtils.sendPost(url, pp, header);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderID;
	}

	@Override
	protected void onPostExecute(String result) {
		// This runs on the main thread, so the dialog can be dismissed directly.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// An empty result covers both a request that threw and an empty reply body.
		if (result.equals("")) {
			Log.e("USDK", "获取订单号失败，orderId为空");
		} else {
			try {
				JSONObject json = new JSONObject(result);
				int state = json.getInt("result");
				// optInt yields 0 when realNameFlag is absent, so only an explicit 1 asks for
				// verification.
				int realNameFlag = json.optInt("realNameFlag");
				Log.e("FLAG", "flag1:" + realNameFlag);
				if (state == 200) {
					//如果是需要身份验证
					if (realNameFlag == 1) {
						// In the warning dialog, one button opens RealNameActivity and the other
						// only dismisses; either way this task does not go on with the order.
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(U8SDK.getInstance().getContext(), "R.layout.ml_realname_warn", "");
						customBuilder.setPositiveButton(new OpenRealNameListener(this), new DismissDialogListener(this));
						customBuilder.createCommon().show();
					} else {
						JSONObject data = json.getJSONObject("data");
						Log.d("USDK", "获取订单成功，订单号为:" + data.getString("orderId"));
						// The server's order id and extData overwrite the caller's PayParams
						// before the channel payment starts.
						payParams.setOrderID(data.getString("orderId"));
						payParams.setExtension(data.getString("extData"));
						UPay.getInstance().channelPay(payParams);
					}
				} else if (state == 301) {
					JSONObject data = json.getJSONObject("data");
					Intent mlpayintent = new Intent();
					String url = data.getString("payUrl");
					// A relative pay URL is appended to the main server URL, so "/pay/x" becomes
					// mainURL + "/pay/x"; anything starting with http is used unchanged.
					if (!url.startsWith("http")) {
						url = U8SDK.getInstance().getMainURL() + url;
					}
					mlpayintent.putExtra(NetActivity.INTENT_URL, url);
					mlpayintent.setClass(activity, NetActivity.class);
					// Started for a result with request code 0 from the activity passed to the
					// constructor.
					activity.startActivityForResult(mlpayintent, 0);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Log.d("USDK", "get order failed. the state is " + state);
				}
			} catch (Exception e) {
				Log.e("USDK", "获取订单号失败，解析服务端返回失败." + "reponse:" + result);
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPreExecute() {
		Log.d("USDK", "正在获取订单号");
		// Dialog creation is posted through the SDK's runOnMainThread, so loadingDialog may still
		// be unset when doInBackground starts.
		U8SDK.getInstance().runOnMainThread(new ShowLoadingDialogTask(this));
	}

}
