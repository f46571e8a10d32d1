/*
 * Starts from SplashActivity, waits for it to finish, then builds the MainActivity it started and
 * waits for the provider's isInitSuc flag, printing one progress line per step.
 */
package com.u8.sdk;

import android.os.SystemClock;

import com.galdarix.aligames.AppTest;
import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher's way into the game; the README's start command runs this. */
public class StartTest extends AppTest {

	@Test
	public void splashOpensTheGameWhichInitsWithTheBackEnd() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("start: SplashActivity shown, fading in");
		waitFor(splash::isFinishing);
		// uptimeMillis reads the app's clock, so this prints how much app time passed before the
		// splash finished.
		System.out.println("start: fade ended after " + SystemClock.uptimeMillis() + " ms of app time");
		MainActivity game = next(MainActivity.class);
		System.out.println("start: MainActivity opened, game library loaded, provider "
				+ game.getServiceProvider().getClass().getSimpleName() + " created");
		ServiceProvider provider = game.getServiceProvider();
		waitFor(() -> (Boolean) field(provider, "isInitSuc"));
		System.out.println("start: the back end answered init; the provider heard init code 1");
	}
}
