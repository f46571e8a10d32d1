/*
 * Posts a registration request for GeneralRegist on a background thread and reports through that
 * activity's handler. It sends 11 with a loading text first, then 15 with the response body or 10
 * with an error text, and 12 last. The password is RSA-encrypted and the request is signed as in
 * the login threads, but channelId comes from the activity instead of the SDK.
 */
package com.solnomex.account;

import com.solnomex.utils.HttpProxy;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.RSAUtils;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterThread extends Thread {
	final GeneralRegist activity;

	RegisterThread(GeneralRegist activity, String userName,
			String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	private final String password;
	private final String userName;

	@Override
	public final void run() {
		try {
			activity.sendHandlerMessage(
					11,
					activity.getString(ResourceHelper.getIdentifier(
							activity,
							"R.string.ml_tt_login_9")));

			Map<String, String> params = new HashMap<String, String>();
			params.put("channelId", activity.channelId);
			params.put("userName", this.userName);
			params.put("password",
					RSAUtils.encrypt(this.password, U8SDK.getInstance().getPublicKey(), "utf-8"));

			Map<String, String> headers = U8HttpUtils.getHeaderParams();
			String sign = U8HttpUtils.Sign(params, headers, U8SDK.getInstance()
					.getAppKey());

			headers.put("X-App-Sign", sign);

			if (HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/Register", params, headers)) {
				// onRegisterSuccess runs on this worker thread, before message 15 is posted.
				activity.onRegisterSuccess();
				activity.sendHandlerMessage(15, HttpProxy.getResult());
			} else {
				activity.sendHandlerMessage(
						10,
						activity.getString(ResourceHelper.getIdentifier(
								activity,
								"R.string.ml_tt_login_10")));
			}
			// If onRegisterSuccess throws, message 15 is skipped and control jumps to the catch
			// block below.
			activity.sendHandlerMessage(12, null);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after message 11 still closes the loading dialog and tells the user.
			activity.sendHandlerMessage(10, activity.getString(ResourceHelper.getIdentifier(activity, "R.string.ml_tt_login_10")));
			activity.sendHandlerMessage(12, null);
		}
	}
}
