/*
 * Checks two rules of the platform layer against a started game. The first is which method keys
 * HaoWanUser reports as supported. The second is how NaNoPlatform.exitSDK chooses between the
 * game's own exit callback and the exit of the user plug-in.
 */
package com.lanrinex.nanobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdarix.aligames.AppTest;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.platform.NaNoPlatform;
import com.lanrinex.stoneclient.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;

/** The rules the platform's exit and the HaoWan user plug-in rest on. */
public class NaNoPlatformTest extends AppTest {

	@Test
	public void haoWanSupportsLoginLogoutAndRoleDataButNoExitOfItsOwn() {
		// The game is started first, so the plug-in is built on MainActivity.singleton as it
		// stands after that start.
		startGame();
		HaoWanUser user = new HaoWanUser(MainActivity.singleton);
		assertTrue(user.isSupportMethod("login"));
		assertTrue(user.isSupportMethod("logout"));
		assertTrue(user.isSupportMethod("submitExtraData"));
		assertFalse(user.isSupportMethod("exit"));
		assertFalse(user.isSupportMethod("pay"));
	}

	@Test
	public void exitGoesToTheUserPlugInOnlyWhereItHasAnExit() throws Exception {
		startGame();
		int[] gameExits = new int[1];
		// With the user plug-in the platform starts with, exitSDK runs the game callback exactly
		// once, so the count reaches 1.
		NaNoPlatform.getInstance().exitSDK(() -> gameExits[0]++);
		assertEquals(1, gameExits[0]);

		int[] pluginExits = new int[1];
		// The private user field is replaced through reflection with an adapter whose
		// isSupportMethod answers true for every key, exit included.
		Field user = NaNoPlatform.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(NaNoPlatform.getInstance(), new NaNoUserAdapter() {
			public void login() {
			}

			public void logout() {
			}

			public void exit() {
				pluginExits[0]++;
			}

			public void submitExtraData(UserExtraData data) {
			}

			public boolean isSupportMethod(String key) {
				return true;
			}
		});
		// Now the adapter's exit runs instead: pluginExits becomes 1 while gameExits stays at 1,
		// so the game callback is not run a second time.
		NaNoPlatform.getInstance().exitSDK(() -> gameExits[0]++);
		assertEquals(1, pluginExits[0]);
		assertEquals(1, gameExits[0]);
	}
}
