/*
 * Sends a username and password login request off the UI thread and reports back to the Login
 * activity through numbered handler messages. It posts 11 before the request, then 13 with the
 * response body or 10 with an error string, and 12 last in either case.
 */
package com.solnomex.account;

import com.solnomex.utils.HttpProxy;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.RSAUtils;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class LoginThread extends Thread {
	final Login activity;

	LoginThread(Login activity, String userName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	private final String password;
	private final String userName;

	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", Integer.toString(U8SDK.getInstance().getCurrChannel()));
		params.put("userName", this.userName);
		params.put("password",
				RSAUtils.encrypt(this.password, U8SDK.getInstance().getPublicKey(), "utf-8"));

		Map<String, String> headers = U8HttpUtils.getHeaderParams();
		String sign = U8HttpUtils.Sign(params, headers, U8SDK.getInstance()
				.getAppKey());
		// X-App-Sign is added only after Sign returns, so it is not in the header map that Sign
		// receives.
		headers.put("X-App-Sign", sign);

		this.activity.sendHandlerMessage(11, activity.getString(ResourceHelper.getIdentifier(
				this.activity, "R.string.ml_tt_login_1")));

		boolean ret = HttpProxy.sendPost(HttpProxy.getLoginUrl() + "/Login",
				params, headers);

		if (ret) {
			String loginMessage = HttpProxy.getResult();
			this.activity.sendHandlerMessage(13, loginMessage);
		} else {
			// On a failed post, the SDK login callback gets code -1 before the error toast is
			// posted.
			MLGame.loginCallBack.onFailure(-1);
			this.activity.sendHandlerMessage(
					10,
					activity.getString(ResourceHelper.getIdentifier(
							this.activity,
							"R.string.ml_tt_login_7")));
		}
		activity.sendHandlerMessage(12, null);
	}
}
