/*
 * Holds the NaNo platform's shared state: the game's activity, its listener and the manifest
 * meta-data, all set by init. The channel code reads getContext and getSDKParams. It reports back
 * through the on*Result and onLogout methods, which pass straight to the listener, so init must
 * run before any of them.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.platform.NaNoInitListener;
import com.lanrinex.nanobox.verify.LoginResult;
import com.lanrinex.stoneclient.sp.core.PushReceiver;

import org.json.JSONObject;

/**
 * The NaNo platform's core: its settings, the game's activity and listener, and the activity's
 * lifecycle, which the platform has nothing to do for.
 */
public class NaNoSDK {
	private static NaNoSDK instance;
	private Activity context;
	/**
	 * Starts as an empty Bundle, so getSDKParams gives a value even before init.
	 */
	private Bundle sdkParams = new Bundle();
	private NaNoInitListener listener;

	public static NaNoSDK getInstance() {
		if (instance == null) {
			instance = new NaNoSDK();
		}
		return instance;
	}

	public void init(Activity activity, NaNoInitListener listener) {
		this.context = activity;
		this.listener = listener;
		try {
			// On NameNotFoundException sdkParams keeps what it held before, while context and
			// listener are already set.
			sdkParams = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public Bundle getSDKParams() {
		return sdkParams;
	}

	public Activity getContext() {
		return context;
	}

	public void onInitResult(int code, String message) {
		listener.onInitResult(code, message);
	}

	public void onLoginResult(int code, LoginResult result) {
		listener.onLoginResult(code, result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onPayResult(int code, String message) {
		listener.onPayResult(code, message);
	}

	/**
	 * Shows the notification that the JSON describes (notificationId, title, content) at once.
	 */
	public void registerLocalPushNotification(String json) {
		try {
			JSONObject data = new JSONObject(json);
			// PushReceiver's onReceive is called directly rather than through a broadcast, so the
			// notification is built now, on the caller's thread.
			Intent intent = new Intent(context, PushReceiver.class);
			intent.putExtra("noticeId", data.getInt("notificationId"));
			intent.putExtra("noticeStr", data.getString("content"));
			intent.putExtra("strTitle", data.getString("title"));
			new PushReceiver().onReceive(context, intent);
		} catch (Exception e) {
			Log.e("NaNoSDK", "bad local notification: " + json);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onBackPressed() {
	}
}
