/*
 * Robolectric tests of the recharge flow, using helpers from AppTest and a local BackEnd. recharge
 * sends an enter-game message and then a recharge message to a ServiceProvider. The tests check
 * the real-name dialog, the fields of the order the back end received, the pay page URL, the
 * not-paid result from U8Pay, and the toasts. They also cover the real-name form and how the pay
 * page routes links.
 */
package com.brirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.galdarix.aligames.AppTest;
import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.solnomex.utils.CustomDialog;
import com.u8.sdk.DefaultU8SDKListener;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;

import backend.BackEnd;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge orders, the real-name check and the web pay page. */
public class PayTest extends AppTest {
	/**
	 * These are slash-separated game messages. The order assertions below expect roleId r1 and
	 * roleName Bob to come out of them.
	 */
	private static final String ROLE = "7/S7/r1/Bob/12/0/1700000000";
	private static final String GOODS = "7/gold60/6/60元宝/60/Bob/12/S7/amy";

	/**
	 * amy starts with no fullName, so her first recharge is sent to the real-name check.
	 */
	private final BackEnd.User amy = new BackEnd.User("100001", "amy", "secret");

	private static void recharge(ServiceProvider provider) {
		// The role must enter the game before the recharge message.
		provider.handleGameMessage(ServiceProvider.CM_USER_ENTER_GAME, ROLE);
		provider.handleGameMessage(ServiceProvider.CM_RECHARGE_GOOD, GOODS);
	}

	private static int id(String name) {
		// Looks up an id resource by its bare name, as in "btn_ok".
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	@Test
	public void anAccountWithoutRealNameIsSentToTheCheck() {
		recharge(loggedInGame(amy));
		// Waiting for the CustomDialog and clicking ok should open RealNameActivity and create no
		// order.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		ShadowDialog.getLatestDialog().findViewById(id("btn_ok")).performClick();
		next(RealNameActivity.class);
		assertTrue(backEnd.orders.isEmpty());
	}

	@Test
	public void state301OpensThePayPage() {
		// Giving amy a full name lets her recharge skip the real-name dialog.
		amy.fullName = "张三";
		// This flag makes the back end answer the order with state 301, which should open the web
		// pay page.
		backEnd.pay301 = true;
		recharge(loggedInGame(amy));
		waitFor(() -> backEnd.orders.size() == 1);
		Map<String, String> order = backEnd.orders.get(0);
		assertEquals("Bob", order.get("roleName"));
		assertEquals("r1", order.get("roleId"));
		assertEquals("token-100001", order.get("accessToken"));
		assertEquals("and100001/7/Bob", order.get("orderExt"));
		waitFor(() -> shadowOf(MainActivity.singleton).peekNextStartedActivity() != null);
		// Building the activity from the started intent lets the test check which URL its web view
		// loaded.
		NetActivity page = Robolectric.buildActivity(NetActivity.class,
				shadowOf(MainActivity.singleton).getNextStartedActivity()).setup().get();
		assertEquals("http://127.0.0.1:18080/v2/Pay/Page?orderId=" + order.get("orderId"),
				shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void state200HandsTheOrderToU8PayWhichReportsItNotPaid() {
		amy.fullName = "张三";
		ServiceProvider provider = loggedInGame(amy);
		PayResult[] result = new PayResult[1];
		// Replacing the listener captures the PayResult that U8Pay reports.
		U8SDK.getInstance().setSDKListener(new DefaultU8SDKListener() {
			@Override
			public void onPayResult(PayResult payResult) {
				result[0] = payResult;
			}
		});
		recharge(provider);
		waitFor(() -> result[0] != null);
		assertEquals(PayResult.NOT_PAID, result[0].getCode());
		assertEquals(backEnd.orders.get(0).get("orderId"), result[0].getOrderID());
	}

	@Test
	public void withoutLoginOrAnswerNoOrderIsMade() {
		// With no login the recharge stops at a toast.
		recharge(startGame());
		waitFor(() -> "登录状态出错,请重新登录后再充值".equals(ShadowToast.getTextOfLatestToast()));
		amy.fullName = "张三";
		ServiceProvider provider = loggedInGame(amy);
		// With the back end stopped, the loading dialog should be shown and then closed, and no
		// activity should start.
		backEnd.stop();
		recharge(provider);
		settle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading != null && !loading.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private RealNameActivity fillRealName(String name, String idCard) {
		RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		((EditText) activity.findViewById(id("edt_IDname"))).setText(name);
		((EditText) activity.findViewById(id("edt_IDcard"))).setText(idCard);
		activity.findViewById(id("btn_sure")).performClick();
		return activity;
	}

	@Test
	public void realNameCheckIsKeptAndLaterOrdersNeedNone() {
		ServiceProvider provider = loggedInGame(amy);
		RealNameActivity activity = fillRealName("张三", "110101199001011234");
		waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		// The back end should have stored the ID number sent by the form.
		assertEquals("110101199001011234", amy.idCard);
		// After the check, a recharge goes straight to an order with no dialog.
		recharge(provider);
		waitFor(() -> backEnd.orders.size() == 1);
	}

	@Test
	public void realNameErrorsToast() {
		startGame();
		fillRealName("", "110101199001011234");
		waitFor(() -> "请输入真实姓名".equals(ShadowToast.getTextOfLatestToast()));
		fillRealName("张三", "");
		waitFor(() -> "请输入身份证号".equals(ShadowToast.getTextOfLatestToast()));
		// Logging out clears the token, so the form answers "请先登录" and the activity stays open.
		U8SDK.getInstance().onLogout();
		RealNameActivity refused = fillRealName("张三", "110101199001011234");
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!refused.isFinishing());
	}

	@Test
	public void payPageKeepsWebLinksAndHandsOthersToTheSystem() {
		startGame();
		// With checkActivities on, starting an intent that no activity handles throws. The weixin
		// link relies on that.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityController<NetActivity> controller = Robolectric.buildActivity(NetActivity.class,
				new Intent().putExtra(NetActivity.INTENT_URL, "http://127.0.0.1:18080/v2/Pay/Page?orderId=1")).setup();
		NetActivity page = controller.get();
		WebView web = page.webView;
		assertEquals("http://127.0.0.1:18080/v2/Pay/Page?orderId=1", shadowOf(web).getLastLoadedUrl());
		NetActivity.NetWebViewClient client = new NetActivity.NetWebViewClient(page);

		// A web link is loaded in the same web view.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
		assertEquals("https://pay.example/next", shadowOf(web).getLastLoadedUrl());

		// Another scheme that an app handles is passed to the system.
		assertTrue(client.shouldOverrideUrlLoading(web, "mlp10002://paid"));
		assertEquals(Uri.parse("mlp10002://paid"), shadowOf(page).getNextStartedActivity().getData());

		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay"));
		// An unhandled scheme is reported to the page through webViewErr, with the slashes
		// escaped.
		assertEquals("javascript:webViewErr(\"weixin:\\/\\/pay\")", shadowOf(web).getLastLoadedUrl());

		// The page finishes when it receives the return-scheme intent.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mlp10002://paid")));
		assertTrue(page.isFinishing());
	}

	@Test
	public void cancelClosesThePayPage() {
		startGame();
		// Even with no URL extra, the cancel button closes the page.
		NetActivity page = Robolectric.buildActivity(NetActivity.class).setup().get();
		View cancel = page.findViewById(id("ml_btn_pay_cancel"));
		cancel.performClick();
		assertTrue(page.isFinishing());
	}
}
