/*
 * Drives the favourites, coupon and message screens opened from the account tab under Robolectric,
 * against the in-process shop server that Host supplies. Each test seeds the server's lists
 * directly, opens a screen by clicking its account-tab entry, waits for list rows, and then checks
 * both the rows shown and the server data after taps. The static helpers simulate pull-to-load and
 * pull-to-refresh gestures and find pager pages by fragment tag. tearDown hands over to
 * Host.settle after every test.
 */
package com.lannevan.dfcd.shd;

import static com.lannevan.dfcd.shd.MemberTest.accountTab;
import static com.lannevan.dfcd.shd.MemberTest.record;
import static com.lannevan.dfcd.shd.MemberTest.rowText;
import static com.lannevan.dfcd.shd.MemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lannevan.dfcd.shd.ui.vip.Collection_Activity;
import com.lannevan.dfcd.shd.ui.vip.Message;
import com.lannevan.dfcd.shd.ui.vip.Message_Details;
import com.lannevan.dfcd.shd.ui.vip.VipCoupon;
import com.lannevan.dfcd.shd.ui.vip.VipUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.Data;
import shopserver.ShopServer;

/** Favourite goods and shops, my coupons, messages. */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {

	/**
	 * Fetched in setUp before each test; tests write to its lists to seed data and read them back
	 * to check what the app sent.
	 */
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** The user drags the list up past its end and lets go: the list loads its next page. */
	static void pullUp(View frame) {
		// The finger moves from y=500 up to y=100, which pulls the list past its bottom end.
		drag(frame, 500, 100);
		// Advances the main looper by 2.1 s of virtual time, so delayed work posted by the release
		// runs before the caller checks the rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** The user drags the list down from its top and lets go: the list starts to refresh. */
	static void pullDown(View frame) {
		// No idling here, so the refresh stays pending; the coupon test relies on that to close
		// the screen mid-refresh.
		drag(frame, 100, 500);
	}

	/** A finger put down at fromY, moved in ten steps to toY, and lifted there. */
	private static void drag(View frame, int fromY, int toY) {
		// All events share the down time t; moves are stamped 10 ms apart and the up comes 20 ms
		// after the last move.
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Y is interpolated by multiplying before dividing. For 500→100, step 1 gives 500 +
			// (-400)*1/10 = 460, and step 10 lands exactly on 100, where the up event is sent.
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** The view of the pager's page at the index, as FragmentPagerAdapter tags it. */
	static View page(FragmentActivity activity, int index) {
		// FragmentPagerAdapter names each page fragment "android:switcher:<pager id>:<position>",
		// so the page is found without reaching the adapter.
		String tag = "android:switcher:" + R.id.viewPager + ":" + index;
		// Both the fragment and its view must exist, because a page fragment can be added before
		// its view is created; the test fails if this is not so within 5000 ms.
		assertTrue(Host.until(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 5000));
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The user scrolls the list to its end, then drags it further up: it loads its next page. */
	static void loadMore(ListView list, View frame) {
		// Jumps to the last row so the list sits at its bottom before the drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		// canScrollVertically(1) asks about scrolling downward. The result is ignored: if the list
		// still reports it can scroll after 2000 ms, the pull is attempted anyway.
		Host.until(() -> !list.canScrollVertically(1), 2000);
		pullUp(frame);
	}

	static int rows(ListView list) {
		// -1 means no adapter yet, so polled conditions such as rows(list) == 10 can run before
		// the screen has loaded without a null dereference.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@After
	public void tearDown() {
		// As an @After method it runs after failed tests too.
		Host.settle();
	}

	@Test
	public void favouriteGoodsLoadPageByPageAndOpenOrGo() {
		// Twelve favourites with a page size of ten: the first load shows 10 rows and loading more
		// brings the other 2.
		List<Map<String, Object>> favorites = server.data().list("favorites");
		// Goods 2001..2012 each get one sku, 6001..6012, priced 10.0..21.0; favourite 7001+i
		// points at sku 6001+i.
		for (int i = 0; i < 12; i++) {
			Map<String, Object> sku = new LinkedHashMap<String, Object>();
			sku.put("id", String.valueOf(6001 + i));
			sku.put("name", "1件");
			sku.put("price", 10.0 + i);
			record(server.data().list("goods"), "id", String.valueOf(2001 + i), "shopid", "11", "title", "商品" + i,
					"img", "", "skus", new ArrayList<Object>(Collections.singletonList(sku)));
			record(favorites, "id", String.valueOf(7001 + i), "userid", "1", "skuid", String.valueOf(6001 + i));
		}
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_love_layout).performClick();
		Collection_Activity screen = Host.start(shadowOf(vip).getNextStartedActivity());
		View goods = page(screen, 0);
		ListView list = goods.findViewById(R.id.collection_list);
		assertTrue(Host.until(() -> rows(list) == 10, 5000));
		// Row 0 shows 商品11, the last item seeded, so the list is newest first and row r holds item
		// 11 - r.
		assertTrue(rowText(list, 0).contains("商品11"));

		loadMore(list, goods.findViewById(R.id.ptr_list));
		assertTrue(Host.until(() -> rows(list) == 12, 5000));
		// Row 11 is item 0, whose sku is 6001; the product page URL carries it as sid.
		list.performItemClick(null, 11, 11);
		Intent product = shadowOf(screen).getNextStartedActivity();
		assertTrue(product.getStringExtra("url"), product.getStringExtra("url").contains("sid=6001&"));

		// The last page is already shown: pulling again adds nothing.
		loadMore(list, goods.findViewById(R.id.ptr_list));
		Host.idle(500);
		assertEquals(12, rows(list));

		// Row 10 is item 1, so confirming removes the favourite for sku 6002 from the server and
		// from the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 10, 10);
		Host.clickInDialog("确定");
		assertTrue(Host.until(() -> favorites.size() == 11, 5000));
		assertEquals(null, Data.find(favorites, "skuid", "6002"));
		assertEquals(11, rows(list));
	}

	@Test
	public void followedShopsOpenAndAreUnfollowed() {
		// Two follows for user 1; the later one, shop 13, is expected in row 0.
		List<Map<String, Object>> follows = server.data().list("favshops");
		record(follows, "id", "7101", "userid", "1", "shopid", "12");
		record(follows, "id", "7102", "userid", "1", "shopid", "13");
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_love_layout).performClick();
		Collection_Activity screen = Host.start(shadowOf(vip).getNextStartedActivity());
		// The second tab moves the pager to page 1, whose list is read next.
		screen.findViewById(R.id.tab_ysh).performClick();
		ListView list = page(screen, 1).findViewById(R.id.collection_list);
		assertTrue(Host.until(() -> rows(list) == 2, 5000));
		assertTrue(rowText(list, 0).contains("日化百货仓"));

		list.performItemClick(null, 0, 0);
		assertEquals("13", shadowOf(screen).getNextStartedActivity().getStringExtra("shop_id"));
		// Unfollowing row 0 removes the shop 13 record and leaves the one for shop 12.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Host.clickInDialog("确定");
		assertTrue(Host.until(() -> follows.size() == 1, 5000));
		assertEquals("12", follows.get(0).get("shopid"));
	}

	@Test
	public void couponsAreSortedIntoUsableUsedAndExpired() {
		// Coupon 305 ended in 2020, so owning it unused places it under expired.
		record(server.data().list("coupons"), "id", "305", "type", 2, "shopid", "13", "name", "日化满50减5",
				"facevalue", 5, "minmoney", 50.0, "stock", 10, "begin", "2020-01-01", "end", "2020-12-31");
		// Pushes coupon 301's end date far ahead so it counts as usable whatever the test clock
		// reads.
		Data.find(server.data().list("coupons"), "id", "301").put("end", "2099-12-31");
		List<Map<String, Object>> owned = server.data().list("usercoupons");
		// Status 1 marks coupon 303 as used; record 404 belongs to user 2 and must appear on no
		// tab.
		record(owned, "id", "402", "userid", "1", "couponid", "303", "status", 1);
		record(owned, "id", "403", "userid", "1", "couponid", "305", "status", 0);
		record(owned, "id", "404", "userid", "2", "couponid", "304", "status", 0);
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_youhui).performClick();
		VipCoupon screen = Host.start(shadowOf(vip).getNextStartedActivity());
		// Expected coupon name per tab, in the same order as the tab ids below.
		String[][] tabs = {{"平台满100减10", "不限"}, {"粮油满200减15", ""}, {"日化满50减5", ""}};
		int[] ids = {R.id.tab_wsy, R.id.tab_ysy, R.id.tab_ygq};
		for (int i = 0; i < 3; i++) {
			screen.findViewById(ids[i]).performClick();
			ListView list = page(screen, i).findViewById(R.id.coupon_list);
			String name = tabs[i][0];
			// Each tab must show exactly one row holding its coupon.
			assertTrue(name, Host.until(() -> rows(list) == 1 && rowText(list, 0).contains(name), 5000));
			// Only the usable tab shows the minimum spend, printed from the double 100.0; the used
			// and expired tabs show a validity line.
			assertTrue(rowText(list, 0).contains(i == 0 ? "满100.0使用" : "有效期"));
		}
	}

	@Test
	public void usableCouponsPageOnAndStartOverWhenTheTabComesBack() {
		Data.find(server.data().list("coupons"), "id", "301").put("end", "2099-12-31");
		// Eleven copies added to the one user 1 already holds give 12 usable coupons: a first page
		// of 10, then 2 more.
		for (int i = 0; i < 11; i++) {
			record(server.data().list("usercoupons"), "id", String.valueOf(4101 + i), "userid", "1", "couponid", "301", "status", 0);
		}
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_youhui).performClick();
		// Built through a controller rather than Host.start so the test can drive pause, stop and
		// destroy at the end.
		ActivityController<VipCoupon> controller = Robolectric.buildActivity(VipCoupon.class,
				shadowOf(vip).getNextStartedActivity()).setup();
		VipCoupon screen = controller.get();
		ListView usable = page(screen, 0).findViewById(R.id.coupon_list);
		assertTrue(Host.until(() -> rows(usable) == 10, 5000));
		loadMore(usable, page(screen, 0).findViewById(R.id.ptr_fl));
		assertTrue(Host.until(() -> rows(usable) == 12, 5000));

		// Two tabs away the pager drops the first tab's view, and makes it anew on the way back, as here.
		Fragment usableTab = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		// Detaching destroys the fragment's view but keeps the fragment; commitNow applies it at
		// once, so the attach that follows builds a new view.
		screen.getSupportFragmentManager().beginTransaction().detach(usableTab).commitNow();
		screen.getSupportFragmentManager().beginTransaction().attach(usableTab).commitNow();
		ListView again = page(screen, 0).findViewById(R.id.coupon_list);
		// The rebuilt list is a new view and must start over at the first page of 10, not keep the
		// 12 rows loaded before.
		assertNotSame(usable, again);
		assertTrue(Host.until(() -> rows(again) == 10, 5000));

		// A refresh still pending when the screen closes does nothing.
		pullDown(page(screen, 0).findViewById(R.id.ptr_fl));
		// The screen is torn down while the refresh is pending; idling 2.1 s afterwards lets
		// delayed work run against the destroyed screen, and the test passes as long as nothing
		// throws.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void messagesAreReadAndDeleted() {
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_mu_message).performClick();
		Message screen = Host.start(shadowOf(vip).getNextStartedActivity());
		ListView list = screen.findViewById(R.id.msg_list);
		// The two messages come from the server's seed data; each row shows its type text followed
		// by its title.
		assertTrue(Host.until(() -> rows(list) == 2, 5000));
		assertTrue(rowText(list, 0).startsWith("会员动态优惠券到账"));
		assertTrue(rowText(list, 1).startsWith("物流通知订单已发货"));

		// Row 1 is message 81; the test starts the details screen itself from the captured intent.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("81", open.getStringExtra("msgid"));
		Message_Details details = Host.start(open);
		assertTrue(Host.until(() -> "您的订单已由杭州粮油批发发出。".equals(text(details, R.id.id_msgcontent)), 5000));
		assertEquals("订单已发货", text(details, R.id.id_msgtitle));
		Map<String, Object> read = Data.find(server.data().list("messages"), "id", "81");
		// Opening the details marks the message read on the server; the stored value is compared
		// as text whatever its type.
		assertEquals("1", String.valueOf(read.get("isread")));

		// Confirming deletion of row 0 leaves one message on the server and one row in the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Host.clickInDialog("确定");
		assertTrue(Host.until(() -> server.data().list("messages").size() == 1, 5000));
		assertEquals(1, rows(list));
	}
}
