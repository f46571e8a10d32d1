/*
 * Checks how U8SDK reacts to the back end's init answer, whether a notice, an update, an error or
 * no answer. It also checks the SDK's server time, the type taken from the channel, request
 * signing, and login verification with its reminder dialog. launchGame builds MainActivity without
 * waiting for init, for the tests whose first init does not succeed.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galdarix.aligames.AppTest;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.u8.sdk.utils.U8HttpUtils;

import backend.BackEnd;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** U8SDK's init with the back end, its login verification and its dialogs. */
public class U8SDKTest extends AppTest {
	private static final String RETRY = "无法连接服务器，请检查网络后重试";
	private static final String REMINDER = "您的账号尚未实名认证，请尽快完成认证";

	/**
	 * Unlike startGame, this does not wait for isInitSuc, because init fails at first in these
	 * tests.
	 */
	private static void launchGame() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void noticeShowsInADialog() {
		backEnd.notice = "今晚维护";
		startGame();
		waitFor(() -> dialogShowing("今晚维护") != null);
	}

	@Test
	public void updateFlagShowsTheUpdateDialogWhoseButtonOpensThePackage() {
		backEnd.update = true;
		startGame();
		clickDialogButton("发现新版本，请更新", DialogInterface.BUTTON_POSITIVE);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://downloads.example/sx/u_test.apk", view.getDataString());
	}

	@Test
	public void anErrorShowsTheRetryDialogWhoseRetryInitsAgain() {
		// The first init answers with an error. Clearing the flag before clicking retry lets the
		// second init succeed.
		backEnd.initError = true;
		launchGame();
		backEnd.initError = false;
		clickDialogButton(RETRY, DialogInterface.BUTTON_POSITIVE);
		ServiceProvider provider = MainActivity.singleton.getServiceProvider();
		waitFor(() -> (Boolean) field(provider, "isInitSuc"));
	}

	@Test
	public void noAnswerShowsTheRetryDialog() {
		backEnd.stop();
		launchGame();
		waitFor(() -> dialogShowing(RETRY) != null);
	}

	@Test
	public void curTimeIsTheServerClockLessTheInitTime() {
		startGame();
		U8SDK sdk = U8SDK.getInstance();
		// With initTime 1000 and a server time of 6000, getCurTime gives 6000 − 1000 = 5000.
		sdk.initTime = 1000;
		sdk.postInit("{\"result\":200,\"data\":{\"time\":6000}}");
		assertEquals(5000, sdk.getCurTime());
	}

	@Test
	public void typeComesFromTheChannelsLastTwoDigits() {
		startGame();
		U8SDK sdk = U8SDK.getInstance();
		// Runs InitTask directly on a copy of the SDK params, resetting type before each run.
		// Channel 10002 sets type 2, and 10012 leaves it at 0.
		Bundle params = new Bundle(NaNoSDK.getInstance().getSDKParams());
		for (String channel : new String[] { "10012", "10002" }) {
			U8SDK.type = 0;
			params.putInt("channel", Integer.parseInt(channel));
			sdk.setSDKParams(params);
			new InitTask(sdk).doInBackground(new Object[0]);
			assertEquals(channel, channel.endsWith("02") ? 2 : 0, U8SDK.type);
		}
	}

	@Test
	public void signCoversParamsHeadersAndKey() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", "amy");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-App-Time", "1");
		// Copies of the same maps sign the same. Changing the key, a header value or a param value
		// each changes the sign.
		String sign = U8HttpUtils.Sign(params, headers, "key");
		assertEquals(sign, U8HttpUtils.Sign(new HashMap<String, String>(params), new HashMap<String, String>(headers), "key"));
		assertNotEquals(sign, U8HttpUtils.Sign(params, headers, "other"));
		headers.put("X-App-Time", "2");
		assertNotEquals(sign, U8HttpUtils.Sign(params, headers, "key"));
		headers.put("X-App-Time", "1");
		params.put("userName", "bob");
		assertNotEquals(sign, U8HttpUtils.Sign(params, headers, "key"));
	}

	@Test
	public void verificationKeepsTheTokenAndRemindsAnAccountWithoutRealName() {
		startGame();
		BackEnd.User amy = new BackEnd.User("100001", "amy", "secret");
		// The back end knows token t1 for amy, who has no fullName at first. Verification keeps t1
		// as the access token and shows the reminder, whose button starts RealNameActivity.
		backEnd.tokens.put("t1", amy);
		Map<String, String> login = new HashMap<String, String>();
		login.put("userId", "100001");
		login.put("token", "t1");
		U8SDK.getInstance().onLoginResult(login);
		waitFor(() -> "t1".equals(U8SDK.getInstance().getAccessToken()));
		clickDialogButton(REMINDER, DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.brirara.RealNameActivity",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// Once fullName is set, the same login shows no reminder; settle lets verification finish
		// before the check.
		amy.fullName = "张三";
		U8SDK.getInstance().onLoginResult(login);
		settle();
		assertNull(dialogShowing(REMINDER));
	}
}
