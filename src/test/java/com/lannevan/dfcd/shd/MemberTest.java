/*
 * Tests the account tab itself and supplies helpers that the other member tests import statically.
 * The helpers seed server lists with key-value records, read texts from activities and list rows,
 * and reach the account tab by logging in as shop01 and switching to tab 4. The tests check the
 * tab's counters against seeded orders, that each entry starts its screen, that a logged-out entry
 * leads to login, and the QR share screen.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.ui.vip.Collection_Activity;
import com.lannevan.dfcd.shd.ui.vip.FeedBackUI;
import com.lannevan.dfcd.shd.ui.vip.LousList;
import com.lannevan.dfcd.shd.ui.vip.Message;
import com.lannevan.dfcd.shd.ui.vip.MyTwoWei;
import com.lannevan.dfcd.shd.ui.vip.My_Money;
import com.lannevan.dfcd.shd.ui.vip.PtorderListUI;
import com.lannevan.dfcd.shd.ui.vip.ShezhiUI;
import com.lannevan.dfcd.shd.ui.vip.SocreUI;
import com.lannevan.dfcd.shd.ui.vip.UserInfoUI;
import com.lannevan.dfcd.shd.ui.vip.VipCoupon;
import com.lannevan.dfcd.shd.ui.vip.VipUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.Data;
import shopserver.ShopServer;

/** The account tab's counts and entries, and the share QR screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/**
	 * Builds a record from alternating keys and values in a LinkedHashMap, keeping their order,
	 * appends it to the given list and returns it. An odd count throws
	 * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
	 * key keeps its later value.
	 */
	static Map<String, Object> record(List<Map<String, Object>> list, Object... fields) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		for (int i = 0; i < fields.length; i += 2) {
			record.put((String) fields[i], fields[i + 1]);
		}
		list.add(record);
		return record;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shows(Activity activity, int id, String text) {
		View view = activity.findViewById(id);
		// False for a hidden view even when the text matches, so a counter that ought to be hidden
		// fails the check.
		return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
	}

	/** The texts a list's row shows, one after another. */
	static String rowText(AdapterView<?> list, int position) {
		StringBuilder out = new StringBuilder();
		// getView with no recycled view builds a fresh row, so rows out of sight can be read too.
		collect(((Adapter) list.getAdapter()).getView(position, null, list), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view's whole subtree is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Texts are appended depth first with no separator; buttons and edit fields count too,
			// being TextViews.
			out.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Logs in as shop01 and opens the account tab as the user does. */
	static VipUI accountTab() {
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		// Index 4 is the account tab.
		tabUI.setTab(4);
		return (VipUI) Host.currentTab(tabUI);
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void overviewCountsWhatTheAccountHolds() {
		List<Map<String, Object>> orders = server.data().list("orders");
		// Cleared so only the orders below are counted.
		orders.clear();
		record(orders, "id", "9001", "userid", "1", "status", 0, "groupnum", "G1", "items", new ArrayList<Object>());
		record(orders, "id", "9002", "userid", "1", "status", 8, "items", new ArrayList<Object>());
		record(orders, "id", "9003", "userid", "1", "status", 8, "items", new ArrayList<Object>());
		record(orders, "id", "9004", "userid", "1", "status", 13, "credit", 1, "items", new ArrayList<Object>());
		// User 2's order must not be counted for shop01.
		record(orders, "id", "9005", "userid", "2", "status", 0, "items", new ArrayList<Object>());
		record(server.data().list("pointorders"), "id", "9101", "userid", "1", "status", 2);
		// Keeps user 1's coupon 301 unexpired, so one usable coupon is counted.
		Data.find(server.data().list("coupons"), "id", "301").put("end", "2099-12-31");

		VipUI vip = accountTab();

		assertTrue(Host.until(() -> shows(vip, R.id.id_my_user_name, "负责人:张三"), 5000));
		assertTrue(Host.until(() -> shows(vip, R.id.dsh, "2"), 5000));
		assertTrue(shows(vip, R.id.dfk, "1"));
		assertEquals(View.GONE, vip.findViewById(R.id.dfh).getVisibility());
		assertTrue(Host.until(() -> shows(vip, R.id.bt_dqr, "1") && shows(vip, R.id.jf_dsh, "1"), 5000));
		// One unread message of two, one usable coupon.
		assertTrue(Host.until(() -> shows(vip, R.id.msg_count, "1") && shows(vip, R.id.jf_dfh2, "1"), 5000));
		assertEquals("金牌会员", text(vip, R.id.tv_levelname));
	}

	@Test
	public void everyEntryOpensItsScreen() {
		VipUI vip = accountTab();
		Object[][] entries = {
				{R.id.id_my_buy, OrderList.class}, {R.id.id_my_to_buy1, OrderList.class},
				{R.id.id_bt_my_buy, LousList.class}, {R.id.id_my_jf, PtorderListUI.class},
				{R.id.id_my_moenys, My_Money.class}, {R.id.id_my_youhui, VipCoupon.class},
				{R.id.id_my_score_layout, SocreUI.class}, {R.id.id_my_user_icon, UserInfoUI.class},
				{R.id.id_mu_message, Message.class}, {R.id.id_my_love_layout, Collection_Activity.class},
				{R.id.id_my_fuwu_layout, Address.class}, {R.id.id_my_server_layout, FeedBackUI.class},
				{R.id.id_my_shezhi_layout, ShezhiUI.class}, {R.id.id_my_address_layout, MyTwoWei.class}};
		// Each getNextStartedActivity call takes the intent off the queue, so every click is
		// matched with its own intent.
		for (Object[] entry : entries) {
			vip.findViewById((Integer) entry[0]).performClick();
			Intent next = shadowOf(vip).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutEntriesLeadToLogin() throws Exception {
		// Started with no login.
		TabUI tabUI = (TabUI) Host.startApp();
		tabUI.setTab(4);
		VipUI vip = (VipUI) Host.currentTab(tabUI);
		vip.findViewById(R.id.id_my_moenys).performClick();
		assertEquals(LoginUI.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
		// The account screen finishes once it has sent the user to login.
		assertTrue(vip.isFinishing());
	}

	@Test
	public void shareScreenShowsTheQrCode() {
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_address_layout).performClick();
		MyTwoWei share = Host.start(shadowOf(vip).getNextStartedActivity());
		assertEquals("我的二维码", text(share, R.id.title));
		assertTrue(Host.visibleTexts(share).contains("扫一扫"));
	}
}
