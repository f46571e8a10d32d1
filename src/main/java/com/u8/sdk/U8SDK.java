/*
 * A process-wide singleton. init stores the activity, counts launches in SharedPreferences and
 * starts InitTask, and postInit then handles the back end's JSON answer. Settings are read from
 * the Bundle given to setSDKParams, as strings, with "" for missing keys. A login result goes to
 * the listener and then to VerifyTask. onAuthResult keeps a successful token and sends message 32
 * when the account has no real name. init must run first, since the dialogs, getString and
 * runOnMainThread all use the stored activity.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.u8.sdk.utils.ResourceHelper;
import com.u8.sdk.verify.UToken;

import java.util.Map;

import org.json.JSONObject;

/**
 * The channel SDK core: settings from the manifest meta-data, init with the back end, login
 * verification and the SDK's dialogs.
 */
public class U8SDK {
	public static final String TAG = "U8SDK";
	public static int type = 0;

	private static U8SDK instance;

	Activity activity;
	Dialog loadingDialog;
	int visits;
	long initTime;
	Updater updater;

	private long curTime;
	private Bundle sdkParams = new Bundle();
	private IU8SDKListener listener = new DefaultU8SDKListener();
	private UToken tokenData;
	private Handler dialogHandler;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void setSDKParams(Bundle params) {
		sdkParams = params;
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	private String getParam(String key) {
		Object value = sdkParams.get(key);
		// Non-string values are turned into text, so an Integer 3 becomes "3".
		return value == null ? "" : String.valueOf(value);
	}

	public String getMainURL() {
		return getParam("mainURL");
	}

	public String getAppKey() {
		return getParam("appKey");
	}

	public String getPublicKey() {
		return getParam("publicKey");
	}

	public int getCurrChannel() {
		// A missing channel gives "", which makes parseInt throw NumberFormatException.
		return Integer.parseInt(getParam("channel"));
	}

	public String getCurrChannelBid() {
		return getParam("bid");
	}

	public String getExtInfo() {
		return getParam("extInfo");
	}

	public Activity getContext() {
		return activity;
	}

	public String getImei(Context context) {
		try {
			// Without the phone permission getDeviceId can throw SecurityException. Any exception
			// yields "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public UToken getUToken() {
		return tokenData;
	}

	public String getAccessToken() {
		return tokenData == null ? "" : tokenData.getToken();
	}

	public int getVists() {
		return visits;
	}

	public long getCurTime() {
		return curTime;
	}

	public void runOnMainThread(Runnable runnable) {
		// Before init, the runnable is dropped without running.
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	public void init(Activity activity) {
		this.activity = activity;
		updater = new Updater(activity);
		dialogHandler = new DialogHandler(this);
		SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// The first launch stores 1, and each later init adds one.
		visits = preferences.getInt("visits", 0) + 1;
		preferences.edit().putInt("visits", visits).commit();
		new InitTask(this).execute();
	}

	void postInit(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("result") == 200) {
				JSONObject data = json.getJSONObject("data");
				// curTime is the back end's time less initTime. For example, 1700000005000 −
				// 1700000000000 gives 5000.
				curTime = data.getLong("time") - initTime;
				String notice = data.optString("notice");
				if (notice.length() > 0) {
					// Message 30 hands the notice text to DialogHandler.
					dialogHandler.obtainMessage(30, notice).sendToTarget();
				}
				if (data.optInt("update") == 1) {
					new AlertDialog.Builder(activity).setMessage("发现新版本，请更新")
							.setPositiveButton(getString("ml_btn_sure"), new UpdateClickListener(this))
							.setNegativeButton(getString("ml_btn_cancel"), new DismissClickListener(this)).show();
				}
				// The listener hears of init only when result is 200. A parse error or any other
				// code falls through to the retry dialog below.
				listener.onInitResult(new InitResult());
				return;
			}
		} catch (Exception e) {
			Log.e(TAG, "init failed: " + result);
		}
		// The dialog can't be cancelled, so the user must pick retry or exit.
		new AlertDialog.Builder(activity).setTitle(getString("ml_btn_init_title"))
				.setMessage(getString("ml_btn_init_text")).setCancelable(false)
				.setPositiveButton(getString("ml_btn_init_sure"), new RetryInitClickListener(this))
				.setNegativeButton(getString("ml_btn_init_exit"), new ExitClickListener(this)).show();
	}

	private String getString(String name) {
		return activity.getString(ResourceHelper.getIdentifier(activity, "R.string." + name));
	}

	public void customDialog(String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(getString("ml_btn_sure"), new DismissClickListener(this)).show();
	}

	public void customDialog() {
		new AlertDialog.Builder(activity).setMessage(getString("ml_name_message"))
				.setPositiveButton(getString("ml_btn_t_sure"), new RealNameClickListener(this))
				.setNegativeButton(getString("ml_btn_t_cancel"), new CloseClickListener(this)).show();
	}

	public void onLoginResult(Map<String, String> loginResult) {
		listener.onLoginResult(loginResult);
		// The listener hears the raw login first, and then verification starts in the background.
		new VerifyTask(this).execute(new Map[] { loginResult });
	}

	public void onAuthResult(UToken token) {
		// A failed token leaves any earlier tokenData in place, though the listener still receives
		// the failed token.
		if (token.isSuc()) {
			tokenData = token;
			if (!token.hasRealName()) {
				dialogHandler.sendEmptyMessage(32);
			}
		}
		listener.onAuthResult(token);
	}

	public void onLogout() {
		// Clearing the token makes getAccessToken return "" until the next successful
		// verification.
		tokenData = null;
		listener.onLogout();
	}

	public void onPayResult(PayResult result) {
		listener.onPayResult(result);
	}
}
