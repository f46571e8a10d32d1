/*
 * Requests a password-reset verify code from a background thread and reports to the FindPassword
 * screen through handler messages. It sends 11 with a loading text, then 16 with the response body
 * or 10 with an error text, and 12 last. Unlike the login and register threads, it builds its own
 * device header map instead of calling getHeaderParams, then signs the parameters and headers with
 * the app key.
 */
package com.solnomex.account;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solnomex.utils.HttpProxy;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class SendVerifyCodeThread extends Thread {
	final FindPassword findPassword;

	SendVerifyCodeThread(FindPassword findPassword, String sendTo) {
		this.findPassword = findPassword;
		this.sendTo = sendTo;
	}

	private final String sendTo;

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(U8SDK.getInstance().getCurrChannel()));
		params.put("sendTo", this.sendTo);
		params.put("sysType", "Reset");

		Map<String, String> headers = new HashMap<String, String>();

		TelephonyManager phoneManager = (TelephonyManager) U8SDK.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId is read twice, once for X-App-IMEI and once for X-App-DeviceId, so both
		// headers carry the same value.
		headers.put("X-App-IMEI", phoneManager.getDeviceId());
		headers.put("X-App-AndroidId", SDKTools.getAndroidID(U8SDK.getInstance().getContext()));
		headers.put("X-App-MAC", SDKTools.getMac());
		headers.put("X-App-DeviceId", phoneManager.getDeviceId());
		headers.put("X-App-DeviceModel", Build.MODEL);
		headers.put("X-App-PackId", U8SDK.getInstance().getCurrChannelBid());
		headers.put("X-App-OS", "Android");
		headers.put("X-App-OSVersion", Build.VERSION.RELEASE);
		headers.put("X-App-NetType", SDKTools.GetNetworkType(U8SDK.getInstance().getContext()));
		headers.put("X-App-Time", System.currentTimeMillis() + "");

		String extInfo = U8SDK.getInstance().getExtInfo();
		// getExtInfo must not return null here, because length() is called on the result.
		if (extInfo.length() > 0) {
			headers.put("X-App-ExtInfo", extInfo);
		}

		String sign = U8HttpUtils.Sign(params, headers, U8SDK.getInstance().getAppKey());
		headers.put("X-App-Sign", sign);

		// Message 11 is posted only after the headers and signature are built, so the loading
		// dialog appears just before the request is sent.
		findPassword.sendHandlerMessage(11, this.findPassword.getString(ResourceHelper.getIdentifier(
				this.findPassword, "R.string.ml_tt_login_18")));
		if (HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/SendVerifyCode", params, headers)) {
			this.findPassword.sendHandlerMessage(16, HttpProxy.getResult());
		} else {
			this.findPassword.sendHandlerMessage(10, this.findPassword.getString(ResourceHelper.getIdentifier(
					this.findPassword, "R.string.ml_tt_login_19")));
			// lets a running countdown end on its next tick
			this.findPassword.remainingSeconds = 1;
		}
		this.findPassword.sendHandlerMessage(12, null);
	}
}
