/*
 * Drives the Login, GeneralRegist, AccountRegist and FindPassword screens as a user would, opening
 * them through the game's login message. It checks the toasts they show, what the back end stored
 * and the user id the provider receives. Before each test the back end holds the account amy and
 * the Login preferences are cleared, so no remembered account or auto-login carries from one test
 * into the next.
 */
package com.solnomex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.aligames.AppTest;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;

import backend.BackEnd;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The account screens as the game's login opens them. */
public class AccountTest extends AppTest {
	/**
	 * Provider of the game started before each test; its private mUserId shows whether a login
	 * reached the game.
	 */
	private ServiceProvider provider;

	@Before
	public void startGameWithAnAccount() {
		backEnd.users.put("amy", new BackEnd.User("100001", "amy", "secret"));
		RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFERENCES, Context.MODE_PRIVATE).edit()
				.clear().commit();
		provider = startGame();
	}

	/**
	 * The login message makes the game start Login; idling the main looper lets that start happen
	 * before next builds the screen.
	 */
	private Login openLogin() {
		provider.handleGameMessage(ServiceProvider.CM_LOGIN, "");
		shadowOf(Looper.getMainLooper()).idle();
		return next(Login.class);
	}

	/**
	 * Views are found through getIdentifier by their id name, looked up in the activity's own
	 * package.
	 */
	private static void type(android.app.Activity activity, String id, String text) {
		((EditText) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())))
				.setText(text);
	}

	private static String text(android.app.Activity activity, String id) {
		return ((TextView) activity.findViewById(activity.getResources().getIdentifier(id, "id",
				activity.getPackageName()))).getText().toString();
	}

	/**
	 * Waits until the provider's mUserId equals the given id; passing "" waits for a logout.
	 */
	private void waitForGameLogin(String userId) {
		waitFor(() -> userId.equals(field(provider, "mUserId")));
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Opens a new Login screen for every attempt, fills in both fields and clicks login without
	 * waiting for the result.
	 */
	private Login logIn(String name, String password) {
		Login login = openLogin();
		type(login, "edt_general_name", name);
		type(login, "edt_psw", password);
		login.loginButton.performClick();
		return login;
	}

	@Test
	public void loginGivesTheGameTheVerifiedUserId() {
		// The right password gives the game "and" followed by the back end's id 100001, and Login
		// finishes.
		Login login = logIn("amy", "secret");
		waitForGameLogin("and100001");
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginErrorsToast() {
		// A wrong password, an empty name and an empty password each show a toast. With the back
		// end stopped, the login fails on the network, and the game never gets a user id.
		logIn("amy", "wrong");
		waitForToast("密码错误");
		logIn("", "secret");
		waitForToast("账号不能为空");
		logIn("amy", "");
		waitForToast("密码不能为空");
		backEnd.stop();
		logIn("amy", "secret");
		waitForToast("网络异常，登录失败");
		assertEquals("", field(provider, "mUserId"));
	}

	@Test
	public void rememberedAccountIsShownAndLogsInByItself() {
		Login login = openLogin();
		// Both boxes are ticked before a successful login, and logging out afterwards clears
		// mUserId.
		login.rememberPasswordCheck.performClick();
		login.autoLoginCheck.performClick();
		type(login, "edt_general_name", "amy");
		type(login, "edt_psw", "secret");
		login.loginButton.performClick();
		waitForGameLogin("and100001");
		provider.handleGameMessage(ServiceProvider.CM_LOGOUT, "1/1700000000000/r1");
		waitForGameLogin("");

		// The next Login shows both boxes ticked with the saved name and password, then logs in
		// without a click and finishes.
		Login next = openLogin();
		assertTrue(next.rememberPassword && next.autoLogin);
		assertEquals("amy", text(next, "edt_general_name"));
		assertEquals("secret", text(next, "edt_psw"));
		waitForGameLogin("and100001");
		assertTrue(next.isFinishing());
	}

	@Test
	public void autoLoginIsCancelledByWhatTheUserStartsFirst() {
		// The preferences are written directly before Login opens, so that Login starts the
		// auto-login that autoLoginPending reports below.
		RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("flag1", true).putBoolean("flag2", true).putString("name", "amy")
				.putString("password", "secret").commit();
		Login login;
		// the app clock's lock holds the auto-login in its 2 s wait until the user has clicked
		synchronized (ShadowPausedSystemClock.class) {
			login = openLogin();
			Login waiting = login;
			// The click lands while autoLoginPending is true. Afterwards the back end has issued
			// no token and Login stays open.
			waitFor(() -> waiting.autoLoginPending);
			login.findPasswordButton.performClick();
		}
		settle();
		assertTrue(backEnd.tokens.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void quickRegistrationMakesAnAccountLogsInAndSavesAScreenshot() {
		// Quick registration fills in a generated name starting with "ml". Registering it creates
		// that account on the back end and logs the game in with that account's id after "and".
		openLogin().registerButton.performClick();
		GeneralRegist regist = next(GeneralRegist.class);
		regist.optionButton.performClick();
		String name = text(regist, "edt_general_name");
		assertTrue(name.startsWith("ml"));
		regist.registerButton.performClick();
		waitFor(() -> ((String) field(provider, "mUserId")).startsWith("and"));
		assertEquals(backEnd.users.get(name).id, ((String) field(provider, "mUserId")).substring(3));
		// Confirming the dialog finishes the screen, writes a .png into the public pictures
		// directory and saves the generated name in the Login preferences.
		clickDialogButton("注册成功，是否把账号和密码截图保存到相册？", DialogInterface.BUTTON_POSITIVE);
		assertTrue(regist.isFinishing());
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertTrue(pictures.length > 0 && pictures[0].getName().endsWith(".png"));
		assertEquals(name, RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFERENCES,
				Context.MODE_PRIVATE).getString("name", ""));
	}

	@Test
	public void aTakenNameToasts() {
		openLogin().registerButton.performClick();
		GeneralRegist regist = next(GeneralRegist.class);
		// Registering the existing name amy shows a toast and leaves the back end with its one
		// account.
		type(regist, "edt_general_name", "amy");
		type(regist, "edt_general_pw", "other");
		regist.registerButton.performClick();
		waitForToast("账号已被注册");
		assertEquals(1, backEnd.users.size());
	}

	@Test
	public void accountRegistrationRegistersTheTypedAccount() {
		openLogin().registerButton.performClick();
		// The account registration screen, reached from GeneralRegist, hides its option button,
		// registers the typed name and logs the game in with that account.
		next(GeneralRegist.class).accountRegistButton.performClick();
		AccountRegist regist = next(AccountRegist.class);
		assertEquals(View.GONE, regist.optionButton.getVisibility());
		type(regist, "edt_general_name", "bob");
		type(regist, "edt_general_pw", "pw123");
		regist.registerButton.performClick();
		waitFor(() -> backEnd.users.containsKey("bob"));
		waitForGameLogin("and" + backEnd.users.get("bob").id);
	}

	@Test
	public void findPasswordAsksForACodeAndCountsDown() throws Exception {
		openLogin().findPasswordButton.performClick();
		FindPassword find = next(FindPassword.class);
		Button code = (Button) find.findViewById(find.getResources().getIdentifier("btn_getVcode", "id",
				find.getPackageName()));
		// With no name, the click only shows a toast. With a name, the button disables and counts
		// down while the back end stores a reset code for amy, and it shows its first text again
		// once re-enabled.
		code.performClick();
		waitForToast("账号不能为空");
		type(find, "edt_retrieve_username", "amy");
		code.performClick();
		// the countdown's sleeps take no time under the test clock: read its ticks one by one
		for (long end = System.currentTimeMillis() + 5000; find.remainingSeconds > 0
				&& System.currentTimeMillis() < end;) {
			Thread.yield();
		}
		// Runs main-looper tasks one at a time, up to 200, until one disables the button, so its
		// countdown text is read before later ticks replace it.
		for (int i = 0; i < 200 && code.isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertFalse(code.isEnabled());
		assertTrue(code.getText().toString().endsWith("秒后重新获取"));
		waitForToast("验证码已发送");
		assertTrue(backEnd.resetCodes.containsKey("amy"));
		waitFor(code::isEnabled);
		assertEquals("获取验证码", code.getText().toString());
	}

	@Test
	public void aRefusedCodeRequestToastsAndEndsTheCount() {
		openLogin().findPasswordButton.performClick();
		FindPassword find = next(FindPassword.class);
		// A 404 answer passed in with what 16 shows its msg as a toast and sets remainingSeconds
		// from 30 down to 1.
		find.remainingSeconds = 30;
		find.sendHandlerMessage(16, "{\"result\":404,\"msg\":\"账号不存在\"}");
		waitForToast("账号不存在");
		assertEquals(1, find.remainingSeconds);
	}
}
