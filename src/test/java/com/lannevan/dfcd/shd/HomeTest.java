/*
 * Exercises the home tab under Robolectric against ShopServer: the sections it shows, where its
 * tiles, ads and lists lead, claiming coupons and paging through them, and the sign-in calendar.
 * Tests act by clicks and item taps, then check either the intent the screen fired, which started
 * drains, or the server's data, edited and read through Data. Replies arrive on worker threads, so
 * waitFor idles the main looper until the screen shows the expected state or five seconds pass.
 * HomePagesTest imports the static helpers here; setUp resets the server, and tearDown lets
 * requests still in flight finish before the next test.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.WebUI;
import com.lannevan.dfcd.shd.ui.home.GetYouhuiUI;
import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.home.Home_SLYP_UI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.home.sign.SignUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.ui.vip.SocreUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.view.KCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopserver.Data;
import shopserver.ShopServer;

/** The home page, claiming coupons and the daily sign-in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Reset to its seed data in setUp; tests change its lists before starting the app so the
	 * screens load the changed data.
	 */
	ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** Starts the program, logs in when a name is given, and opens the home tab once it has loaded. */
	static HomeUI home(String name, String password) throws Exception {
		Activity screen = Host.startApp();
		if (name != null) {
			// logIn returns the screen the app goes on to after logging in, cast below to TabUI;
			// with a null name the screen startApp reached is used.
			screen = Host.logIn(name, password);
		}
		final HomeUI home = (HomeUI) Host.currentTab((TabUI) screen);
		// Every section the tests read must have arrived: both grids filled, the image shown, the
		// banner adapter set and the first news line non-empty.
		waitFor(() -> count(home, R.id.mgv_home_goods) > 0 && count(home, R.id.mgv_home_near_shop) > 0
				&& home.findViewById(R.id.iv_image01).getVisibility() == View.VISIBLE
				&& ((ViewPager) home.findViewById(R.id.vp_banner)).getAdapter() != null
				&& text(home, R.id.home_middle_1_news1).length() > 0);
		return home;
	}

	/** Idles the main looper until the condition holds (replies arrive on worker threads). */
	static void waitFor(BooleanSupplier condition) {
		// A wall-clock deadline; the condition is tested before any idling, so one that already
		// holds returns at once.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			// Fails with "timed out" once five seconds have passed without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Host.idle(20);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int count(Activity activity, int id) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// A list with no adapter yet counts as empty, so waitFor can poll before the reply has
		// arrived.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The text a row of the list shows in the view with the given id. */
	static String row(View list, int position, int id) {
		AdapterView<?> view = (AdapterView<?>) list;
		// Asks the adapter for a new row view with no view to reuse, so the text can be read even
		// for rows not on screen.
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
	}

	/**
	 * The item view passed is null and the id equals the position.
	 */
	static void tap(Activity activity, int listId, int position) {
		((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, position);
	}

	/** The activity the screen started last, or null; earlier ones are dropped. */
	static Intent started(Activity activity) {
		Intent last = null;
		// Drains Robolectric's queue of started intents, so the next call sees only what was
		// started after this one.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			last = next;
		}
		return last;
	}

	static String url(Intent intent) {
		return intent.getStringExtra("url");
	}

	static boolean opens(Intent intent, Class<?> screen) {
		// A null intent, meaning nothing was started, opens nothing; the target is compared by
		// class name.
		return intent != null && intent.getComponent().getClassName().equals(screen.getName());
	}

	static boolean isProduct(Intent intent, String sid) {
		// A product opens as the bundled ProductDetails page in NearShopWebUI, with the product's
		// sid, ch=1 and a token after it.
		return opens(intent, NearShopWebUI.class)
				&& url(intent).startsWith("file:///android_asset/h5/ProductDetails.html?sid=" + sid + "&ch=1&token=");
	}

	static boolean isShop(Intent intent, String id) {
		// A shop opens ShopDetail with its id in the shop_id extra.
		return opens(intent, ShopDetail.class) && id.equals(intent.getStringExtra("shop_id"));
	}

	/** Scrolls the list to its end, drags it up past the footer and lets the load begin. */
	static void pullUp(ListView list) {
		// Selecting the last row and then scrolling by a full list height leaves the list at its
		// bottom, so the drag reads as a pull-up.
		list.setSelection(list.getCount() - 1);
		Host.idle(50);
		list.scrollListBy(list.getHeight());
		Host.idle(50);
		// The touches go to the list's parent: down at y 600, moves to 560 and then 100, an upward
		// drag of 500 pixels, then up.
		View frame = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 560, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		// Advances the main looper's clock by 2.1 seconds so work posted with a delay up to that
		// long runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void homePageShowsTheServersSectionsAndOpensThem() throws Exception {
		HomeUI home = home("shop01", "123456");
		assertEquals("春节物流安排通知", text(home, R.id.home_middle_1_news1));
		assertEquals("新品上市", text(home, R.id.tv_home_new));
		assertEquals(2, count(home, R.id.mgv_home_new));
		assertEquals("酒水饮料", text(home, R.id.tv_jsyl));
		assertEquals("品牌专区", text(home, R.id.tv_home_street));
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_image04).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_image05).getVisibility());
		assertEquals(2, count(home, R.id.mgv_home_near_shop));
		// The badge shows one unread message from the seed data.
		assertEquals("1", text(home, R.id.msg_count));
		// Two banner ads, with a copy of each at the other end.
		assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_banner)).getAdapter().getCount());

		home.findViewById(R.id.home_middle_news_ll).performClick();
		Intent news = started(home);
		assertTrue(opens(news, WebUI.class));
		// The news line opens article 94 in WebUI, with more parameters after the id.
		assertTrue(url(news).startsWith(ShopServer.HOST + "/art/artinfo.html?id=94&"));
		tap(home, R.id.mgv_home_new, 0);
		assertTrue(isProduct(started(home), "1001"));
		tap(home, R.id.mgv_home_near_shop, 1);
		assertTrue(isShop(started(home), "12"));

		// Once the message is read, the "refresh" event hides the badge.
		Data.find(server.data().list("messages"), "id", "81").put("isread", 1);
		// The event is posted under the tag refresh; the badge hides only once the app has the
		// server's reply, hence the wait.
		EventBus.getDefault().post(1, "refresh");
		waitFor(() -> home.findViewById(R.id.msg_count).getVisibility() == View.GONE);
	}

	@Test
	public void adsOpenWhatTheirTypeNames() throws Exception {
		// The ad under the banner at position 3 becomes a link.
		Map<String, Object> ad = Data.find(server.data().list("adverts"), "id", "75");
		ad.put("type", 0);
		ad.put("url", "/art/artinfo.html?id=95");
		HomeUI home = home("shop01", "123456");
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_banner);
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		// With four pages, pages 1 and 2 are the two ads between the copies at the ends: the first
		// leads to article 91 on the server, the second to product 1001.
		assertEquals(ShopServer.HOST + "/art/artinfo.html?id=91", url(started(home)));
		((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
		assertTrue(isProduct(started(home), "1001"));

		home.findViewById(R.id.iv_home_img1).performClick();
		assertTrue(isShop(started(home), "12"));
		home.findViewById(R.id.iv_home_img2).performClick();
		// This image opens topic 65 through the .html form of the topic endpoint, with more
		// parameters after the id.
		assertTrue(url(started(home)).startsWith(ShopServer.HOST + "/api/app/home/topicDet.html?topicid=65&"));
		home.findViewById(R.id.iv_home_activity_1).performClick();
		Intent link = started(home);
		assertTrue(opens(link, WebUI.class));
		// The ad changed above, now type 0, opens its relative url in WebUI with ShopServer.HOST
		// put in front.
		assertEquals(ShopServer.HOST + "/art/artinfo.html?id=95", url(link));
	}

	@Test
	public void loggedOutTheGatedTilesOpenLogin() throws Exception {
		HomeUI home = home(null, null);
		tap(home, R.id.mgv_home_tab, 3);
		assertTrue(opens(started(home), Home_SLYP_UI.class));
		Util.setStringData(home, "STSHD", "username", "shop01");
		// A stored user name with no completed login still counts as logged out: the coupon tile
		// opens login and the stored name is cleared to an empty string.
		tap(home, R.id.mgv_home_tab, 0);
		assertTrue(opens(started(home), LoginUI.class));
		assertEquals("", Util.getStringData(home, "STSHD", "username", null));
	}

	@Test
	public void claimingACouponTakesOneUnlessTakenOrGone() throws Exception {
		// User shop02 is user 2, who has claimed no coupons, so the first claim succeeds.
		HomeUI home = home("shop02", "abcdef");
		tap(home, R.id.mgv_home_tab, 0);
		GetYouhuiUI coupons = Host.start(started(home));
		ListView list = couponList(coupons, 0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("平台满100减10", row(list, 0, R.id.price_del));
		assertEquals("满100.0可用", row(list, 0, R.id.when_can));

		list.performItemClick(null, 0, 0);
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> mine = Data.where(server.data().list("usercoupons"), "userid", "2");
		assertEquals(1, mine.size());
		// The claim adds one usercoupons row for user 2 and takes one from coupon 301's stock,
		// leaving 99.
		assertEquals("301", mine.get(0).get("couponid"));
		// Comparing as text does not depend on which boxed number type the stock is stored as.
		assertEquals("99", String.valueOf(Data.find(server.data().list("coupons"), "id", "301").get("stock")));

		// A second claim of the same coupon is refused, and the second coupon is out of stock, so
		// user 2 still has one row.
		list.performItemClick(null, 0, 0);
		waitFor(() -> "已经领取了".equals(ShadowToast.getTextOfLatestToast()));
		list.performItemClick(null, 1, 1);
		waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Data.where(server.data().list("usercoupons"), "userid", "2").size());

		// The second fragment lists shop coupons, each row naming its shop.
		ListView shops = couponList(coupons, 1);
		waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2);
		assertEquals("杭州粮油批发", row(shops, 0, R.id.id_shopname));
	}

	@Test
	public void couponListLoadsMorePagesUntilTheLast() throws Exception {
		// Ten copies of coupon 301 with ids 3101 to 3110 make twelve coupons with the seeded two,
		// so the first page holds ten and the second the other two.
		for (int i = 1; i <= 10; i++) {
			// Copying the map keeps each clone's fields apart from coupon 301's.
			Map<String, Object> coupon = new LinkedHashMap<String, Object>(Data.find(server.data().list("coupons"), "id", "301"));
			coupon.put("id", String.valueOf(3100 + i));
			server.data().list("coupons").add(coupon);
		}
		HomeUI home = home("shop01", "123456");
		tap(home, R.id.mgv_home_tab, 0);
		GetYouhuiUI coupons = Host.start(started(home));
		ListView list = couponList(coupons, 0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		pullUp(list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		pullUp(list);
		// A pull past the last page adds nothing, so the count stays at 12 after idling.
		Host.idle(300);
		assertEquals(12, list.getAdapter().getCount());
	}

	private static ListView couponList(GetYouhuiUI screen, int index) {
		// Fragments are taken by the order the screen added them; each must carry type index + 1,
		// e.g. index 0 is type 1.
		Fragment fragment = screen.getSupportFragmentManager().getFragments().get(index);
		assertEquals(String.valueOf(index + 1), fragment.getArguments().getString("type"));
		return (ListView) fragment.getView().findViewById(R.id.coupon_list);
	}

	@Test
	public void signingInOnceADayEarnsPointsAndCountsTheRun() throws Exception {
		// A sign-in record from yesterday makes today's sign-in the second day of a run.
		server.data().list("pointrecords").add(signedIn(LocalDate.now().minusDays(1)));
		HomeUI home = home("shop01", "123456");
		tap(home, R.id.mgv_home_tab, 1);
		SignUI sign = Host.start(started(home));
		// Before signing in the screen shows 120 points and a run of 1.
		waitFor(() -> text(sign, R.id.tv_sign_score).equals("120") && text(sign, R.id.tv_sign_day).equals("1"));
		assertEquals("签到", text(sign, R.id.tv_sign));

		sign.findViewById(R.id.tv_sign).performClick();
		// Signing in adds 5 points, 120 + 5 = 125, and extends the run to 2.
		waitFor(() -> text(sign, R.id.tv_sign_score).equals("125") && text(sign, R.id.tv_sign_day).equals("2"));
		assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
		assertEquals("已签到", text(sign, R.id.tv_sign));
		assertEquals(125L, Data.find(server.data().list("users"), "id", "1").get("points"));
		// Today's cell in the calendar gets its mark once the reply has been drawn.
		waitFor(() -> marked(sign.findViewById(R.id.kc_sign), LocalDate.now()));

		// A second sign-in the same day earns nothing.
		sign.findViewById(R.id.tv_sign).performClick();
		// Nothing is expected to change, so a fixed idle stands in for waiting on a condition.
		Host.idle(300);
		assertEquals(125L, Data.find(server.data().list("users"), "id", "1").get("points"));
		// Only two records exist: yesterday's seeded one and today's first sign-in.
		assertEquals(2, Data.where(server.data().list("pointrecords"), "userid", "1").size());

		sign.findViewById(R.id.rrl_sign_score).performClick();
		assertTrue(opens(started(sign), SocreUI.class));
	}

	@Test
	public void monthPickerShowsThePickedMonthOfThisYear() throws Exception {
		LocalDate today = LocalDate.now();
		// A record for today makes the current month show a marked day.
		server.data().list("pointrecords").add(signedIn(today));
		HomeUI home = home("shop01", "123456");
		tap(home, R.id.mgv_home_tab, 1);
		SignUI sign = Host.start(started(home));
		View calendar = sign.findViewById(R.id.kc_sign);
		waitFor(() -> marked(calendar, today));
		sign.findViewById(R.id.ll_sign_month).performClick();
		// The month list is the popup the application showed last.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Row month - 1 picks that month, e.g. month 3 is row 2.
		int month = today.getMonthValue();
		((AdapterView<?>) popup.getContentView().findViewById(R.id.lv_pop_up)).performItemClick(null, month - 1, month - 1);
		assertFalse(popup.isShowing());
		assertEquals(month + "月", text(sign, R.id.tv_sign_month));
		// Picking a month closes the popup, and the label and the calendar both show it; this
		// month is picked, so today's mark is still drawn.
		assertEquals(month, ((KCalendar) calendar).getCalendarMonth());
		assertTrue(marked(calendar, today));
	}

	private static Map<String, Object> signedIn(LocalDate day) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		// The id is 90 followed by the day of the month, e.g. the 7th gives 907, so records for
		// different days in a month differ.
		record.put("id", "90" + day.getDayOfMonth());
		record.put("userid", "1");
		record.put("fromtype", 2);
		record.put("type", 0);
		record.put("points", 5);
		// The time is the ISO date followed by 08:00:00.
		record.put("time", day + " 08:00:00");
		return record;
	}

	/** Whether the calendar, showing the day's month, draws a mark behind the day. */
	private static boolean marked(View calendar, LocalDate day) {
		ViewGroup rows = (ViewGroup) calendar;
		// Rows from index 1 on are searched, and the first cell whose text equals the day's number
		// decides: a background means a mark.
		for (int r = 1; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				if (cell.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
					return cell.getBackground() != null;
				}
			}
		}
		// No cell shows the day's number, so the day counts as unmarked.
		return false;
	}
}
