package com.galdarix.aligames;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.u8.sdk.U8SDK;

import backend.BackEnd;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as its host would, against the back-end stand-in started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackEnd backEnd;

	/**
	 * Each test gets a fresh back end, so users, tokens, roleData and flags set in one test never
	 * reach the next.
	 */
	@Before
	public void startBackEnd() throws Exception {
		backEnd = BackEnd.start();
	}

	@After
	public void stopBackEnd() {
		backEnd.stop();
	}

	/** Runs the main looper until the condition holds, as the app's background work ends. */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 15 s of wall time, not app time, because back-end answers arrive on other
		// threads that idling the looper alone cannot hurry.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// The looper is idled before each check so that callbacks posted by background threads
			// have run when the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The pause gives background threads time to work between looper passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met in time");
	}

	/** Lets background work run out, for checks that something did not happen. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		// This condition turns true only after 500 ms, so it never fails, and the looper keeps
		// being idled for that whole time.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The dialog showing the message, or null. */
	public static AlertDialog dialogShowing(String message) {
		// The shown list can still hold dialogs that were dismissed, so only one that is still
		// showing counts.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Clicks a button of the dialog showing the message, as a user would. */
	public static void clickDialogButton(String message, int which) {
		// The dialog may be posted from a background answer, so this waits for it before clicking.
		waitFor(() -> dialogShowing(message) != null);
		dialogShowing(message).getButton(which).performClick();
		// Runs the work the click posted before the caller checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Superclasses are searched too, so fields declared in a parent class are found. The first
	 * match from the most derived class wins, and an unknown name fails the test.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return (T) f.get(object);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + name);
	}

	/** MainActivity as the splash opens it; returns once the provider heard the init result. */
	protected ServiceProvider startGame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		ServiceProvider provider = activity.getServiceProvider();
		// f.get boxes a boolean field, so the cast holds. The wait ends only once init has
		// succeeded, not merely answered.
		waitFor(() -> (Boolean) field(provider, "isInitSuc"));
		return provider;
	}

	/** The game with the user logged in, as the account screens hand a login to the SDK. */
	protected ServiceProvider loggedInGame(BackEnd.User user) {
		ServiceProvider provider = startGame();
		// The back end must know the user and token before onLoginResult, because the login is
		// checked against them.
		backEnd.users.put(user.name, user);
		backEnd.tokens.put("token-" + user.id, user);
		Map<String, String> login = new HashMap<String, String>();
		login.put("userId", user.id);
		login.put("userName", user.name);
		login.put("token", "token-" + user.id);
		U8SDK.getInstance().onLoginResult(login);
		// The provider's user id is the SDK id prefixed with "and", so 100001 becomes "and100001".
		waitFor(() -> ("and" + user.id).equals(field(provider, "mUserId")));
		return provider;
	}

	/** The activity the app started last, created as the system would. */
	protected static <T extends android.app.Activity> T next(Class<T> type) {
		// Taking the intent consumes it, so each call sees the next started activity, and null
		// means none was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
