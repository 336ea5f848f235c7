/*
 * Tests drive the app under Robolectric, calling Host.server before each test and Host.settle
 * after it. One test follows the launcher to TabUI, switches through its five tabs in order,
 * checks each tab's activity class, then idles so the home tab's replies land and checks that it
 * stayed open and started nothing. The others build TabUI directly: one with a "type" extra, one
 * with a first back key.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.find.FindUI;
import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.mall.MallUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.ui.vip.VipUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The start leads from the launcher to TabUI, whose five tabs each open their screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void launcherLeadsToTabUIWhoseTabsOpen() throws Exception {
		Activity screen = Host.startApp();
		assertTrue(String.valueOf(screen), screen instanceof TabUI);
		TabUI tabUI = (TabUI) screen;
		// The order matches setTab's zero-based indexes, so index i must open tabs[i].
		Class<?>[] tabs = {HomeUI.class, MallUI.class, ShopCarUI.class, FindUI.class, VipUI.class};
		Activity[] opened = new Activity[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			tabUI.setTab(i);
			opened[i] = Host.currentTab(tabUI);
			assertEquals(tabs[i], opened[i].getClass());
		}
		// A guest stays on the home tab once its replies (the heartbeat's among them) have landed.
		Host.idle(1500);
		assertFalse(opened[0].isFinishing());
		// A null next started activity means the home tab sent the guest to no other screen.
		assertNull(shadowOf(opened[0]).getNextStartedActivity());
	}

	@Test
	public void typeExtraOpensTheTabCountedFromOne() {
		// The extra counts from one: type 3 maps to index 2, the third entry, ShopCarUI.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabUI.class).putExtra("type", 3);
		TabUI tabUI = Robolectric.buildActivity(TabUI.class, intent).setup().get();
		assertEquals(ShopCarUI.class, Host.currentTab(tabUI).getClass());
	}

	@Test
	public void firstBackOnlyWarns() {
		TabUI tabUI = Robolectric.buildActivity(TabUI.class).setup().get();
		tabUI.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The toast text is compared exactly, so editing the string in TabUI breaks this check.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!tabUI.isFinishing());
	}
}
