/*
 * Drives the game's ServiceProvider with coded game messages and drives MainActivity with user
 * actions. It then checks what reached the back end, the provider's private fields, alarms,
 * notifications, dialogs and started activities. Most tests begin with startGame or loggedInGame
 * from AppTest, then idle the main looper or call waitFor before asserting, because the provider's
 * work is posted or runs in the background. The update tests set backEnd.version and forceUpdate
 * before starting the game, because the version check happens while the game starts.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdarix.aligames.AppTest;
import com.lanrinex.stoneclient.sp.MNNB.MNNBServiceProvider;
import com.lanrinex.stoneclient.sp.core.PushReceiver;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.stoneclient.update.UpdateDialog;
import com.solnomex.account.Login;

import backend.BackEnd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the game reaches through its provider and MainActivity. */
public class GameTest extends AppTest {
	/**
	 * The one account the role and logout tests log in through loggedInGame; her id 100001 becomes
	 * the provider's user id "and100001".
	 */
	private final BackEnd.User amy = new BackEnd.User("100001", "amy", "secret");

	/**
	 * Dismisses every dialog that was shown, then idles the main looper so the dismissals run,
	 * leaving no dialog showing into the next test.
	 */
	@After
	public void closeUpdateDialog() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the back end holds at least count role records, then returns their dataType
	 * values in arrival order. The list is taken as an array snapshot before it is read.
	 */
	private List<String> roleTypes(int count) {
		waitFor(() -> backEnd.roleData.size() >= count);
		List<String> types = new ArrayList<String>();
		for (Map<String, String> data : backEnd.roleData.toArray(new Map[0])) {
			types.add(data.get("dataType"));
		}
		return types;
	}

	@Test
	public void logoutTellsTheGameAndAllowsLoginAgain() {
		ServiceProvider provider = loggedInGame(amy);
		// Each of these payloads lacks one of the three slash-separated parts or leaves one empty,
		// and none of them may log the user out. settle gives any wrong logout time to happen
		// before mUserId is checked.
		for (String malformed : new String[] { "", "12/1700000000000", "12//r1", "12/1700000000000/" }) {
			provider.handleGameMessage(ServiceProvider.CM_LOGOUT, malformed);
		}
		settle();
		assertEquals("and100001", field(provider, "mUserId"));
		// A well-formed payload with all three parts does log out: mUserId becomes empty and the
		// SDK's access token becomes "".
		provider.handleGameMessage(ServiceProvider.CM_LOGOUT, "12/1700000000000/r1");
		waitFor(() -> "".equals(field(provider, "mUserId")));
		assertEquals("", com.u8.sdk.U8SDK.getInstance().getAccessToken());
		// After the logout, a login message starts the Login screen again, which next asserts.
		provider.handleGameMessage(ServiceProvider.CM_LOGIN, "");
		shadowOf(Looper.getMainLooper()).idle();
		next(Login.class);
	}

	@Test
	public void roleDataReachesTheBackEndWithItsType() {
		ServiceProvider provider = loggedInGame(amy);
		// These four messages yield five role records with types 1, 2, 3, 4 and 6, in that order.
		provider.handleGameMessage(ServiceProvider.CM_USER_CREATE_CHAR, "7/S7/r1/Bob/1/1700000000");
		provider.handleGameMessage(ServiceProvider.CM_USER_ENTER_GAME, "7/S7/r1/Bob/1/3/1700000000");
		provider.handleGameMessage(ServiceProvider.CM_CHAR_LEVEL_CHANGE, "1/15");
		provider.handleGameMessage(ServiceProvider.CM_USER_RENAME, "Bobby");
		assertEquals(List.of("1", "2", "3", "4", "6"), roleTypes(5));
		// The fifth record carries the state gathered so far: the name from the rename, role id r1
		// and VIP 3 from the enter payload, level 15 from the level change, and the login token.
		Map<String, String> renamed = backEnd.roleData.get(4);
		assertEquals("Bobby", renamed.get("roleName"));
		assertEquals("r1", renamed.get("roleID"));
		assertEquals("3", renamed.get("vip"));
		assertEquals("15", renamed.get("roleLevel"));
		assertEquals("token-100001", renamed.get("accessToken"));

		// A second MainActivity with its own provider sends only an enter message, which yields
		// records of types 1 and 3.
		backEnd.roleData.clear();
		MainActivity second = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		second.getServiceProvider().handleGameMessage(ServiceProvider.CM_USER_ENTER_GAME, "7/S7/r1/Bob/15/0/1700000000");
		assertEquals(List.of("1", "3"), roleTypes(2));
	}

