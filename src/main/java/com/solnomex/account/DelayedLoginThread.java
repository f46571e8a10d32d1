/*
 * Logs in with the saved credentials after a two-second delay, which is cancelled if
 * Login.autoLoginPending is cleared in the meantime. The request is built like LoginThread's: the
 * password is RSA-encrypted with the SDK public key, and the parameters and headers are signed
 * with the app key into X-App-Sign. The result goes back to the Login handler as message 13 with
 * the response body or 10 with an error text, followed by 12.
 */
package com.solnomex.account;

import android.os.SystemClock;

import com.solnomex.utils.HttpProxy;
import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.RSAUtils;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

final class DelayedLoginThread extends Thread {
	final Login activity;

	DelayedLoginThread(Login activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.autoLoginPending = true;

		// the pending flag may be cleared during this wait to cancel the login
		SystemClock.sleep(2000L);

		if (activity.autoLoginPending) {
			Map<String, String> loginParam = new HashMap<String, String>();
			loginParam.put("channelId",
					Integer.toString(U8SDK.getInstance().getCurrChannel()));
			loginParam.put("userName", this.activity.savedUserName);
			loginParam.put(
					"password",
					RSAUtils.encrypt(this.activity.savedPassword, U8SDK.getInstance()
							.getPublicKey(), "utf-8"));

			Map<String, String> headers = U8HttpUtils.getHeaderParams();
			String sign = U8HttpUtils.Sign(loginParam, headers,
					U8SDK.getInstance().getAppKey());
			headers.put("X-App-Sign", sign);

			boolean ret = HttpProxy.sendPost(
					HttpProxy.getLoginUrl() + "/Login", loginParam, headers);
			if (ret) {
				String loginMessage = HttpProxy.getResult();
				this.activity.sendHandlerMessage(13, loginMessage);
			} else {
				// Unlike LoginThread this never posts 11, but it still posts 12, so any loading
				// dialog that is already open gets dismissed.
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
}
