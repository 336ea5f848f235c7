/*
 * Drives the home tab's tiles and lists, the merchant list and the shop page under Robolectric,
 * against the ShopServer from Host. Login, tapping, reading rows and waiting all come from
 * HomeTest's static helpers. tile() logs in, taps a grid tile, starts the screen it opens and
 * waits for its list to fill. Each test then checks row texts and the intent that a tap starts,
 * and some seed or read the server's orders and favshops lists.
 */
package com.lannevan.dfcd.shd;

import static com.lannevan.dfcd.shd.HomeTest.count;
import static com.lannevan.dfcd.shd.HomeTest.home;
import static com.lannevan.dfcd.shd.HomeTest.isProduct;
import static com.lannevan.dfcd.shd.HomeTest.isShop;
import static com.lannevan.dfcd.shd.HomeTest.row;
import static com.lannevan.dfcd.shd.HomeTest.started;
import static com.lannevan.dfcd.shd.HomeTest.tap;
import static com.lannevan.dfcd.shd.HomeTest.text;
import static com.lannevan.dfcd.shd.HomeTest.url;
import static com.lannevan.dfcd.shd.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The home tab's lists (ranking, flash sale, orderers, points goods, merchants) and the shop page. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

	/**
	 * Taken from Host in each setUp, so orders and favshops edits touch the data this test's
	 * screens read.
	 */
	ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** Opens the home tab's tile and returns the screen it starts, once its list has rows. */
	private static Activity tile(int position, int listId) throws Exception {
		HomeUI home = home("shop01", "123456");
		tap(home, R.id.mgv_home_tab, position);
		Activity screen = Host.start(started(home));
		waitFor(() -> count(screen, listId) > 0);
		return screen;
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void hotRankingListsBestSellersFirst() throws Exception {
		Activity top = tile(4, R.id.list_top);
		// Six rows, ordered by sales; the first is the cola with 880 sold.
		assertEquals(6, count(top, R.id.list_top));
		View list = top.findViewById(R.id.list_top);
		assertEquals("可乐 330ml", row(list, 0, R.id.tv_top_name));
		assertEquals("销量：880", row(list, 0, R.id.tv_top_xl));
		assertEquals("纯生啤酒 500ml", row(list, 1, R.id.tv_top_name));
		tap(top, R.id.list_top, 1);
		// Tapping row 1 opens the product page of goods 1004.
		assertTrue(isProduct(started(top), "1004"));
	}

	@Test
	public void flashSaleOpensOnlyStartedSales() throws Exception {
		Activity sale = tile(5, R.id.id_liangfantuan_gr);
		View grid = sale.findViewById(R.id.id_liangfantuan_gr);
		// Two sales: row 0 has started, and row 1 starts at 2099-01-01.
		assertEquals(2, count(sale, R.id.id_liangfantuan_gr));
		assertEquals("￥49.00", row(grid, 0, R.id.tv_price));
		assertEquals("￥55.00", row(grid, 0, R.id.tv_yPrice));
		assertEquals("已开团", row(grid, 0, R.id.tv_isstart));
		assertEquals("2099-01-01 00:00:00", row(grid, 1, R.id.starttime));
		tap(sale, R.id.id_liangfantuan_gr, 0);
		Intent product = started(sale);
		assertTrue(isProduct(product, "1003"));
		// The product URL carries the sale's type, unit and sku.
		assertTrue(url(product).endsWith("&type=1&unit=7&skiid=5004"));
		tap(sale, R.id.id_liangfantuan_gr, 1);
		// A sale that has not begun starts nothing and shows a toast.
		assertNull(started(sale));
		assertEquals("活动还未开始！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topOrderersRankByCheckoutsLeftStanding() throws Exception {
		// The seed orders are cleared so only the five orders below count.
		server.data().list("orders").clear();
		// User 1 has groupnums G1 (with two orders) and G2; user 2 has G3 and G4. The list must
		// show 2 checkouts for user 1 and 1 for user 2, so one of user 2's statuses keeps that
		// order from counting.
		order("1", "G1", 1);
		order("1", "G1", 9);
		order("1", "G2", 0);
		order("2", "G3", 9);
		order("2", "G4", 6);
		Activity dg = tile(6, R.id.list_top);
		View list = dg.findViewById(R.id.list_top);
		assertEquals(2, count(dg, R.id.list_top));
		assertEquals("便民超市", row(list, 0, R.id.tv_dg_name));
		assertEquals("购买次数：2", row(list, 0, R.id.tv_dg_count));
		assertEquals("购买次数：1", row(list, 1, R.id.tv_dg_count));
	}

	/**
	 * Builds the minimal order record the ranking reads: a fresh id, groupnum, userid and status.
	 */
	private void order(String userid, String groupnum, int status) {
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("id", server.data().newId());
		order.put("groupnum", groupnum);
		order.put("userid", userid);
		order.put("status", status);
		server.data().list("orders").add(order);
	}

	@Test
	public void pointsGoodsOpenTheirPage() throws Exception {
		Activity points = tile(7, R.id.home_proder_lsit);
		View list = points.findViewById(R.id.home_proder_lsit);
		assertEquals(2, count(points, R.id.home_proder_lsit));
		assertEquals("保温杯", row(list, 0, R.id.tv_pt_name));
		assertEquals("100积分", row(list, 0, R.id.tv_pt_num));
		tap(points, R.id.home_proder_lsit, 0);
		// The points goods page is a bundled HTML asset opened with gid 701, ch=1 and the login
		// token.
		assertTrue(url(started(points)).startsWith("file:///android_asset/h5/PointsGood.html?gid=701&ch=1&token="));
	}

	@Test
	public void qualityMerchantsOpenTheirShopAndGoods() throws Exception {
		HomeUI home = home("shop01", "123456");
		home.findViewById(R.id.lin_yz).performClick();
		Activity merchants = Host.start(started(home));
		// The merchant list fills asynchronously; three merchants are seeded.
		waitFor(() -> count(merchants, R.id.yz_lsit) == 3);
		ListView list = (ListView) merchants.findViewById(R.id.yz_lsit);
		assertEquals("杭州粮油批发", row(list, 0, R.id.yz_name));
		assertEquals("好评率：98%", row(list, 0, R.id.yz_hp));
		// Row 0 is built straight from the adapter, so its buttons carry the adapter's click
		// listeners without needing the list to be laid out.
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.tv_jrdj).performClick();
		assertTrue(isShop(started(merchants), "11"));
		first.findViewById(R.id.iv_2).performClick();
		assertTrue(isProduct(started(merchants), "1002"));
	}

	@Test
	public void shopPageShowsTheShopAndFollowsIt() throws Exception {
		HomeUI home = home("shop01", "123456");
		tap(home, R.id.mgv_home_near_shop, 0);
		Intent open = started(home);
		ShopDetail shop = Host.start(open);
		// Waits for both the shop header and its two goods, which load separately.
		waitFor(() -> text(shop, R.id.shop_name).length() > 0 && count(shop, R.id.shop_gv) == 2);
		assertEquals("杭州粮油批发", text(shop, R.id.shop_name));
		assertEquals("收藏: 0   好评率: 98%", text(shop, R.id.shop_shoucang));
		assertEquals("供应商编码: GYS0011", text(shop, R.id.shop_bianma));
		assertEquals("全部商品: 2", text(shop, R.id.shop_quanbu));
		assertEquals("上新商品: 1", text(shop, R.id.shop_shangxin));
		assertEquals("热卖商品: 1", text(shop, R.id.shop_rexiao));
		assertFalse(((CheckBox) shop.findViewById(R.id.shop_follow)).isChecked());

		shop.findViewById(R.id.shop_follow).performClick();
		// Following writes one favshops record for shop 11; a second click on a reopened page
		// removes it.
		waitFor(() -> server.data().list("favshops").size() == 1);
		assertEquals("11", server.data().list("favshops").get(0).get("shopid"));
		// Reopening with the same intent shows the follow count and the checked box from the
		// server.
		ShopDetail again = Host.start(open);
		waitFor(() -> text(again, R.id.shop_shoucang).startsWith("收藏: 1"));
		assertTrue(((CheckBox) again.findViewById(R.id.shop_follow)).isChecked());
		again.findViewById(R.id.shop_follow).performClick();
		waitFor(() -> server.data().list("favshops").isEmpty());

		again.findViewById(R.id.shop_detail).performClick();
		// The shop info page is a bundled HTML asset for shop 11.
		assertTrue(url(started(again)).startsWith("file:///android_asset/h5/ShopInfo.html?id=11&ch=1&token="));
	}

	@Test
	public void followingAShopNeedsALogin() throws Exception {
		Host.startApp();
		// The app is started without logging in, and ShopDetail is opened directly for shop 12.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetail.class).putExtra("shop_id", "12");
		ShopDetail shop = Robolectric.buildActivity(ShopDetail.class, open).setup().get();
		waitFor(() -> text(shop, R.id.shop_name).equals("江南酒水供应"));
		shop.findViewById(R.id.shop_follow).performClick();
		// After the click and 300 ms of idling, no favshops record exists, because following needs
		// a logged-in user.
		Host.idle(300);
		assertTrue(server.data().list("favshops").isEmpty());
	}
}
