/*
 * Bridges the HaoWan channel between the game and the NaNo platform. initSDK hands the manifest
 * settings to U8SDK and installs a listener that turns U8's init, auth, logout and pay results
 * into NaNoSDK callbacks. It then starts U8 with NaNoSDK's activity, so NaNoSDK.init must already
 * have run. login hands the account flow to MLGame.login and passes its result map to U8SDK, while
 * logout goes to U8SDK directly. submitExtraData signs the role data and posts it to the U8 back
 * end on its own thread.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.LoginResult;
import com.solnomex.account.MLGame;
import com.u8.sdk.DefaultU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.U8HttpUtils;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Joins the HaoWan channel to the NaNo platform: the channel's U8 results come back as NaNo
 * callbacks.
 */
public class HaoWanSDK {
	private static HaoWanSDK instance;
	// one thread, so the role data reaches the back end in the order it was given
	private final ExecutorService submitter = Executors.newSingleThreadExecutor();

	public static HaoWanSDK getInstance() {
		if (instance == null) {
			instance = new HaoWanSDK();
		}
		return instance;
	}

	public void initSDK(Bundle params) {
		U8SDK.getInstance().setSDKParams(params);
		U8SDK.getInstance().setSDKListener(new DefaultU8SDKListener() {
			@Override
			public void onInitResult(InitResult result) {
				// Code 1 is the success code the game's listener expects, and it is sent whatever
				// the InitResult holds.
				NaNoSDK.getInstance().onInitResult(1, "init success");
			}

			@Override
			public void onAuthResult(UToken token) {
				// Only a successful token reaches the game, as login code 4 with the U8 user ID.
				if (token.isSuc()) {
					NaNoSDK.getInstance().onLoginResult(4, new LoginResult(token.getUserID()));
				}
			}

			@Override
			public void onLogout() {
				NaNoSDK.getInstance().onLogout();
			}

			@Override
			public void onPayResult(PayResult result) {
				NaNoSDK.getInstance().onPayResult(result.getCode(), result.getOrderID());
			}
		});
		U8SDK.getInstance().init(NaNoSDK.getInstance().getContext());
	}

	public void login(Activity activity) {
		MLGame.login(activity, new MLGame.LoginCallBack() {
			@Override
			public void onSuccess(Map<String, String> result) {
				// The map from the account flow goes to U8SDK unchanged; a failure below is only
				// logged.
				U8SDK.getInstance().onLoginResult(result);
			}

			@Override
			public void onFailure(int code) {
				Log.e("HaoWanSDK", "login failed: " + code);
			}
		});
	}

	public void logout(Activity activity) {
		U8SDK.getInstance().onLogout();
	}

	public void exitSDK(Activity activity) {
		activity.finish();
	}

	public void submitExtraData(Activity activity, UserExtraData data) {
		final Map<String, String> params = new HashMap<String, String>();
		// Every value is sent as a string, so the numbers go through toString; roleLevel already
		// is a string.
		params.put("channelId", Integer.toString(U8SDK.getInstance().getCurrChannel()));
		params.put("accessToken", U8SDK.getInstance().getAccessToken());
		params.put("dataType", Integer.toString(data.getDataType()));
		params.put("roleID", data.getRoleID());
		params.put("roleName", data.getRoleName());
		params.put("roleLevel", data.getRoleLevel());
		params.put("serverID", Integer.toString(data.getServerID()));
		params.put("serverName", data.getServerName());
		params.put("moneyNum", Integer.toString(data.getMoneyNum()));
		params.put("vip", Integer.toString(data.getVip()));
		params.put("roleCreateTime", Long.toString(data.getRoleCreateTime()));
		params.put("roleLevelUpTime", Long.toString(data.getRoleLevelUpTime()));
		final Map<String, String> headers = U8HttpUtils.getHeaderParams();
		// The signature is worked out before X-App-Sign is put, so it covers the params and the
		// headers but not itself.
		headers.put("X-App-Sign", U8HttpUtils.Sign(params, headers, U8SDK.getInstance().getAppKey()));
		// Both maps are built on the caller's thread and not touched again, so later changes to
		// data don't reach the post.
		submitter.execute(new Runnable() {
			@Override
			public void run() {
				U8HttpUtils.sendPost(U8SDK.getInstance().getMainURL() + "/v2/User/ExtraData", params, headers);
			}
		});
	}
}
