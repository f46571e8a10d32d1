/*
 * Fronts the NaNo platform for the game. init must come first, because it sets up NaNoSDK and
 * creates the HaoWan user plug-in that login, logout, submitExtraData and exitSDK go through. pay
 * converts the game's PayParams into U8's and hands them to UPay.
 */
package com.lanrinex.nanobox.platform;

import android.app.Activity;

import com.brirara.UPay;
import com.lanrinex.nanobox.HaoWanUser;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.NaNoUserAdapter;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;

/**
 * What the game calls on the NaNo platform; user calls go to the channel's user plug-in.
 */
public class NaNoPlatform {
	private static NaNoPlatform instance;
	private NaNoUserAdapter user;

	public static NaNoPlatform getInstance() {
		if (instance == null) {
			instance = new NaNoPlatform();
		}
		return instance;
	}

	public void init(Activity activity, NaNoInitListener listener) {
		NaNoSDK.getInstance().init(activity, listener);
		// The plug-in gets the same activity NaNoSDK keeps, and every user call below goes through
		// this field.
		user = new HaoWanUser(activity);
	}

	public void login(Activity activity) {
		user.login();
	}

	public void logout() {
		user.logout();
	}

	public void submitExtraData(UserExtraData data) {
		user.submitExtraData(data);
	}

	public void exitSDK(NaNoExitListener listener) {
		// A plug-in without its own exit hands the exit to the game, which then shows its own
		// dialog.
		if (user.isSupportMethod("exit")) {
			user.exit();
		} else {
			listener.onGameExit();
		}
	}

	public void pay(Activity activity, PayParams params) {
		// The U8 class shares the simple name PayParams, so it needs its full name here.
		com.u8.sdk.PayParams payParams = new com.u8.sdk.PayParams();
		payParams.setPrice(params.getPrice());
		payParams.setProductId(params.getProductId());
		payParams.setProductName(params.getProductName());
		payParams.setProductDesc(params.getProductDesc());
		payParams.setRoleId(params.getRoleId());
		payParams.setRoleName(params.getRoleName());
		payParams.setRoleLevel(params.getRoleLevel());
		payParams.setServerId(params.getServerId());
		payParams.setServerName(params.getServerName());
		payParams.setExtension(params.getExtData());
		payParams.setPayNotifyUrl(params.getNotifyURL());
		UPay.getInstance().pay(activity, payParams);
	}
}
