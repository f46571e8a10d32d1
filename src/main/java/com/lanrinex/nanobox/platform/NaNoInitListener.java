package com.lanrinex.nanobox.platform;

import com.lanrinex.nanobox.verify.LoginResult;

/**
 * What the platform tells the game: init code 1 and login code 4 mean success.
 */
public interface NaNoInitListener {
	void onInitResult(int code, String message);

	void onLoginResult(int code, LoginResult result);

	void onSwitchAccount(LoginResult result);

	/**
	 * code is the channel's pay code and message its order ID, as HaoWanSDK passes them.
	 */
	void onPayResult(int code, String message);

	void onLogout();
}
