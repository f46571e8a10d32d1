/*
 * Runs SDK initialization as a background task. onPreExecute posts a loading dialog to the main
 * thread, and doInBackground sends a signed POST with the channel id and device headers to the
 * main URL plus /v2/init. onPostExecute closes the dialog and hands the raw response to postInit.
 * The dialog is shared through sdk.loadingDialog, and the request also sets initTime and the
 * static U8SDK.type.
 */
package com.u8.sdk;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class InitTask extends AsyncTask {
	final U8SDK sdk;

	InitTask(U8SDK sdk) {
		this.sdk = sdk;
	}

	/**
	 * Any exception is printed and turns into a null result, which reaches postInit unchanged.
	 */
	private String requestInit() {
		String result = null;
		try {
			String mainUrl = U8SDK.getInstance().getMainURL();
			if (mainUrl.equals(""))
				Log.e("SDK : ", "url is null");
			Log.e("SDK : ", "BId:" + U8SDK.getInstance().getCurrChannelBid());
			Log.e("SDK : ", "channleid:" + U8SDK.getInstance().getCurrChannel());

			Map<String, String> params = new HashMap<String, String>();
			String channel = Integer.toString(U8SDK.getInstance().getCurrChannel());
			// The last two digits of the channel id select the SDK type
			int channelType = Integer.parseInt(channel.substring(channel.length() - 2));
			// For example, channel 10002 gives "02", so type becomes 2. A one-digit id makes
			// substring throw, so the request returns null. Type is only ever set to 2 here and is
			// never cleared.
			if (channelType == 2) {
				U8SDK.type = 2;
			}
			params.put("channelId", Integer.toString(U8SDK.getInstance()
					.getCurrChannel()));
			Map<String,String> headers = new HashMap<String,String>();
			headers.put("X-App-IMEI", sdk.getImei(sdk.activity));
			headers.put("X-App-AndroidId", SDKTools.getAndroidID(sdk.activity));
			headers.put("X-App-MAC", SDKTools.getMac());
			// The device id header reuses the IMEI value.
			headers.put("X-App-DeviceId", sdk.getImei(sdk.activity));
			headers.put("X-App-DeviceModel", Build.MODEL);
			headers
					.put("X-App-PackId", U8SDK.getInstance().getCurrChannelBid());
			headers.put("X-App-OS", "Android");
			headers.put("X-App-Vists", String.valueOf(sdk.visits));
			headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
			headers.put("X-App-NetType",
					SDKTools.GetNetworkType(sdk.activity));
			// X-App-Time reads the clock again, so it can differ slightly from initTime.
			sdk.initTime = System.currentTimeMillis();
			headers.put("X-App-Time", Long
					.toString(System.currentTimeMillis()));
			// Sign gets both maps and the app key, so it runs after every other header is set.
			headers.put("X-App-Sign", U8HttpUtils.Sign(params, headers,
					U8SDK.getInstance().getAppKey()));
			result = U8HttpUtils.sendPost(mainUrl + "/v2/init", params, headers);
			Log.d("Init", result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestInit();
	}

	@Override
	protected final void onPostExecute(Object resultObject) {
		String result = (String) resultObject;
		// The dialog is closed only if the runnable created it and it is still showing.
		if ((sdk.loadingDialog != null) && (sdk.loadingDialog.isShowing()))
			sdk.loadingDialog.dismiss();
		Log.e(U8SDK.TAG, "LOAD2:" + result);
		sdk.postInit(result);
	}

	@Override
	protected final void onPreExecute() {
		U8SDK.getInstance().runOnMainThread(new InitLoadingRunnable(this));
	}
}
