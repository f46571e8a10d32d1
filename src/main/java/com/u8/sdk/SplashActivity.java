/*
 * A launcher activity that fades the activity_splash layout from transparent to opaque over 1.5
 * seconds. The SplashAnimationListener is given this activity and can reach the package-visible
 * finishSplash, which opens MainActivity.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lanrinex.stoneclient.MainActivity;
import com.u8.sdk.utils.ResourceHelper;

/**
 * The launcher: fades the splash picture in, then opens the game.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = View.inflate(this, ResourceHelper.getIdentifier(this, "R.layout.activity_splash"), null);
		setContentView(splash);
		Animation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(1500);
		fade.setAnimationListener(new SplashAnimationListener(this));
		splash.startAnimation(fade);
	}

	void finishSplash() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing the splash means pressing back in the game doesn't return to it.
		finish();
	}
}
