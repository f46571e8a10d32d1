package com.solnomex.account;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * Entry to the account screens; the callback hears how the login ended.
 */
public class MLGame {

	/**
	 * Called from the Login screen with the result map when login succeeds.
	 */
	public interface LoginCallBack {
		void onSuccess(Map<String, String> result);

		/**
		 * Called with a code when login ends without success.
		 */
		void onFailure(int code);
	}

	/**
	 * Kept in a static field because an Intent cannot carry it. Each login call replaces the
	 * previous callback.
	 */
	public static LoginCallBack loginCallBack;

	public static void login(Activity activity, LoginCallBack callBack) {
		loginCallBack = callBack;
		activity.startActivity(new Intent(activity, Login.class));
	}
}