	@Test
	public void gameMessagesReachTheirProviderMethods() {
		ServiceProvider provider = startGame();
		MainActivity game = MainActivity.singleton;
		// Each valid message is followed by one with an empty part. The fields still hold VIP 5,
		// level 20 and ko_KR for gid type 3 afterwards, so the empty parts leave them unchanged.
		provider.handleGameMessage(ServiceProvider.CM_CHAR_VIP_LEVEL_CHANGE, "1/5");
		provider.handleGameMessage(ServiceProvider.CM_CHAR_VIP_LEVEL_CHANGE, "1/");
		provider.handleGameMessage(ServiceProvider.CM_CHAR_LEVEL_UP, "r1/Bob/20");
		provider.handleGameMessage(ServiceProvider.CM_CHAR_LEVEL_UP, "r1//21");
		provider.handleGameMessage(ServiceProvider.CM_INIT_GID_TYPE, "3");
		provider.handleGameMessage(ServiceProvider.CM_INIT_GID_TYPE, "");
		provider.handleGameMessage(ServiceProvider.CM_OPEN_WEB_URL, "http://news.example/");
		// These messages arrive first with empty payloads, which must not throw, and are sent
		// again below with real payloads.
		for (int msg : new int[] { ServiceProvider.CM_RECHARGESUCCESS, ServiceProvider.CM_PUSHSWITCH,
				ServiceProvider.CM_DUP_START, ServiceProvider.CM_DUP_FINISH, ServiceProvider.CM_ACCOUNT_LOGIN }) {
			provider.handleGameMessage(msg, "");
		}
		provider.handleGameMessage(ServiceProvider.CM_DUP_START, "d1/Cave");
		provider.handleGameMessage(ServiceProvider.CM_DUP_FINISH, "d1/Cave/90/300");
		provider.handleGameMessage(ServiceProvider.CM_PUSHSWITCH, "1");
		provider.handleGameMessage(ServiceProvider.CM_RECHARGESUCCESS, "60");
		provider.handleGameMessage(ServiceProvider.CM_ACCOUNT_LOGIN, "amy/1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, (int) (Integer) field(provider, "nVipLv"));
		assertEquals(20, (int) (Integer) field(provider, "nRoleLv"));
		assertEquals(MainActivity.GidType.ko_KR, game.m_GidType);
		// The web URL message starts an activity whose data is exactly that URL.
		assertEquals("http://news.example/", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(game.isFinishing());
		// isFinishing is checked as false first, so the finish afterwards comes from the custom
		// exit message.
		provider.handleGameMessage(ServiceProvider.CM_DO_CUSTOM_EXIT, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void localNotificationsAreDailyAlarmsAndTheNaNoOneShowsAtOnce() {
		ServiceProvider provider = startGame();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Id 5 is the same id the notification is looked up by and unregistered with; the alarm
		// repeats every day from the 0000 time.
		provider.handleGameMessage(ServiceProvider.CM_LOCALNOTIFY_REGIST, "5/0000/体力已满");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// midnight has passed today, so the first alarm is tomorrow's
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		// The alarm's saved intent targets PushReceiver; delivering it by hand posts notification
		// 5 with the given text and the app name as its title.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PushReceiver.class.getName(), fired.getComponent().getClassName());
		new PushReceiver().onReceive(app, fired);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getNotification(5);
		assertEquals("体力已满", shadowOf(shown).getContentText());
		assertEquals("石器纪元", shadowOf(shown).getContentTitle());

		// Unregistering id 5 cancels the alarm, so none is left scheduled.
		provider.handleGameMessage(ServiceProvider.CM_LOCALNOTIFY_UNREGIST, "5");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.getNextScheduledAlarm());

		// This message posts its notification at once with no alarm, and the count of 2 includes
		// the one PushReceiver posted above.
		provider.handleGameMessage(ServiceProvider.CM_JPUSH_LOCALNOTIFY, "活动/今晚开启");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(notifications).size());
	}

	@Test
	public void backPressShowsTheExitDialogWhoseConfirmSubmitsExitData() {
		startGame();
		MainActivity game = MainActivity.singleton;
		// Back press shows a dialog with that message. Confirming it finishes the activity and
		// sends exactly one role record, of type 5.
		game.onBackPressed();
		clickDialogButton("确定要退出游戏吗？", DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertEquals(List.of("5"), roleTypes(1));
	}

	@Test
	public void rechargeDialogsSpeakTheGidTypesLanguage() {
		startGame();
		// Each row gives a GidType name with the fail and success dialog titles expected for it;
		// vn_VN gets English titles. Both static calls use whichever GidType the singleton holds
		// at that moment.
		String[][] expected = { { "zh_CN", "元宝充值失败", "元宝充值完毕" }, { "zh_HK", "元寶充值失敗", "元寶充值完畢" },
				{ "ko_KR", "원보 충전 실패", "원보 충전 완료" }, { "vn_VN", "recharge fail", "recharge success" } };
		for (String[] gid : expected) {
			MainActivity.singleton.m_GidType = MainActivity.GidType.valueOf(gid[0]);
			ServiceProvider.onRechargeFail("timeout");
			assertEquals(gid[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			ServiceProvider.onRechargeSuccess("60");
			assertEquals(gid[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	/**
	 * Waits on UpdateDialog's static dialogIsShow flag, then takes the latest alert dialog to be
	 * the update dialog.
	 */
	private AlertDialog waitForUpdateDialog() {
		waitFor(() -> UpdateDialog.dialogIsShow);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogWhichOpensThePackage() {
		// A back-end version of 1.0.1 against the installed 1.0.0 shows the update dialog, and it
		// keeps a visible cancel button because the update is not forced.
		backEnd.version = "1.0.1";
		ServiceProvider provider = startGame();
		AlertDialog dialog = waitForUpdateDialog();
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// While the dialog shows, a login message starts no activity. The positive button opens
		// the package URL and clears dialogIsShow.
		provider.handleGameMessage(ServiceProvider.CM_LOGIN, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://downloads.example/aligames_1.0.1.apk",
				shadowOf(MainActivity.singleton).getNextStartedActivity().getDataString());
		assertFalse(UpdateDialog.dialogIsShow);
	}

	@Test
	public void aForcedUpdateHasNoCancel() {
		// With forceUpdate set, the negative button is not visible, so the dialog offers no
		// cancel.
		backEnd.version = "2.0.0";
		backEnd.forceUpdate = true;
		startGame();
		assertNotEquals(View.VISIBLE, waitForUpdateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void theSameVersionOrNoneShowsNothing() {
		// Neither the installed version nor "0" counts as newer. settle lets the check answer
		// before the flag is read, and the version labels a failing case.
		for (String version : new String[] { "1.0.0", "0" }) {
			backEnd.version = version;
			startGame();
			settle();
			assertFalse(version, UpdateDialog.dialogIsShow);
		}
	}

	@Test
	public void appFactsComeFromTheInstalledApp() {
		// These facts come from the app installed under the test; a meta-data key that is absent
		// gives "" rather than null.
		ServiceProvider provider = startGame();
		assertEquals("com.galdarix.aligames", provider.getPackageName());
		assertEquals("1.0.0", provider.getVersionCode());
		assertEquals("石器纪元", provider.getAppName());
		assertEquals("haowan", provider.getMetaDataString("hs_sp_channel"));
		assertEquals("", provider.getMetaDataString("missing"));
		// genUUID returns 33 characters and differs between calls. getProcessName is given the
		// test JVM's own pid, so the name it returns contains "java".
		String uuid = provider.genUUID();
		assertEquals(33, uuid.length());
		assertNotEquals(uuid, provider.genUUID());
		assertTrue(provider.getProcessName((int) ProcessHandle.current().pid()).contains("java"));
	}

	@Test
	public void spidMa6kw1IsTakenAsMa6kw() {
		startGame();
		// A fresh MNNBServiceProvider initialized with spid "ma6kw1" reports "ma6kw" from getSPID.
		MNNBServiceProvider provider = new MNNBServiceProvider();
		provider.initialize("ma6kw1", MainActivity.singleton);
		assertEquals("ma6kw", provider.getSPID());
	}
}
