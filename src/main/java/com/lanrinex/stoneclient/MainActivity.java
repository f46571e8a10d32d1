/*
 * Hosts the native game library and routes each Activity lifecycle call to at most one handler.
 * onCreate loads the library, starts the service provider named by the manifest's spid, and then
 * runs the version check. Handlers are plain fields set by the register methods. Every lifecycle
 * method first runs the Activity's own step and then the handler, if one is set; only
 * onBackPressed skips the Activity step.
 */
package com.lanrinex.stoneclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrinex.stoneclient.sp.MNNB.MNNBServiceProvider;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.stoneclient.update.VersionUpdate;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the native game and hands each lifecycle call to the handler the provider registered.
 */
public class MainActivity extends Activity {

	/**
	 * m_GidType defaults to zh_CN and is read only once, in onCreate, so a change after that
	 * doesn't reach the update.
	 */
	public enum GidType {
		zh_CN, zh_TW, zh_HK, ko_KR, vn_VN
	}

	public interface ActivityCreateHandler {
		void onResult(Bundle savedInstanceState);
	}

	public interface ActivityResultHandler {
		void onResult(int requestCode, int resultCode, Intent data);
	}

	public interface NewIntentHandler {
		void onNewIntent(Intent intent);
	}

	public interface ConfigurationChangedHandler {
		void onConfigurationChanged(Configuration newConfig);
	}

	public interface SaveInstanceStateHandler {
		void onSaveInstanceState(Bundle outState);
	}

	public interface WindowFocusChangedHandler {
		void onWindowFocusChanged(boolean hasFocus);
	}

	/**
	 * Set to the newest instance in onCreate, and null until then.
	 */
	public static MainActivity singleton;
	/**
	 * Static, so values put through applicationSetParam outlive any one activity instance.
	 */
	private static final Map<String, String> applicationParams = new HashMap<String, String>();

	public GidType m_GidType = GidType.zh_CN;
	private ServiceProvider serviceProvider;
	private ActivityCreateHandler createHandler;
	private Runnable startHandler;
	private Runnable restartHandler;
	private Runnable resumeHandler;
	private Runnable pauseHandler;
	private Runnable stopHandler;
	private Runnable destroyHandler;
	private Runnable backPressedHandler;
	private ActivityResultHandler activityResultHandler;
	private NewIntentHandler newIntentHandler;
	private ConfigurationChangedHandler configurationChangedHandler;
	private SaveInstanceStateHandler saveInstanceStateHandler;
	private WindowFocusChangedHandler windowFocusChangedHandler;

	public static void applicationSetParam(String key, String value) {
		applicationParams.put(key, value);
	}

	public ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the library loads and the provider starts, so code they run can already reach
		// this activity through singleton.
		singleton = this;
		// System.loadLibrary maps the name game to the platform's library file, which is
		// libgame.so on Android.
		System.loadLibrary("game");
		String spid = "";
		// If the package lookup fails, spid keeps its initial value and the provider is still
		// started.
		try {
			spid = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("spid");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		serviceProvider = new MNNBServiceProvider();
		serviceProvider.initialize(spid, this);
		// Checked after initialize, so a create handler registered while the provider initializes
		// gets this call.
		if (createHandler != null) {
			createHandler.onResult(savedInstanceState);
		}
		// The update check starts last, after the provider and its create handler, with a null
		// third argument.
		VersionUpdate versionUpdate = new VersionUpdate(this, new RespackManager(this), null);
		versionUpdate.setGidType(m_GidType);
		versionUpdate.start();
	}

	/**
	 * Lets each Runnable hook do nothing when no handler is registered.
	 */
	private static void run(Runnable handler) {
		if (handler != null) {
			handler.run();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		run(startHandler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		run(restartHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		run(resumeHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		run(pauseHandler);
	}

	@Override
	protected void onStop() {
		super.onStop();
		run(stopHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		run(destroyHandler);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the Activity's default back action does not happen, and with no
		// handler back does nothing.
		run(backPressedHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultHandler != null) {
			activityResultHandler.onResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (newIntentHandler != null) {
			newIntentHandler.onNewIntent(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (configurationChangedHandler != null) {
			configurationChangedHandler.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (saveInstanceStateHandler != null) {
			saveInstanceStateHandler.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (windowFocusChangedHandler != null) {
			windowFocusChangedHandler.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * Each register method keeps one handler per event: a second call replaces the first, and null
	 * removes it.
	 */
	public void registerActivityCreateHandler(ActivityCreateHandler handler) {
		createHandler = handler;
	}

	public void registerStartHandler(Runnable handler) {
		startHandler = handler;
	}

	public void registerRestartHandler(Runnable handler) {
		restartHandler = handler;
	}

	public void registerResumeHandler(Runnable handler) {
		resumeHandler = handler;
	}

	public void registerPauseHandler(Runnable handler) {
		pauseHandler = handler;
	}

	public void registerStopHandler(Runnable handler) {
		stopHandler = handler;
	}

	public void registerDestroyHandler(Runnable handler) {
		destroyHandler = handler;
	}

	public void registerOnBackPressedHandler(Runnable handler) {
		backPressedHandler = handler;
	}

	public void registerActivityResultHandler(ActivityResultHandler handler) {
		activityResultHandler = handler;
	}

	public void registerNewIntentHandler(NewIntentHandler handler) {
		newIntentHandler = handler;
	}

	public void registerConfigurationChanged(ConfigurationChangedHandler handler) {
		configurationChangedHandler = handler;
	}

	public void registerSaveInstanceStateHandler(SaveInstanceStateHandler handler) {
		saveInstanceStateHandler = handler;
	}

	public void registerWindowFocusChanged(WindowFocusChangedHandler handler) {
		windowFocusChangedHandler = handler;
	}
}
