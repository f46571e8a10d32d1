/*
 * Adapts a user-account interface to HaoWanSDK singleton calls, passing the Activity given at
 * construction to each call. The constructor initializes that SDK with NaNoSDK's parameters before
 * any other method runs.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;
import com.brirara.UUser;

public class HaoWanUser extends NaNoUserAdapter {

	private Activity mActivity;
	/**
	 * isSupportMethod matches keys against these names case-sensitively, and its exit check reads
	 * index 2, so "exit" must stay third.
	 */
	private String[] supprotMethodStrings = { "login", "logout", "exit","submitExtraData" };

	public HaoWanUser(Activity activity) {
		mActivity = activity;
		HaoWanSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		HaoWanSDK.getInstance().login(mActivity);
	}

	@Override
	public void exit() {
		HaoWanSDK.getInstance().exitSDK(mActivity);
	}

	@Override
	public boolean isSupportMethod(String key) {
		// "exit" is only reported when the underlying SDK supports it
		if (key.equals(supprotMethodStrings[2])) {
			if (!UUser.getInstance().isSupport("exit")) {
				return false;
			}
		}
		// For example, "login" returns true, while "pay" returns false.
		for (String string : supprotMethodStrings) {
			if (string.equals(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void logout() {
		HaoWanSDK.getInstance().logout(mActivity);
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		HaoWanSDK.getInstance().submitExtraData(mActivity, data);
	}

}
