/*
 * Drives the product page and the order screens reached from it against the local test server. The
 * page's scripts do not run, so fetch posts the same forms the page would, and bridge calls the
 * page's "Android" methods by reflection with the replies. popup and text then read what the
 * screen shows. Each test also checks the records the server kept (carts, arrivalnotes, purchases,
 * favorites, orders, pointorders). Tests that send a token call Host.logIn before productPage; the
 * guest-cart test and the QR test skip it.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.mall.CombinationUI;
import com.lannevan.dfcd.shd.ui.mall.ConfirmationOfOrders;
import com.lannevan.dfcd.shd.ui.mall.MallMainUI;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.shopcar.ShopWebUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/**
 * The product page (spec popup, cart, guest cart, arrival notice, purchase list,
 * favourite, shop QR, order history, cart icon), buying a package and redeeming points goods.
 * The pages' JavaScript doesn't run here, so each test plays the page: it fetches what the page
 * fetches from the host and calls the "Android" bridge methods the page calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MallProductTest {

	/**
	 * Set in setUp from Host.server(); tests read its data lists to see what the app sent.
	 */
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** Posts a form to the host as a page does, and returns the reply's text. */
	static String fetch(String path, String... fields) throws Exception {
		// fields are name/value pairs: even indexes are names and odd indexes are values, and only
		// values are URL-encoded. For example, fetch(p, "ch", "1", "sid", "5003") posts
		// "ch=1&sid=5003". An odd count throws at fields[i + 1].
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(ShopServer.HOST + path).openConnection();
		// setDoOutput with a written body makes this a POST in form encoding, as the page's
		// requests are.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Reads the reply to its end and decodes it as UTF-8 so the Chinese text in replies
		// survives. An error status makes getInputStream throw, which fails the calling test.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0; ) {
				text.write(b);
			}
			return text.toString("UTF-8");
		}
	}

	/** Calls a method of the "Android" bridge the activity's WebView carries, as the page would. */
	static void bridge(Activity activity, int webView, String method, String... args) throws Exception {
		// The bridge method is looked up with one String parameter per argument, so a method with
		// other parameter types or another arity throws NoSuchMethodException. setAccessible lets
		// the call go through even when the bridge class is not public.
		Object bridge = shadowOf((WebView) activity.findViewById(webView)).getJavascriptInterface("Android");
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method call = bridge.getClass().getMethod(method, types);
		call.setAccessible(true);
		call.invoke(bridge, (Object[]) args);
		// Waits 300 ms after each call so work the bridge method started can finish before the
		// test reads the screen.
		Host.idle(300);
	}

	static String token() {
		// The token the app stored at login; fetches and page URLs pass it as the page would.
		return Util.getDataOut(RuntimeEnvironment.getApplication(), "token");
	}

	/** Opens h5/ProductDetails.html on the SKU as the goods list does, and plays the page's start. */
	static NearShopWebUI productPage(String sid) throws Exception {
		// The url carries sid, ch=1 and the token in the same form the goods list builds, so the
		// screen parses the query it expects.
		NearShopWebUI page = Host.start(new Intent(RuntimeEnvironment.getApplication(), NearShopWebUI.class)
				.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + sid + "&ch=1&token=" + token()));
		// Plays the page's start in order: fetch the product detail, hand the whole reply to
		// showButtonA, then give cshdata "true", the data.packings array as JSON text, and an
		// empty third argument.
		String reply = fetch("/api/app/pro/getprodetailed", "ch", "1", "sid", sid, "token", token());
		bridge(page, R.id.wv, "showButtonA", reply);
		JSONArray packings = JSON.parseObject(reply).getJSONObject("data").getJSONArray("packings");
		bridge(page, R.id.wv, "cshdata", "true", packings.toJSONString(), "");
		return page;
	}

	/** The popup the screen showed last, laid out as the window shows it. */
	static View popup() {
		// Takes the newest popup the application saw and requires that it is still showing.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		View content = window.getContentView();
		// Lays the content out as a 480-pixel-wide window of at most 800 pixels, so the popup's
		// views get measured sizes and positions before the test reads or clicks them.
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		content.layout(0, 0, 480, content.getMeasuredHeight());
		return content;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Looks up ids through the decor view so any view in the activity's window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The lines of shop01's cart on the server. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> cart(ShopServer server) {
		for (Map<String, Object> cart : server.data().list("carts")) {
			// shop01 is the user with id 1. String.valueOf matches the id whether the store holds
			// it as a number or a string.
			if ("1".equals(String.valueOf(cart.get("userid")))) {
				return (List<Map<String, Object>>) cart.get("items");
			}
		}
		// With no cart for shop01, an empty list comes back, so callers can assert isEmpty rather
		// than handle null.
		return new ArrayList<Map<String, Object>>();
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void specPopupAddsTheChosenUnitAndCountToTheCart() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5003");
		// h5_addcart opens the spec popup with the first unit, "桶", chosen. Picking grid child 1
		// switches it to "箱(4桶)", and + raises the count from 1 to 2, so the server line reads SKU
		// 5003, unit 5, count 2 and the badge shows 2.
		page.findViewById(R.id.h5_addcart).performClick();
		View spec = popup();
		assertEquals("已选：\"桶\"", text(spec, R.id.id_guige_choose));
		ViewGroup units = (ViewGroup) spec.findViewById(R.id.id_guige_grid);
		units.getChildAt(1).findViewById(R.id.txt_packings).performClick();
		assertEquals("已选：\"箱(4桶)\"", text(spec, R.id.id_guige_choose));
		spec.findViewById(R.id.tv_num_add).performClick();
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		Host.idle(500);
		assertEquals("2", text(page, R.id.h5_car_allcounts));
		List<Map<String, Object>> items = cart(server);
		assertEquals(1, items.size());
		assertEquals("5003/5/2", items.get(0).get("skuid") + "/" + items.get(0).get("unitid") + "/" + items.get(0).get("count"));
	}

	@Test
	public void countsBeyondTheLimitOrStockStayOutOfTheCart() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5003");
		page.findViewById(R.id.h5_addcart).performClick();
		View spec = popup();
		((EditText) spec.findViewById(R.id.tv_num_counts)).setText("21");
		// 21 trips the purchase-limit check and 121 trips the stock check; each is refused with a
		// toast before any request.
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		assertTrue(ShadowToast.showedToast("购买数量不能大于限购数量"));
		((EditText) spec.findViewById(R.id.tv_num_counts)).setText("121");
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		assertTrue(ShadowToast.showedToast("购买数量不能大于库存"));
		// + does not raise a count past the stock, and a cleared count goes back to 1.
		spec.findViewById(R.id.tv_num_add).performClick();
		assertEquals("121", text(spec, R.id.tv_num_counts));
		EditText counts = spec.findViewById(R.id.tv_num_counts);
		counts.setText("");
		// Sending IME_ACTION_DONE runs the field's editor listener, which turns the empty text
		// back into 1.
		counts.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1", text(spec, R.id.tv_num_counts));
		Host.idle(300);
		// An empty cart shows that none of the refused counts reached the server.
		assertTrue(cart(server).isEmpty());
	}

	@Test
	public void guestCartIsKeptOnThePhoneByShop() throws Exception {
		// A phone with no guest cart yet (the app's shared store outlives one test).
		MyApplication.getInstance().setProlist("");
		MyApplication.getInstance().setCounts("");
		NearShopWebUI page = productPage("5001");
		bridge(page, R.id.wv, "preferences");
		View spec = popup();
		spec.findViewById(R.id.tv_num_add).performClick();
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		page = productPage("5003");
		bridge(page, R.id.wv, "preferences");
		popup().findViewById(R.id.addcart_pop_tv).performClick();
		// Goods already in the list raise their line's count as well as the badge.
		page = productPage("5001");
		bridge(page, R.id.wv, "preferences");
		popup().findViewById(R.id.addcart_pop_tv).performClick();

		MyApplication app = MyApplication.getInstance();
		assertEquals("4", app.getCounts());
		assertEquals("4", text(page, R.id.h5_car_allcounts));
		// The guest cart is JSON text: an array of shops, each with dpName, shopid and a "list" of
		// lines carrying id, procount, title and sid.
		JSONArray shops = JSON.parseArray(app.getProlist());
		assertEquals(1, shops.size());
		JSONObject shop = shops.getJSONObject(0);
		assertEquals("杭州粮油批发", shop.getString("dpName"));
		assertEquals(11, shop.getIntValue("shopid"));
		JSONArray lines = shop.getJSONArray("list");
		assertEquals("5001x3 5003x1", lines.getJSONObject(0).getIntValue("id") + "x" + lines.getJSONObject(0).getIntValue("procount")
				+ " " + lines.getJSONObject(1).getIntValue("id") + "x" + lines.getJSONObject(1).getIntValue("procount"));

		// The guest cart's row opens its product page again through MallMainUI.
		MallMainUI row = Host.start(new Intent(page, MallMainUI.class).putExtra("title", lines.getJSONObject(0).getString("title"))
				.putExtra("sid", lines.getJSONObject(0).getString("sid")).putExtra("type", 1));
		// MallMainUI started with type 1 goes straight on to the product page; the intent it
		// started carries the URL.
		String url = shadowOf(row).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.startsWith("file:///android_asset/h5/ProductDetails.html?sid=5001&"));
	}

	@Test
	public void outOfStockUnitTakesAnArrivalNoticeOnce() throws Exception {
		Host.logIn("shop01", "123456");
		// SKU 5002's preselected unit is out of stock, so the popup button reads "到货通知". The
		// second press is refused with "已登记过到货通知", leaving one note: user 1, SKU 5002, unit 3.
		NearShopWebUI page = productPage("5002");
		page.findViewById(R.id.h5_addcart).performClick();
		View spec = popup();
		assertEquals("到货通知", text(spec, R.id.addcart_pop_tv));
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		Host.idle(500);
		assertTrue(ShadowToast.showedToast("已登记，到货后将通知您"));
		spec.findViewById(R.id.addcart_pop_tv).performClick();
		Host.idle(500);
		assertTrue(ShadowToast.showedToast("已登记过到货通知"));
		List<Map<String, Object>> notes = server.data().list("arrivalnotes");
		assertEquals(1, notes.size());
		assertEquals("1/5002/3", notes.get(0).get("userid") + "/" + notes.get(0).get("skuid") + "/" + notes.get(0).get("unitid"));
		assertTrue(cart(server).isEmpty());
	}

	@Test
	public void specPopupAddsToThePurchaseList() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5006");
		page.findViewById(R.id.h5_addcart).performClick();
		View spec = popup();
		spec.findViewById(R.id.tv_num_add).performClick();
		// addcart_cg_tv sends the chosen unit and count to the purchase list instead of the cart:
		// SKU 5006, unit 10, count 2 after one +.
		spec.findViewById(R.id.addcart_cg_tv).performClick();
		Host.idle(500);
		assertTrue(ShadowToast.showedToast("成功"));
		List<Map<String, Object>> rows = server.data().list("purchases");
		assertEquals(1, rows.size());
		assertEquals("1/5006/10/2", rows.get(0).get("userid") + "/" + rows.get(0).get("skuid") + "/"
				+ rows.get(0).get("unitid") + "/" + rows.get(0).get("count"));
	}

	@Test
	public void favouriteIsKeptAndDropped() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5004");
		CheckBox follow = (CheckBox) page.findViewById(R.id.h5_follow);
		follow.performClick();
		Host.idle(500);
		assertTrue(ShadowToast.showedToast("收藏成功"));
		assertEquals(1, server.data().list("favorites").size());
		assertEquals("5004", server.data().list("favorites").get(0).get("skuid"));

		// A new page built only from the detail reply shows the box checked, so the favourite
		// state comes from the server, and a second click removes the record.
		page = productPage("5004");
		follow = (CheckBox) page.findViewById(R.id.h5_follow);
		assertTrue(follow.isChecked());
		follow.performClick();
		Host.idle(500);
		assertTrue(ShadowToast.showedToast("已取消收藏"));
		assertTrue(server.data().list("favorites").isEmpty());
	}

	@Test
	public void shopQrCodeNamesTheShopPage() throws Exception {
		NearShopWebUI page = productPage("5001");
		// Works without login: merchantJSshow with shop id 11 and its name opens the popup with
		// the shop's QR code.
		bridge(page, R.id.wv, "merchantJSshow", "11", "杭州粮油批发");
		View pop = popup();
		assertEquals("杭州粮油批发", text(pop, R.id.shopmaininfopop_tv));
		Bitmap code = ((BitmapDrawable) ((ImageView) pop.findViewById(R.id.shopmaininfopop_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Pixels equal to 0 are fully transparent; they become opaque white so the luminance
			// source sees a light background rather than black around the dark modules.
			pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
		}
		String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertTrue(read, read.endsWith("/ShopMain_a.html?id=11"));
	}

	@Test
	public void orderHistoryAndCartIconOpenTheirScreens() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5003");
		// The order-history button opens OrderList with the SKU as skucode. The cart icon opens
		// TabUI on tab type 3 and finishes the product page.
		page.findViewById(R.id.h5_orderlist).performClick();
		Intent history = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderList.class.getName(), history.getComponent().getClassName());
		assertEquals("5003", history.getStringExtra("skucode"));
		page.findViewById(R.id.h5_cart).performClick();
		Intent cart = shadowOf(page).getNextStartedActivity();
		assertEquals(TabUI.class.getName(), cart.getComponent().getClassName());
		assertEquals(3, cart.getIntExtra("type", 0));
		assertTrue(page.isFinishing());
	}

	@Test
	public void twoPackagesAreOrderedAtThePackagePrice() throws Exception {
		Host.logIn("shop01", "123456");
		NearShopWebUI page = productPage("5003");
		// roupedProduct opens the package popup. Row 0 is "粮油组合装"; its radio picks it, + makes the
		// count 2, and buy-now starts the order screen with count "2".
		bridge(page, R.id.wv, "roupedProduct");
		View pop = popup();
		ListView packs = (ListView) pop.findViewById(R.id.shoppack_lv);
		View pack = packs.getAdapter().getView(0, null, packs);
		assertEquals("粮油组合装", text(pack, R.id.pack_title_id));
		pack.findViewById(R.id.id_pack_rd).performClick();
		pop.findViewById(R.id.tv_num_add).performClick();
		pop.findViewById(R.id.tv_shopcars_immediately).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("count"));

		// Counting orders first makes index before the new order, whatever orders the server
		// already holds.
		int before = server.data().list("orders").size();
		// Added before CombinationUI starts, so the address picker lists it as row 1 while the
		// default address, 张三, stays chosen.
		addSecondAddress();
		CombinationUI order = Host.start(intent);
		Host.idle(800);
		assertEquals("张三", text(order, R.id.shop_name_tv));
		// Two packages total 180.00, and the saved order's actualpay must match that figure.
		assertEquals("180.00", text(order, R.id.shopcarcon_price));
		// The address picker's choice is the order's address.
		order.findViewById(R.id.shop_address_ll).performClick();
		ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
		Address picker = Host.start(request.intent);
		Host.idle(500);
		ListView list = (ListView) picker.findViewById(R.id.address_lv);
		// Picking row 1 finishes the picker with 王五; deliver hands that result back to the order
		// screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MallTest.deliver(order, request, picker);
		assertEquals("王五", text(order, R.id.shop_name_tv));
		order.findViewById(R.id.shopcon_settlement).performClick();
		// Settlement saves the order before the payment screen ZhiFuUI opens; this waits up to
		// 3000 ms for it.
		Activity pay = Host.waitForStart(order, 3000);
		assertTrue(String.valueOf(pay), pay instanceof ZhiFuUI);
		List<Map<String, Object>> orders = server.data().list("orders");
		assertEquals(before + 1, orders.size());
		Map<String, Object> made = orders.get(before);
		assertEquals(180.0, ((Number) made.get("actualpay")).doubleValue(), 0.001);
		List<?> items = (List<?>) made.get("items");
		assertEquals(2, items.size());
		assertEquals(2, ((Number) ((Map<?, ?>) items.get(0)).get("count")).intValue());
		assertEquals("王五", ((Map<?, ?>) made.get("address")).get("name"));
	}

	/** Gives shop01 a second, not default, address. */
	private void addSecondAddress() {
		// Copies the first address into a new map so the edits leave the original record alone. It
		// then adds the copy with id 52, name 王五 and isdefault 0.
		Map<String, Object> second = new LinkedHashMap<String, Object>(server.data().list("addresses").get(0));
		second.put("id", "52");
		second.put("name", "王五");
		second.put("isdefault", 0);
		server.data().list("addresses").add(second);
	}

	@Test
	public void pointsGoodIsRedeemedToThePickedAddress() throws Exception {
		Host.logIn("shop01", "123456");
		addSecondAddress();

		NearShopWebUI page = Host.start(new Intent(RuntimeEnvironment.getApplication(), NearShopWebUI.class)
				.putExtra("url", "file:///android_asset/h5/PointsGood.html?gid=701&ch=1&token=" + token()));
		// Builds the JSON the points page hands to showJifenJieSAA from the server's goods reply
		// for gid 701, with ShopServer.HOST put in front of the image value and a count of 1.
		JSONObject good = JSON.parseObject(fetch("/api/app/point/goodsinfo", "gid", "701")).getJSONObject("data");
		JSONObject chosen = new JSONObject();
		chosen.put("id", good.getString("id"));
		chosen.put("name", good.getString("name"));
		chosen.put("img", ShopServer.HOST + good.getString("img"));
		chosen.put("count", "1");
		chosen.put("points", good.getString("points"));
		bridge(page, R.id.wv, "showJifenJieSAA", chosen.toJSONString());
		ConfirmationOfOrders confirm = Host.start(shadowOf(page).getNextStartedActivity());
		Host.idle(500);
		assertEquals("张三", text(confirm, R.id.shop_name_tv));
		// One unit at 100 points shows a total of 100.
		assertEquals("100", text(confirm, R.id.shopcon_price));

		// shop_ll opens the address web page for a result. Feeding its selectAddre the second
		// entry of the alladdress reply (王五, added above) chooses it as the page would.
		confirm.findViewById(R.id.shop_ll).performClick();
		ShadowActivity.IntentForResult request = shadowOf(confirm).getNextStartedActivityForResult();
		ShopWebUI addresses = Host.start(request.intent);
		JSONArray mine = JSON.parseObject(fetch("/api/app/addr/alladdress", "ch", "1", "token", token())).getJSONArray("data");
		bridge(addresses, R.id.wv_web, "selectAddre", mine.getJSONObject(1).toJSONString());
		MallTest.deliver(confirm, request, addresses);
		assertEquals("王五", text(confirm, R.id.shop_name_tv));

		// combinationcon_bal submits the redemption and finishes the screen. The user's points,
		// 120 as the next test shows, drop by 100 to 20, and the good's stock reads 9.
		confirm.findViewById(R.id.combinationcon_bal).performClick();
		Host.idle(800);
		assertTrue(ShadowToast.showedToast("订单提交成功"));
		assertTrue(confirm.isFinishing());
		List<Map<String, Object>> orders = server.data().list("pointorders");
		assertEquals(1, orders.size());
		assertEquals("王五", orders.get(0).get("receivename"));
		assertEquals(20, ((Number) server.data().list("users").get(0).get("points")).intValue());
		assertEquals(9, ((Number) server.data().list("pointgoods").get(0).get("stock")).intValue());
	}

	@Test
	public void redeemingMorePointsThanHeldIsRefused() throws Exception {
		Host.logIn("shop01", "123456");
		// Two units at 100 points need 200 while the user holds 120, so the server refuses. No
		// point order is saved and the points stay at 120.
		ConfirmationOfOrders confirm = Host.start(new Intent(RuntimeEnvironment.getApplication(), ConfirmationOfOrders.class)
				.putExtra("data", "{\"id\":\"701\",\"name\":\"保温杯\",\"img\":\"\",\"count\":\"2\",\"points\":\"100\"}"));
		Host.idle(500);
		confirm.findViewById(R.id.combinationcon_bal).performClick();
		Host.idle(800);
		assertTrue(ShadowToast.showedToast("积分不足"));
		assertTrue(server.data().list("pointorders").isEmpty());
		assertEquals(120, ((Number) server.data().list("users").get(0).get("points")).intValue());
	}
}
