/*
 * Drives the shopping app's cart, checkout, invoice, payment and purchase-list screens under
 * Robolectric, against the in-process ShopServer that Host supplies. Each test seeds the server's
 * data lists directly through the helpers at the end: cart lines, purchase rows, coupons, stock
 * and balance. It then clicks through real activities and asserts on both the screens and the
 * server records those clicks change. Started activities are read from the shadow's next started
 * intent and launched with Host.start. Asynchronous screen updates are awaited with waitFor, which
 * polls a condition while Host.idle runs.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.mall.MallMainUI;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.shopcar.AbcWebView;
import com.lannevan.dfcd.shd.ui.shopcar.PaySeccessful;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopInvoiceUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopcarConUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.ui.vip.PurchaseOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import shopserver.Data;
import shopserver.ShopServer;

/**
 * Against the server stand-in: the cart tab, checkout, invoice, paying and the purchase
 * list, then the rules they rest on (minimum order, purchase limit, stock, the pay password, the
 * balance, and payment stand-ins that leave orders unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Obtained fresh in each setUp, so every test reads and edits whatever data set Host.server
	 * returns at that moment.
	 */
	private ShopServer server;
	/** How many orders the seed data holds; the tests' orders come after them. */
	private int seeded;

	/**
	 * Runs before each test; seeded must be read here, ahead of any checkout, or orders() would
	 * also return the seed orders.
	 */
	@Before
	public void setUp() throws Exception {
		server = Host.server();
		seeded = server.data().list("orders").size();
	}

	// ---- the jobs ----

	@After
	public void tearDown() {
		// Called after each test whatever its outcome, so the next test starts from whatever state
		// Host.settle leaves.
		Host.settle();
	}

	/** The cart tab lists the cart by shop; +, the check boxes and 删除 change it. */
	@Test
	public void cartTabChangesCountsSelectionAndDeletes() throws Exception {
		// 9001 is 3 of sku 5001, selected; 9002 is 10 of sku 5004, not selected. Only the selected
		// line counts: 3 × 35.00 plus 10.00 freight gives the 115.0 below.
		cartItem("9001", "5001", "1", 3, 1);
		cartItem("9002", "5004", "6", 10, 0);
		Activity screen = Host.startApp();
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		assertTrue(String.valueOf(screen), screen instanceof TabUI);
		ShopCarUI cart = cartTab(tabUI);
		String texts = Host.visibleTexts(cart);
		assertTrue(texts, texts.contains("杭州粮油批发") && texts.contains("东北长粒香大米") && texts.contains("可乐 330ml"));
		// Cart total including freight: 105.0 for the rice plus 10.0 freight.
		assertEquals("115.0", text(cart, R.id.tv_amount));

		// Shop 0, row 0 is the rice line; + raises its count to 4, so the total becomes 4 × 35.00
		// + 10.00 = 150.0.
		line(cart, 0, 0).findViewById(R.id.tv_num_add).performClick();
		waitFor(() -> "150.0".equals(text(cart, R.id.tv_amount)));
		assertEquals(4, number(item("9001").get("count")));

		// Unchecking the only selected line drops the total to 0.0, with no freight charged while
		// nothing is chosen.
		line(cart, 0, 0).findViewById(R.id.shopcar_two_item_cb).performClick();
		waitFor(() -> "0.0".equals(text(cart, R.id.tv_amount)));
		// Checks the cola line, which sits under the second shop (index 1); the selection change
		// is written back to the server.
		line(cart, 1, 0).findViewById(R.id.shopcar_two_item_cb).performClick();
		waitFor(() -> "40.0".equals(text(cart, R.id.tv_amount)));
		assertEquals(0, number(item("9001").get("sel")));

		// right_txt is the delete action; the confirmation dialog must be answered before the
		// selected line (9002) is removed on the server.
		cart.findViewById(R.id.right_txt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> item("9002") == null);
		waitFor(() -> "0.0".equals(text(cart, R.id.tv_amount)));
		assertTrue(item("9001") != null);

		// Nothing selected: 删除 asks nothing and says so.
		cart.findViewById(R.id.right_txt).performClick();
		// The dialog captured earlier is still the latest one, which shows that no second
		// confirmation was opened.
		assertEquals("未选中商品", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);
	}

	/** The guest cart's rows open the product page; after login every row joins the cart. */
	@Test
	public void guestCartOpensProductsAndJoinsTheCartAfterLogin() throws Exception {
		TabUI tabUI = (TabUI) Host.startApp();
		// The guest cart is the JSON that MyApplication keeps before login: one shop with two
		// products and their counts.
		MyApplication.getInstance().setProlist("[{\"shopid\":11,\"dpName\":\"杭州粮油批发\",\"list\":["
				+ "{\"id\":5001,\"sid\":\"5001\",\"title\":\"东北长粒香大米\",\"price\":35.0,\"procount\":2},"
				+ "{\"id\":5003,\"sid\":\"5003\",\"title\":\"花生调和油\",\"price\":59.9,\"procount\":1}]}]");
		ShopCarUI guest = cartTab(tabUI);
		// A guest's rows sit in lv_localstore, not lv_store, which is the list logged-in carts
		// use.
		ListView stores = guest.findViewById(R.id.lv_localstore);
		ListView products = stores.getChildAt(0).findViewById(R.id.lv_product);
		assertEquals(2, products.getChildCount());
		// Tapping the title of row 1 (sid 5003) starts MallMainUI with that sid and type 1.
		// MallMainUI then opens the product detail page.
		products.getChildAt(1).findViewById(R.id.shopcar_two_item_tv).performClick();
		Intent product = shadowOf(guest).getNextStartedActivity();
		assertEquals(MallMainUI.class.getName(), product.getComponent().getClassName());
		assertEquals("5003", product.getStringExtra("sid"));
		assertEquals(1, product.getIntExtra("type", 0));
		Activity main = Host.start(product);
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").contains("ProductDetails.html?sid=5003"));

		// Logging in merges the two guest rows into server cart items. The second row arrives
		// unselected, and the local prolist is cleared to "".
		cartTab((TabUI) Host.logIn("shop01", "123456"));
		waitFor(() -> cartItems().size() == 2);
		assertEquals(2, number(cartItems().get(0).get("count")));
		assertEquals("5003", cartItems().get(1).get("skuid"));
		assertEquals(0, number(cartItems().get(1).get("sel")));
		assertEquals("", MyApplication.getInstance().getProlist());
	}

	/** Delivery choice, checkout, the platform coupon, and one order per shop in one groupnum. */
	@Test
	public void checkoutMakesAnOrderPerShopWithCouponAndUrgentDelivery() throws Exception {
		cartItem("9001", "5001", "1", 3, 1);
		cartItem("9003", "5005", "9", 4, 1);
		ShopCarUI cart = cartTab((TabUI) Host.logIn("shop01", "123456"));
		// Rice 3 × 35.00 = 105.00 plus sku 5005 × 4 = 224.00 gives 329.00; the remaining 25.00 is
		// the normal freight of the two shops.
		assertEquals("354.0", text(cart, R.id.tv_amount));
		cart.findViewById(R.id.urgentfreightfee_rbtn).performClick();
		// Urgent delivery replaces the freight with 20.00 + 30.00 (the per-order values asserted
		// below), so 329 + 50 = 379.0.
		assertEquals("379.0", text(cart, R.id.tv_amount));
		cart.findViewById(R.id.btn_bal).performClick();
		ShopcarConUI con = Host.start(shadowOf(cart).getNextStartedActivity());
		// The checkout screen fills in asynchronously; the receiver name and the platform-coupon
		// count both show that its data has loaded.
		waitFor(() -> "张三".equals(text(con, R.id.shop_name_tv)) && "平台: 1".equals(text(con, R.id.youhuiquanpt_num)));
		// Item count across both shops: 3 + 4.
		assertEquals("7", text(con, R.id.shopcarcon_count));

		con.findViewById(R.id.shop_address).performClick();
		Intent picker = shadowOf(con).getNextStartedActivity();
		assertEquals(Address.class.getName(), picker.getComponent().getClassName());
		assertEquals("true", picker.getStringExtra("address"));

		ListView coupons = con.findViewById(R.id.coupon_list_pt);
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		// Applying the single platform coupon takes 10.00 off 379.00.
		assertEquals("369.00", text(con, R.id.shopcarcon_price));
		con.findViewById(R.id.tv_regist).performClick();
		ZhiFuUI pay = (ZhiFuUI) Host.waitForStart(con, 5000);
		assertEquals("369.00", text(pay, R.id.total_pay));

		List<Map<String, Object>> orders = orders();
		assertEquals(2, orders.size());
		// The server list need not keep shop order, so the shop-12 order is moved to index 1;
		// index 0 is then the rice shop's order (total 105, freight 20).
		if ("12".equals(orders.get(0).get("shopid"))) {
			orders.add(orders.remove(0));
		}
		// Both shops' orders share one groupnum, and the pay screen's order number shows that
		// groupnum.
		assertEquals(orders.get(0).get("groupnum"), orders.get(1).get("groupnum"));
		assertEquals(text(pay, R.id.tv_ddh), orders.get(0).get("groupnum"));
		assertEquals(105.0, amount(orders.get(0).get("total")), 0.001);
		assertEquals(20.0, amount(orders.get(0).get("freight")), 0.001);
		assertEquals(224.0, amount(orders.get(1).get("total")), 0.001);
		assertEquals(30.0, amount(orders.get(1).get("freight")), 0.001);
		// The coupon discount is checked only as the sum of actual payments over both orders,
		// 369.0.
		assertEquals(369.0, amount(orders.get(0).get("actualpay")) + amount(orders.get(1).get("actualpay")), 0.001);
		assertEquals(0, number(orders.get(0).get("status")));
		assertEquals("文三路100号", ((Map<?, ?>) orders.get(0).get("address")).get("detail"));
		// The used coupon (usercoupon 401) is marked status 1 when the order is placed, before any
		// payment.
		assertEquals(1, number(Data.find(server.data().list("usercoupons"), "id", "401").get("status")));
		assertTrue(cartItems().isEmpty());
	}

	/** The invoice screen lists the titles used before and returns the invoice the order carries. */
	@Test
	public void invoiceChosenAtCheckoutGoesWithTheOrder() throws Exception {
		cartItem("9001", "5001", "1", 3, 1);
		ShopcarConUI con = checkoutScreen(cartTab((TabUI) Host.logIn("shop01", "123456")));
		con.findViewById(R.id.invoice_ll).performClick();
		Intent request = shadowOf(con).getNextStartedActivity();
		ShopInvoiceUI invoice = Host.start(request);
		ListView titles = invoice.findViewById(R.id.shopcarcon_mlv);
		// The screen loads the earlier titles from the server asynchronously; the seed data holds
		// one for this user.
		waitFor(() -> titles.getAdapter().getCount() == 1);
		titles.performItemClick(titles.getChildAt(0), 0, 0);
		assertEquals("便民超市有限公司", ShadowToast.getTextOfLatestToast());
		// Choosing the company type with an empty name field is refused with a toast before the
		// form can be returned.
		invoice.findViewById(R.id.invoice_company_rb).performClick();
		invoice.findViewById(R.id.shopinvoice_btn).performClick();
		assertEquals("单位名称未填写", ShadowToast.getTextOfLatestToast());
		((EditText) invoice.findViewById(R.id.shopinvoice_tv)).setText("杭州便民商贸");
		invoice.findViewById(R.id.invoice_detailed_rb).performClick();
		invoice.findViewById(R.id.shopinvoice_btn).performClick();
		assertTrue(invoice.isFinishing());
		// The invoice screen's result is fed back by hand, because Robolectric does not deliver it
		// to the checkout screen by itself.
		shadowOf(con).receiveResult(request, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		assertEquals("单位 杭州便民商贸 明细", text(con, R.id.invoice_tv));
		// Back asks first: thinking again keeps the order screen and what was chosen on it.
		con.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		con.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.clickInDialog("我在想想");
		assertFalse(con.isFinishing());

		con.findViewById(R.id.tv_regist).performClick();
		assertTrue(Host.waitForStart(con, 5000) instanceof ZhiFuUI);
		// The invoice travels inside the order record as a map: type "1" for a company, its title,
		// and "明细" as content.
		Map<?, ?> sent = (Map<?, ?>) orders().get(0).get("invoice");
		assertEquals("1", sent.get("type"));
		assertEquals("杭州便民商贸", sent.get("title"));
		assertEquals("明细", sent.get("content"));
		// Placing the order saved the new title, so user 1 now has two invoice titles.
		assertEquals(2, Data.where(server.data().list("invoicetitles"), "userid", "1").size());
	}

	/** The balance with the pay password pays the orders; the result screen leads to them. */
	@Test
	public void balanceWithPayPasswordPaysTheOrders() throws Exception {
		ZhiFuUI pay = payScreen();
		// Finance rows are counted before paying, so the assertion below needs exactly one new
		// record.
		int finance = Data.where(server.data().list("finance"), "userid", "1").size();
		assertEquals("115.00", text(pay, R.id.total_pay));
		pay.findViewById(R.id.yue_pay).performClick();
		// 654321 is the pay password the seed data gives user 1.
		enterPayPassword("654321");
		PaySeccessful done = (PaySeccessful) Host.waitForStart(pay, 5000);
		String texts = Host.visibleTexts(done);
		assertTrue(texts, texts.contains("余额支付") && texts.contains("115.00"));
		Map<String, Object> order = orders().get(0);
		assertEquals(1, number(order.get("status")));
		// The balance starts at 500.00 (see payScreen); 500 − 115 = 385.
		assertEquals(385.0, amount(user().get("balance")), 0.001);
		// Paying, not ordering, takes the stock down: 200 − 3 = 197.
		assertEquals(197.0, amount(sku("5001").get("stock")), 0.001);
		assertEquals(finance + 1, Data.where(server.data().list("finance"), "userid", "1").size());
		done.findViewById(R.id.pays_dd).performClick();
		Intent orders = shadowOf(done).getNextStartedActivity();
		assertEquals(OrderList.class.getName(), orders.getComponent().getClassName());
		// The result screen's order button opens OrderList with type "2".
		assertEquals("2", orders.getStringExtra("type"));
	}

	/** The purchase list from the account tab: delete the selected lines, check out the rest. */
	@Test
	public void purchaseListDeletesSelectedLinesAndChecksOut() throws Exception {
		// Three rows: 9101 (3 × sku 5001), 9102 (2 × sku 5003) and 9103 (1 × sku 5001 in unit 2).
		purchase("9101", "5001", "1", 3);
		purchase("9102", "5003", "4", 2);
		purchase("9103", "5001", "2", 1);
		PurchaseOrderActivity list = purchaseList();
		// Row 1 existing means the first shop's first product group has at least two rows laid
		// out.
		waitFor(() -> purchaseLine(list, 0, 1) != null);
		String texts = Host.visibleTexts(list);
		assertTrue(texts, texts.contains("杭州粮油批发") && texts.contains("花生调和油") && texts.contains("库存: 120"));

		purchaseLine(list, 0, 0).findViewById(R.id.shopcar_two_item_cb).performClick();
		purchaseLine(list, 0, 1).findViewById(R.id.shopcar_two_item_cb).performClick();
		// The two checked rows total 105.00 + 2 × 59.90 = 224.80.
		assertEquals("224.80", text(list, R.id.tv_amount));
		list.findViewById(R.id.right_infor_tv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Deleting the two checked rows leaves only 9103 on the server.
		waitFor(() -> server.data().list("purchases").size() == 1);
		assertEquals("9103", server.data().list("purchases").get(0).get("id"));

		waitFor(() -> purchaseLine(list, 0, 0) != null && purchaseLine(list, 0, 1) == null);
		// The shop check box selects every remaining row, 136.00 in all.
		list.findViewById(R.id.shopcar_cb).performClick();
		assertEquals("136.00", text(list, R.id.tv_amount));
		list.findViewById(R.id.chopcar_ll).performClick();
		ShopcarConUI con = Host.start(shadowOf(list).getNextStartedActivity());
		waitFor(() -> "张三".equals(text(con, R.id.shop_name_tv)) && "平台: 1".equals(text(con, R.id.youhuiquanpt_num)));
		ListView coupons = con.findViewById(R.id.coupon_list_pt);
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		// The platform coupon takes 10.00 off, as in the cart checkout.
		assertEquals("126.00", text(con, R.id.shopcarcon_price));
		con.findViewById(R.id.tv_regist).performClick();
		ZhiFuUI pay = (ZhiFuUI) Host.waitForStart(con, 5000);
		assertEquals("126.00", text(pay, R.id.total_pay));
		Map<String, Object> order = orders().get(0);
		assertEquals(126.0, amount(order.get("actualpay")), 0.001);
		assertEquals(0.0, amount(order.get("freight")), 0.001);
		// Checking out from the purchase list leaves the purchase row on the server, unlike the
		// cart, whose lines are emptied.
		assertEquals(1, server.data().list("purchases").size());
	}

	// ---- the rules ----

	/** The cart's checks before checkout: minimum order count, purchase limit and stock. */
	@Test
	public void checkoutStopsBelowTheMinimumCountOverTheLimitOrOverStock() throws Exception {
		// 3 of the cola is below its minimum order count, so checkout is refused before any screen
		// starts.
		cartItem("9002", "5004", "6", 3, 1);
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		assertCheckoutRefused(cartTab(tabUI), "可乐 330ml购买数量小于起订量！");
		// Raising the count to 6 clears the minimum; cartTab is called again each time so the
		// screen reloads the edited server data.
		item("9002").put("count", 6);
		// 21 of the oil exceeds its purchase limit; 20, set next, is allowed, and stock 15 then
		// becomes the failing check.
		cartItem("9004", "5003", "4", 21, 1);
		assertCheckoutRefused(cartTab(tabUI), "花生调和油购买数量不能超过限购！");
		item("9004").put("count", 20);
		sku("5003").put("stock", 15);
		assertCheckoutRefused(cartTab(tabUI), "花生调和油购买数量不能超过库存");
	}

	/** The purchase list's + goes up on a line without a purchase limit and stops at the stock. */
	@Test
	public void purchaseListPlusStopsAtTheStock() throws Exception {
		purchase("9101", "5001", "1", 3);
		// With stock 4 and count 3, one + is allowed and a second one must be refused.
		sku("5001").put("stock", 4);
		PurchaseOrderActivity list = purchaseList();
		waitFor(() -> purchaseLine(list, 0, 0) != null);
		purchaseLine(list, 0, 0).findViewById(R.id.tv_num_add).performClick();
		waitFor(() -> number(server.data().list("purchases").get(0).get("count")) == 4);
		purchaseLine(list, 0, 0).findViewById(R.id.tv_num_add).performClick();
		// The refusal is checked on the client: the toast appears, and after idling the server
		// count is still 4.
		assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
		Host.idle(500);
		assertEquals(4, number(server.data().list("purchases").get(0).get("count")));
	}

	/** A supplier coupon taken off and on again after the server refused the order keeps the price. */
	@Test
	public void supplierCouponPriceHoldsAfterARefusedOrder() throws Exception {
		// A supplier coupon for user 1 (coupon 304, unused) is added so the supplier tab has
		// exactly one coupon to offer.
		Map<String, Object> coupon = new LinkedHashMap<String, Object>();
		coupon.put("id", "402");
		coupon.put("userid", "1");
		coupon.put("couponid", "304");
		coupon.put("status", 0);
		server.data().list("usercoupons").add(coupon);
		// Two of sku 5005 cost 112.00 before any coupon; the supplier coupon brings the price to
		// 104.00.
		purchase("9101", "5005", "9", 2);
		PurchaseOrderActivity list = purchaseList();
		waitFor(() -> purchaseLine(list, 0, 0) != null);
		list.findViewById(R.id.shopcar_cb).performClick();
		list.findViewById(R.id.chopcar_ll).performClick();
		ShopcarConUI con = Host.start(shadowOf(list).getNextStartedActivity());
		waitFor(() -> "张三".equals(text(con, R.id.shop_name_tv)));
		con.findViewById(R.id.tv_tab_gys).performClick();
		ListView coupons = con.findViewById(R.id.coupon_list_gys);
		waitFor(() -> coupons.getChildCount() == 1);
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertEquals("104.00", text(con, R.id.shopcarcon_price));
		con.findViewById(R.id.tv_regist).performClick();
		// The server refuses the order because the shop minimum is 200.00, so the coupon stays
		// unspent.
		waitFor(() -> "江南酒水供应未达到起订金额200.00元".equals(ShadowToast.getTextOfLatestToast()));
		// A second click on the same coupon returns the price to 112.00, so removing it adds back
		// only the 8.00 it took off.
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertEquals("112.00", text(con, R.id.shopcarcon_price));
	}

	/** The server keeps a shop's minimum order amount and the stock the cart lets through (stock 0). */
	@Test
	public void serverRefusesOrdersBelowTheShopMinimumOrOverStock() throws Exception {
		// One bag of rice (35.00) passes the cart's own checks but is under the shop's 100.00
		// minimum, which only the server checks.
		cartItem("9001", "5001", "1", 1, 1);
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		ShopcarConUI con = checkoutScreen(cartTab(tabUI));
		con.findViewById(R.id.tv_regist).performClick();
		waitFor(() -> "杭州粮油批发未达到起订金额100.00元".equals(ShadowToast.getTextOfLatestToast()));

		// The line is switched to sku 5002 in unit 3; the cart lets 3 through, and the server
		// refuses them because that sku has no stock.
		item("9001").put("skuid", "5002");
		item("9001").put("unitid", "3");
		item("9001").put("count", 3);
		con = checkoutScreen(cartTab(tabUI));
		con.findViewById(R.id.tv_regist).performClick();
		waitFor(() -> "东北长粒香大米购买数量不能超过库存".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refused order created an order record, and the cart line is kept.
		assertTrue(orders().isEmpty());
		assertEquals(1, cartItems().size());
	}

	/** A wrong pay password, or a balance too small for the orders, leaves them unpaid. */
	@Test
	public void wrongPayPasswordOrTooSmallBalanceLeaveTheOrderUnpaid() throws Exception {
		ZhiFuUI pay = payScreen();
		pay.findViewById(R.id.yue_pay).performClick();
		// A wrong password leaves only the error toast.
		enterPayPassword("000000");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// 100.00 is below the 115.00 due. The right password then gets through, but no result
		// screen starts and the order stays unpaid.
		user().put("balance", 100.0);
		pay.findViewById(R.id.yue_pay).performClick();
		enterPayPassword("654321");
		Host.idle(1000);
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertUnpaid(100.0);

		// Restarting the pay screen with the same intent re-reads the balance. Tapping balance
		// payment is then refused at once, with no password dialog.
		ZhiFuUI again = Host.start(pay.getIntent());
		waitFor(() -> "余额:100.00".equals(text(again, R.id.tv_banlce)));
		Dialog before = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.yue_pay).performClick();
		assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}

	/** WeChat, Alipay and the bank page are stand-ins: nothing they do marks the order paid. */
	@Test
	public void paymentStandInsLeaveTheOrderUnpaid() throws Exception {
		ZhiFuUI pay = payScreen();
		pay.findViewById(R.id.weixin_pay).performClick();
		pay.findViewById(R.id.zhifubao_pay).performClick();
		// Either of the first two buttons can produce the "支付失败" toast; the test waits for it
		// without telling them apart.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		pay.findViewById(R.id.nonghang_pay).performClick();
		Intent bank = shadowOf(pay).getNextStartedActivity();
		assertEquals(AbcWebView.class.getName(), bank.getComponent().getClassName());
		String groupnum = (String) orders().get(0).get("groupnum");
		// The bank URL carries the orders' groupnum as its final gc parameter.
		assertTrue(bank.getStringExtra("abc_url").contains("/api/app/pay/abcpay?") && bank.getStringExtra("abc_url").endsWith("gc=" + groupnum));
		AbcWebView page = Host.start(bank);
		assertEquals(bank.getStringExtra("abc_url"), shadowOf((WebView) page.findViewById(R.id.abc_webview)).getLastLoadedUrl());
		Host.idle(500);
		// After the bank page loads, the balance is still 500.00, the stock 200, and order status
		// 0.
		assertUnpaid(500.0);
	}

	// ---- steps ----

	private ShopCarUI cartTab(TabUI tabUI) {
		// Tab 2 is the cart tab.
		tabUI.setTab(2);
		ShopCarUI cart = (ShopCarUI) Host.currentTab(tabUI);
		// Waits until the cart data has arrived: either the server cart is empty, or rows show in
		// the logged-in list (lv_store) or the guest list (lv_localstore). cartItems() creates an
		// empty cart record for user 1 if none exists.
		waitFor(() -> cartItems().isEmpty() || ((ListView) cart.findViewById(R.id.lv_store)).getChildCount() > 0
				|| ((ListView) cart.findViewById(R.id.lv_localstore)).getChildCount() > 0);
		return cart;
	}

	/**
	 * Opens checkout from the cart's button and returns once the receiver name 张三 appears, which
	 * shows the address has loaded.
	 */
	private ShopcarConUI checkoutScreen(ShopCarUI cart) {
		cart.findViewById(R.id.btn_bal).performClick();
		ShopcarConUI con = Host.start(shadowOf(cart).getNextStartedActivity());
		waitFor(() -> "张三".equals(text(con, R.id.shop_name_tv)));
		return con;
	}

	/** Checks out 3 bags of rice (105.00 and 10.00 freight) and returns the payment screen. */
	private ZhiFuUI payScreen() {
		cartItem("9001", "5001", "1", 3, 1);
		ShopcarConUI con = checkoutScreen(cartTab((TabUI) Host.logIn("shop01", "123456")));
		con.findViewById(R.id.tv_regist).performClick();
		ZhiFuUI pay = (ZhiFuUI) Host.waitForStart(con, 5000);
		waitFor(() -> "余额:500.00".equals(text(pay, R.id.tv_banlce)));
		// The order number that ZhiFuUI gets through the serializable payinfo extra must equal the
		// server's groupnum.
		assertEquals(orders().get(0).get("groupnum"),
				((PayInfoPbject) pay.getIntent().getSerializableExtra("payinfo")).getOrderNun());
		return pay;
	}

	/**
	 * Types into the first EditText of the latest dialog's views and clicks the view whose text is
	 * "确定". Call it only after an action has opened the password dialog.
	 */
	private void enterPayPassword(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		((EditText) find(root, EditText.class, null)).setText(password);
		find(root, TextView.class, "确定").performClick();
	}

	/**
	 * A refusal shows the given toast and starts no activity; the next-started intent is null.
	 */
	private void assertCheckoutRefused(ShopCarUI cart, String message) {
		cart.findViewById(R.id.btn_bal).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	/**
	 * Checks the first order the test made: status 0, the given balance, and sku 5001 stock still
	 * at its seed value of 200.
	 */
	private void assertUnpaid(double balance) {
		assertEquals(0, number(orders().get(0).get("status")));
		assertEquals(balance, amount(user().get("balance")), 0.001);
		assertEquals(200.0, amount(sku("5001").get("stock")), 0.001);
	}

	/**
	 * Views exist only once laid out, so a missing shop or row raises a NullPointerException here
	 * instead of returning null.
	 */
	private static View line(ShopCarUI cart, int shop, int row) {
		ListView stores = cart.findViewById(R.id.lv_store);
		return ((ListView) stores.getChildAt(shop).findViewById(R.id.lv_product)).getChildAt(row);
	}

	/** Logs in and opens the purchase list from the account tab. */
	private static PurchaseOrderActivity purchaseList() throws Exception {
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		tabUI.setTab(4);
		Activity vip = Host.currentTab(tabUI);
		vip.findViewById(R.id.id_my_cg_layout).performClick();
		return Host.start(shadowOf(vip).getNextStartedActivity());
	}

	/**
	 * Walks shop → first product group → its rows, returning null wherever a level is still empty,
	 * so callers can poll it with waitFor.
	 */
	private static View purchaseLine(PurchaseOrderActivity list, int shop, int row) {
		ListView stores = list.findViewById(R.id.lv_store);
		if (stores.getChildCount() <= shop) {
			return null;
		}
		ListView spu = stores.getChildAt(shop).findViewById(R.id.lv_product);
		ListView rows = spu.getChildCount() == 0 ? null : (ListView) spu.getChildAt(0).findViewById(R.id.lv_car_spu);
		return rows == null ? null : rows.getChildAt(row);
	}

	/**
	 * Depth-first, parent before children, returning the first match. When text is non-null the
	 * match is cast to TextView, so type must then be a TextView class.
	 */
	private static View find(View view, Class<?> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Assumes the view exists and is a TextView; otherwise it throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls every 50 ms of Host.idle for up to 8 s. Exceptions from the condition become
	 * AssertionErrors. The timeout's own AssertionError is an Error and passes through the catch
	 * unchanged.
	 */
	private static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 8000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Host.idle(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ---- the server's data ----

	/** The orders the test made. */
	private List<Map<String, Object>> orders() {
		List<Map<String, Object>> all = server.data().list("orders");
		// Copies the tail from seeded on, so reordering the result (as the checkout test does)
		// leaves the server's list untouched.
		return new ArrayList<Map<String, Object>>(all.subList(seeded, all.size()));
	}

	private Map<String, Object> user() {
		return Data.find(server.data().list("users"), "id", "1");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> sku(String id) {
		for (Map<String, Object> goods : server.data().list("goods")) {
			Map<String, Object> sku = Data.find((List<Map<String, Object>>) goods.get("skus"), "id", id);
			if (sku != null) {
				return sku;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> cartItems() {
		// Creates the cart record for user 1 on first use, so callers always get a live list they
		// can add to.
		Map<String, Object> cart = Data.find(server.data().list("carts"), "userid", "1");
		if (cart == null) {
			cart = new LinkedHashMap<String, Object>();
			cart.put("userid", "1");
			cart.put("items", new ArrayList<Map<String, Object>>());
			server.data().list("carts").add(cart);
		}
		return (List<Map<String, Object>>) cart.get("items");
	}

	private Map<String, Object> item(String id) {
		return Data.find(cartItems(), "id", id);
	}

	/** A line of shop01's cart, as the product page leaves it. */
	private void cartItem(String id, String skuid, String unitid, int count, int sel) {
		// A cart line adds a selection flag ("sel", 1 or 0) to the common line fields.
		Map<String, Object> item = line(id, skuid, unitid, count);
		item.put("sel", sel);
		cartItems().add(item);
	}

	/** A line of shop01's purchase list, as the product page leaves it. */
	private void purchase(String id, String skuid, String unitid, int count) {
		// A purchase row carries its own userid because it lives in the shared purchases list, not
		// inside a per-user cart.
		Map<String, Object> row = line(id, skuid, unitid, count);
		row.put("userid", "1");
		server.data().list("purchases").add(row);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> line(String id, String skuid, String unitid, int count) {
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		for (Map<String, Object> goods : server.data().list("goods")) {
			if (Data.find((List<Map<String, Object>>) goods.get("skus"), "id", skuid) != null) {
				line.put("id", id);
				line.put("shopid", goods.get("shopid"));
				line.put("goodsid", goods.get("id"));
			}
		}
		line.put("skuid", skuid);
		line.put("unitid", unitid);
		line.put("count", count);
		return line;
	}

	/**
	 * Truncates toward zero, since the server may store counts as any Number type.
	 */
	private static int number(Object value) {
		return (int) amount(value);
	}

	private static double amount(Object value) {
		return ((Number) value).doubleValue();
	}
}
