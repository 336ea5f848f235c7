/*
 * Exercises the account tab's order screens end to end under Robolectric. Each test logs in
 * through account(), opens a list with open() and listed(), finds a row by its shown text, taps
 * its buttons, and checks both the next intent or dialog and the order record on the in-process
 * shop server. Replies arrive asynchronously, so the waits run through until() or waitForIntent(),
 * which idle the main looper until a condition holds or 10 s pass. Screens that answer with a
 * result (photo picker, signature pad, IOU) are played by pickPhoto, sign and iou, which feed the
 * result back to the caller. Some tests overwrite order fields directly so that the server refuses
 * an action.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.mall.OrderShowlist_a;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.BuFengtuiUI;
import com.lannevan.dfcd.shd.ui.vip.ContinuedSale;
import com.lannevan.dfcd.shd.ui.vip.Evaluate;
import com.lannevan.dfcd.shd.ui.vip.LogisticsActivity;
import com.lannevan.dfcd.shd.ui.vip.QueRengshouhuoUI;
import com.lannevan.dfcd.shd.ui.vip.ShouHouUI;
import com.lannevan.dfcd.shd.ui.vip.ZhengdantuiUI;
import com.lannevan.dfcd.shd.utils.Bimp;
import com.lannevan.dfcd.shd.utils.MyDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Data;
import shopserver.ShopServer;

/**
 * The order jobs from the account tab against the server: the order list by status with
 * each row's actions, the order detail, logistics, after-sales, receipt, credit orders (signing,
 * receiving, settling, selling the rest on) and reviews.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderTest {

	/**
	 * The static helpers below read orders through ShopServer.startOnce() rather than this field.
	 */
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** The detail, receipt and continued-sale screens leave a VM policy that the next GC must not meet. */
	@After
	public void tearDown() throws Exception {
		Host.settle();
		Host.forgetEarlierApplications();
	}

	@Test
	public void unpaidRowPaysItsCheckoutAndCancels() throws Exception {
		// A used coupon (status 1) tied to unpaid order 9001; cancelling the order must set it
		// back to 0.
		Map<String, Object> coupon = new LinkedHashMap<String, Object>();
		coupon.put("id", "499");
		coupon.put("userid", "1");
		coupon.put("couponid", "301");
		coupon.put("status", 1);
		server.data().list("usercoupons").add(coupon);
		order("9001").put("couponid", "499");
		Activity list = open(account(), R.id.id_my_buy);
		ListView rows = listed(list, R.id.order_list);
		// All seven seeded orders fit on the first page of my-orders.
		assertEquals(7, rows.getAdapter().getCount());
		View unpaid = row(rows, "DD202412100001");
		assertEquals("待付款", text(unpaid, R.id.id_dingdanzhuangtai_tv));
		unpaid.findViewById(R.id.id_qufukuan).performClick();
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(ZhiFuUI.class.getName(), pay.getComponent().getClassName());
		PayInfoPbject info = (PayInfoPbject) pay.getSerializableExtra("payinfo");
		assertEquals("202412100001", info.getOrderNun());
		// The pay screen gets the order number without the DD prefix and a total of 115.0.
		assertEquals(115.0, Double.parseDouble(info.getTotalMoeny()), 0.001);

		unpaid.findViewById(R.id.id_dfk_quxiaodingdan).performClick();
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText("买错了");
		dialog.getPositiveButton().performClick();
		// The cancel reason typed into MyDialog must reach the order, whose status becomes 6.
		until(() -> status("9001") == 6);
		assertEquals("买错了", order("9001").get("cancelreason"));
		assertEquals(0, coupon.get("status"));
		// The row is searched again rather than reusing unpaid, because the list may rebuild its
		// children after the reply.
		until(() -> "已取消".equals(text(row(rows, "DD202412100001"), R.id.id_dingdanzhuangtai_tv)));
	}

	@Test
	public void toShipRowRemindsAndAsksToCancel() throws Exception {
		Activity list = open(account(), R.id.id_my_to_send1);
		ListView rows = listed(list, R.id.order_list);
		assertEquals("待发货", ((TextView) list.findViewById(R.id.order_title)).getText().toString());
		assertEquals(1, rows.getAdapter().getCount());
		View toShip = row(rows, "DD202412090001");
		// Reminding the seller goes through a confirm dialog and stamps remindtime on order 9002.
		toShip.findViewById(R.id.id_cuidan).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确定");
		until(() -> order("9002").get("remindtime") != null);

		// Cancelling a to-ship order sets status 5, and the to-ship list is left with no rows.
		toShip.findViewById(R.id.id_dfh_quxiaodingdan).performClick();
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText("不需要了");
		dialog.getPositiveButton().performClick();
		until(() -> status("9002") == 5);
		until(() -> rows.getAdapter().getCount() == 0);
	}

	@Test
	public void receivedRowOffersReviewAfterSalesBuyAgainAndDelete() throws Exception {
		Activity list = open(account(), R.id.id_my_buy);
		ListView rows = listed(list, R.id.order_list);
		View received = row(rows, "DD202412050001");
		assertEquals("商户已收货", text(received, R.id.id_dingdanzhuangtai_tv));
		received.findViewById(R.id.id_qpj_yq).performClick();
		Intent review = shadowOf(list).getNextStartedActivity();
		assertEquals(Evaluate.class.getName(), review.getComponent().getClassName());
		// The review screen gets the order id and a product's spuid as extras.
		assertEquals("9004", review.getStringExtra("orderid"));
		assertEquals("13", review.getStringExtra("spuid"));

		received.findViewById(R.id.id_sh).performClick();
		assertEquals(ShouHouUI.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// After-sales, and receipt below, get the order id through Util.getDataOut storage (keys
		// shoid and qrid) instead of as an extra.
		assertEquals("9004", Util.getDataOut(list, "shoid"));

		received.findViewById(R.id.id_zcgm).performClick();
		// Buy-again puts both lines' skus, 5006 and 5007, into the user's cart on the server, then
		// opens TabUI with type 3; waitForIntent is needed because the start follows the reply.
		Intent cart = waitForIntent(list);
		assertEquals(TabUI.class.getName(), cart.getComponent().getClassName());
		assertEquals(3, cart.getIntExtra("type", 0));
		Map<String, Object> myCart = Data.find(server.data().list("carts"), "userid", "1");
		assertNotNull(Data.find(items(myCart), "skuid", "5006"));
		assertNotNull(Data.find(items(myCart), "skuid", "5007"));

		received.findViewById(R.id.id_scdd).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确定");
		// Deleting marks the order deleted on the server, and the list reloads to 6 rows.
		until(() -> order("9004").get("deleted") != null);
		until(() -> rows.getAdapter().getCount() == 6);

		View toReceive = row(rows, "DD202412080001");
		// The to-receive row of 9003 offers logistics and confirm-receipt, both keyed by that
		// order's id.
		toReceive.findViewById(R.id.tv_look).performClick();
		Intent logistics = shadowOf(list).getNextStartedActivity();
		assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
		assertEquals("9003", logistics.getStringExtra("orderid"));
		toReceive.findViewById(R.id.id_querenshouhuo).performClick();
		assertEquals(QueRengshouhuoUI.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("9003", Util.getDataOut(list, "qrid"));
	}

	@Test
	public void refusedCancelGoesToArbitrationAndBack() throws Exception {
		Activity list = open(account(), R.id.id_my_buy);
		ListView rows = listed(list, R.id.order_list);
		View refused = row(rows, "DD202412020001");
		assertEquals("取消不通过", text(refused, R.id.id_dingdanzhuangtai_tv));
		View apply = refused.findViewById(R.id.id_sqzc);
		View withdraw = refused.findViewById(R.id.id_qxzc);
		// Refused while the order has moved on: the buttons and the kept state stay as they were.
		Object was = order("9006").put("status", 9);
		apply.performClick();
		until(() -> ShadowToast.showedToast("订单当前状态不能申请仲裁"));
		assertEquals(View.VISIBLE, apply.getVisibility());
		assertFalse(withdraw.getVisibility() == View.VISIBLE);
		// An empty value under zc shows that the refused request stored nothing.
		assertEquals("", Util.getDataOut(list, "zc"));
		order("9006").put("status", was);
		apply.performClick();
		until(() -> withdraw.getVisibility() == View.VISIBLE);
		// An accepted request sets status 20 and swaps the two buttons; withdrawing sets 22 and
		// swaps them back.
		assertEquals(20, status("9006"));
		assertEquals(View.INVISIBLE, apply.getVisibility());
		withdraw.performClick();
		until(() -> status("9006") == 22);
		until(() -> apply.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, withdraw.getVisibility());
	}

	/** An order whose state moved on since the list was shown refuses the row's action. */
	@Test
	public void actionTheOrderStateNoLongerAllowsIsRefused() throws Exception {
		Activity list = open(account(), R.id.id_my_to_send1);
		View toShip = row(listed(list, R.id.order_list), "DD202412090001");
		// Status 8 is outside to-ship, so remind and cancel both come back refused with a toast
		// and change nothing.
		order("9002").put("status", 8);
		toShip.findViewById(R.id.id_cuidan).performClick();
		clickButton(ShadowDialog.getLatestDialog(), "确定");
		until(() -> ShadowToast.showedToast("订单不在待发货状态"));
		assertNull(order("9002").get("remindtime"));
		toShip.findViewById(R.id.id_dfh_quxiaodingdan).performClick();
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		dialog.getPositiveButton().performClick();
		until(() -> ShadowToast.showedToast("订单当前状态不能取消"));
		assertEquals(8, status("9002"));
	}

	/** Load-more asks for the next page; choosing another status starts again from its first page. */
	@Test
	public void loadMoreAppendsTheNextPageAndAStatusSwitchStartsOver() throws Exception {
		// Eight copies of received order 9004 with new ids, codes and earlier create times make 7
		// + 8 = 15 orders, of which the first page shows 10.
		for (int i = 1; i <= 8; i++) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(order("9004"));
			copy.put("id", String.valueOf(9300 + i));
			copy.put("code", "DD2024110" + i);
			copy.put("createtime", "2024-11-0" + i + " 08:00:00");
			server.data().list("orders").add(copy);
		}
		Activity list = open(account(), R.id.id_my_buy);
		ListView rows = listed(list, R.id.order_list);
		assertEquals(10, rows.getAdapter().getCount());
		View frame = list.findViewById(R.id.ptr_fl);
		// The last row is selected, then a drag on the pull frame from y 1200 up to 700 triggers
		// load-more for the remaining 5.
		rows.setSelection(9);
		Host.idle(200);
		long time = android.os.SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 1200, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 1100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, 700, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		until(() -> rows.getAdapter().getCount() == 15);

		// The title opens a status filter popup; choosing to-review reloads from its first page,
		// where the 8 copies plus 9004 itself make 9 rows, and the title follows the choice.
		list.findViewById(R.id.order_title).performClick();
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.daipingjia).performClick();
		until(() -> rows.getAdapter().getCount() == 9);
		assertEquals("待评价", text(list.findViewById(android.R.id.content), R.id.order_title));
	}

	@Test
	public void detailShowsTheOrderAndAsksArbitrationOnARefusedRefund() throws Exception {
		Activity list = open(account(), R.id.id_my_buy);
		ListView rows = listed(list, R.id.order_list);
		row(rows, "DD202412080001").findViewById(R.id.id_ll_info).performClick();
		Activity detail = started(list, OrderShowlist_a.class);
		// Polling on the order number waits for the detail reply before the other fields are read
		// from the decor view.
		until(() -> text(detail.getWindow().getDecorView(), R.id.order_no).equals("DD202412080001"));
		assertEquals("待收货", text(detail.getWindow().getDecorView(), R.id.order_statas));
		assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.name));
		assertEquals("浙江省杭州市西湖区文三路100号", text(detail.getWindow().getDecorView(), R.id.address));
		assertEquals("配送员：王师傅", text(detail.getWindow().getDecorView(), R.id.tv_psname));
		// The actual paid amount is shown with two decimals, and the goods count is 2.
		assertEquals("￥304.80", text(detail.getWindow().getDecorView(), R.id.tv_shiji));
		assertEquals("共2件商品", text(detail.getWindow().getDecorView(), R.id.order_count));

		row(rows, "DD202412010001").findViewById(R.id.id_ll_info).performClick();
		Activity refused = started(list, OrderShowlist_a.class);
		ListView goods = refused.findViewById(R.id.order_datelis_list);
		until(() -> goods.getChildCount() == 1);
		View line = goods.getChildAt(0);
		// Order 9007's single line has a refused return; applying for arbitration sets that line's
		// server status to 60, and withdrawing shows it cancelled.
		assertEquals("退货审核不通过", text(line, R.id.tv_status1));
		line.findViewById(R.id.tv_sqzc).performClick();
		until(() -> "仲裁待处理".equals(text(goods.getChildAt(0), R.id.tv_status1)));
		assertEquals(60, ((Number) items(order("9007")).get(0).get("status")).intValue());
		goods.getChildAt(0).findViewById(R.id.tv_qxzc).performClick();
		until(() -> "已取消仲裁".equals(text(goods.getChildAt(0), R.id.tv_status1)));
	}

	@Test
	public void logisticsShowsWhenTheOrderMovedOn() throws Exception {
		Activity list = open(account(), R.id.id_my_to_get);
		row(listed(list, R.id.order_list), "DD202412080001").findViewById(R.id.tv_look).performClick();
		Activity logistics = Host.start(shadowOf(list).getNextStartedActivity());
		View screen = logistics.getWindow().getDecorView();
		// The step timestamps of order 9003 come from the server, so the status is awaited first.
		until(() -> text(screen, R.id.tv_statas).equals("待收货"));
		assertEquals("2024-12-08 11:00:00", text(screen, R.id.tv_sltime));
		assertEquals("2024-12-08 15:00:00", text(screen, R.id.tv_lrpctime));
		assertEquals("2024-12-09 08:00:00", text(screen, R.id.tv_ddfptime));
		assertEquals("2024-12-09 09:30:00", text(screen, R.id.tv_pstime));
	}

	@Test
	public void afterSalesRefundsPartOfALineAndThenTheWholeOrder() throws Exception {
		Activity afterSales = afterSales();
		ListView lines = afterSales.findViewById(R.id.id_my_shouhoulist);
		Activity partial = choose(afterSales, lines.getChildAt(0), R.id.id_bufen, BuFengtuiUI.class);
		// A partial return starts at the line's count of 2; one tap on id_del lowers it to 1,
		// which the server stores as returncount 1 with line status 50.
		assertEquals("2", text(partial.getWindow().getDecorView(), R.id.id_tui_num));
		partial.findViewById(R.id.id_del).performClick();
		((EditText) partial.findViewById(R.id.et_pro_b)).setText("有一瓶漏了");
		partial.findViewById(R.id.id_tuidan_b).performClick();
		until(partial::isFinishing);
		Map<String, Object> wash = items(order("9004")).get(0);
		assertEquals(50, ((Number) wash.get("status")).intValue());
		assertEquals(1, ((Number) wash.get("returncount")).intValue());
		until(() -> "退货申请中".equals(text(lines.getChildAt(0), R.id.refund_statas)));

		Activity whole = choose(afterSales, lines.getChildAt(1), R.id.id_zhengdan, ZhengdantuiUI.class);
		assertEquals("订单号:DD202412050001", text(whole.getWindow().getDecorView(), R.id.id_dingdanhao));
		whole.findViewById(R.id.id_tuidan).performClick();
		// Without a reason, the whole-order return is refused on the device: no progress dialog,
		// and still only the one earlier refund.
		until(() -> ShadowToast.showedToast("请输入原因"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, refunds().size());
		((EditText) whole.findViewById(R.id.et_pro)).setText("整单不要了");
		whole.findViewById(R.id.id_tuidan).performClick();
		until(whole::isFinishing);
		assertEquals(2, refunds().size());
		assertEquals("整单不要了", refunds().get(1).get("reason"));
		assertEquals(50, ((Number) items(order("9004")).get(1).get("status")).intValue());
		until(() -> "退货申请中".equals(text(lines.getChildAt(1), R.id.refund_statas)));
	}

	/** A photo that can't be uploaded is reported on both after-sales screens, and nothing is asked. */
	@Test
	public void afterSalesPhotoThatCantBeUploadedIsReported() throws Exception {
		Activity afterSales = afterSales();
		ListView lines = afterSales.findViewById(R.id.id_my_shouhoulist);
		Activity partial = choose(afterSales, lines.getChildAt(0), R.id.id_bufen, BuFengtuiUI.class);
		try {
			// A path beside the real photo that is never written, so its upload must fail.
			pickPhoto(partial, partial.findViewById(R.id.grid_img), new File(photo().getParent(), "gone.jpg").getPath());
			((EditText) partial.findViewById(R.id.et_pro_b)).setText("有一瓶漏了");
			partial.findViewById(R.id.id_tuidan_b).performClick();
			until(() -> ShadowToast.showedToast("图片上传失败"));

			// The picked photos are shared by the after-sales screens until they close.
			Activity whole = choose(afterSales, lines.getChildAt(1), R.id.id_zhengdan, ZhengdantuiUI.class);
			((EditText) whole.findViewById(R.id.et_pro)).setText("整单不要了");
			// Dropping the first toast means showedToast can only match the one from the second
			// screen.
			ShadowToast.reset();
			whole.findViewById(R.id.id_tuidan).performClick();
			until(() -> ShadowToast.showedToast("图片上传失败"));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(partial.isFinishing() || whole.isFinishing());
			// Neither screen finished and no refund was stored.
			assertEquals(0, refunds().size());
		} finally {
			// Bimp.tempSelectBitmap is static, so it is cleared even when an assertion fails,
			// keeping the bad photo out of later tests.
			Bimp.tempSelectBitmap.clear();
		}
	}

	/** Opens after-sales from the received order's row in my orders, once its two lines show. */
	private static Activity afterSales() throws Exception {
		Activity list = open(account(), R.id.id_my_buy);
		row(listed(list, R.id.order_list), "DD202412050001").findViewById(R.id.id_sh).performClick();
		Activity afterSales = Host.start(shadowOf(list).getNextStartedActivity());
		ListView lines = afterSales.findViewById(R.id.id_my_shouhoulist);
		// Waits until both of 9004's lines are laid out, because choose() takes them by position.
		until(() -> lines.getChildCount() == 2);
		return afterSales;
	}

	/** Taps the line's after-sales button and the popup's choice, and starts the screen it opens. */
	private static Activity choose(Activity screen, View line, int choice, Class<?> expected) {
		// If the apply button is not visible, the line can no longer be returned and the click
		// would do nothing.
		assertEquals(View.VISIBLE, line.findViewById(R.id.id_shengqingbt).getVisibility());
		line.findViewById(R.id.id_shengqingbt).performClick();
		// The application's latest popup is the one this click opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		return started(screen, expected);
	}

	private static Activity started(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity screen = Host.start(next);
		// The 300 ms idle lets the new screen's first load run before the caller reads it.
		Host.idle(300);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> refunds() {
		// The refund records the server keeps on order 9004.
		return (List<Map<String, Object>>) order("9004").get("refunds");
	}

	@Test
	public void receiptTakesTheCountsAndRecordsWhatCameShort() throws Exception {
		Activity list = open(account(), R.id.id_my_to_get);
		row(listed(list, R.id.order_list), "DD202412080001").findViewById(R.id.id_querenshouhuo).performClick();
		Activity receipt = Host.start(shadowOf(list).getNextStartedActivity());
		ListView lines = receipt.findViewById(R.id.order_datelis_list_sh);
		until(() -> lines.getChildCount() == 2);
		// The rice line was ordered 5; entering 9 is refused on the device as more than ordered.
		EditText rice = lines.getChildAt(0).findViewById(R.id.edit_num);
		assertEquals("5", rice.getText().toString());
		rice.setText("9");
		receipt.findViewById(R.id.id_queren).performClick();
		assertEquals("收货数量大于预定", ShadowToast.getTextOfLatestToast());
		rice.setText("3");
		receipt.findViewById(R.id.id_queren).performClick();
		// Receiving 3 of 5 moves 9003 to status 9, stores receivecount 3 and returncount 2, and
		// adds a short refund of 70.0, that is 35.0 for each missing unit.
		until(() -> status("9003") == 9);
		Map<String, Object> line = items(order("9003")).get(0);
		assertEquals(3, ((Number) line.get("receivecount")).intValue());
		assertEquals(2, ((Number) line.get("returncount")).intValue());
		Map<String, Object> owed = refunds("9003").get(0);
		assertEquals("short", owed.get("type"));
		assertEquals(70.0, ((Number) owed.get("amount")).doubleValue(), 0.001);
		until(() -> "已收货".equals(text(receipt.getWindow().getDecorView(), R.id.order_statas)));
		// Once the order is received, the confirm button is hidden.
		assertEquals(View.GONE, receipt.findViewById(R.id.id_queren).getVisibility());
	}

	@Test
	public void creditOrderIsSignedAndConfirmed() throws Exception {
		Activity list = open(account(), R.id.id_bt_my_to_buy1);
		row(listed(list, R.id.lous_lsit), "BT202412110001").findViewById(R.id.id_ll_info).performClick();
		Activity detail = Host.start(shadowOf(list).getNextStartedActivity());
		until(() -> "BT202412110001".equals(text(detail.getWindow().getDecorView(), R.id.order_no)));
		// The unsigned credit order shows the signature row and refuses confirmation until a
		// signature exists.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_qianming).getVisibility());
		detail.findViewById(R.id.id_queren).performClick();
		assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.ll_qianming).performClick();
		sign(detail);
		detail.findViewById(R.id.id_queren).performClick();
		Activity note = iou(detail);
		// The IOU screen shows the pay date and an amount of 350.00.
		assertEquals("2025-01-31", ((EditText) note.findViewById(R.id.date)).getText().toString());
		assertEquals("350.00元", text(note.getWindow().getDecorView(), R.id.money));
		// Confirmation sets status 1 and keeps the IOU on the order, with an uploaded image path
		// and the pay date.
		until(() -> status("9101") == 1);
		Map<?, ?> iou = (Map<?, ?>) order("9101").get("iou");
		assertTrue(String.valueOf(iou.get("img")).startsWith("/uploads/"));
		assertEquals("2025-01-31", iou.get("paydate"));
		until(() -> detail.findViewById(R.id.ll_qianming).getVisibility() == View.GONE);
	}

	@Test
	public void creditListReceivesAndPaysItsRows() throws Exception {
		Activity list = open(account(), R.id.id_bt_my_buy);
		ListView rows = listed(list, R.id.lous_lsit);
		// Four credit orders; the settled-but-unpaid one opens ZhiFuUI with the credit type and
		// the order number without its prefix.
		assertEquals(4, rows.getAdapter().getCount());
		View settled = row(rows, "BT202412040001");
		assertEquals("结算未付款", text(settled, R.id.id_dingdanzhuangtai_tv));
		assertEquals("去付款", text(settled, R.id.id_bt_jiesuan));
		settled.findViewById(R.id.id_bt_jiesuan).performClick();
		Intent pay = shadowOf(list).getNextStartedActivity();
		assertEquals(ZhiFuUI.class.getName(), pay.getComponent().getClassName());
		assertEquals("白条", pay.getStringExtra("type"));
		assertEquals("202412040001", ((PayInfoPbject) pay.getSerializableExtra("payinfo")).getOrderNun());

		View toReceive = row(rows, "BT202412070001");
		assertEquals("待收货", text(toReceive, R.id.id_dingdanzhuangtai_tv));
		toReceive.findViewById(R.id.id_querenshouhuo).performClick();
		Activity receipt = Host.start(shadowOf(list).getNextStartedActivity());
		until(() -> receipt.findViewById(R.id.id_queren).getVisibility() == View.VISIBLE);
		receipt.findViewById(R.id.id_queren).performClick();
		// Confirming with the default counts receives all 4 and moves 9102 to status 9.
		until(() -> status("9102") == 9);
		assertEquals(4, ((Number) items(order("9102")).get(0).get("receivecount")).intValue());
		until(() -> receipt.findViewById(R.id.id_queren).getVisibility() == View.GONE);
	}

	@Test
	public void settlingAllSoldOpensPaymentOfTheAmountDue() throws Exception {
		Activity settle = settle();
		settle.findViewById(R.id.id_jiesuan).performClick();
		Intent pay = waitForIntent(settle);
		assertEquals(ZhiFuUI.class.getName(), pay.getComponent().getClassName());
		PayInfoPbject info = (PayInfoPbject) pay.getSerializableExtra("payinfo");
		assertEquals("202412060001", info.getOrderNun());
		assertEquals("319.70", info.getTotalMoeny());
		// Selling everything pays 319.70 in full and moves 9103 to status 11 with that amount as
		// actualpay.
		assertEquals(11, status("9103"));
		assertEquals(319.7, ((Number) order("9103").get("actualpay")).doubleValue(), 0.001);
	}

	/** Sold short, the rest can go back: only what was sold is to pay. */
	@Test
	public void settlingShortReturnsTheRest() throws Exception {
		Activity settle = settle();
		// Selling 1 leaves returncount 3, so the rice line held 4; choosing refund returns the 3
		// as an unsold refund, and the amount to pay drops by 105.00 to 214.70.
		soldRice(settle, "1");
		clickButton(ShadowDialog.getLatestDialog(), "退款");
		Intent pay = waitForIntent(settle);
		assertEquals("214.70", ((PayInfoPbject) pay.getSerializableExtra("payinfo")).getTotalMoeny());
		assertEquals(11, status("9103"));
		assertEquals(3, ((Number) items(order("9103")).get(0).get("returncount")).intValue());
		assertEquals("unsold", refunds("9103").get(0).get("type"));
	}

	@Test
	public void sellingTheRestOnCreditSignsANewOrderForIt() throws Exception {
		Activity settle = settle();
		soldRice(settle, "1");
		// Continuing to sell opens ContinuedSale for the 3 unsold units, 105.00 in all, under a
		// new DD order code read from the screen.
		clickButton(ShadowDialog.getLatestDialog(), "继续售卖");
		Intent next = waitForIntent(settle);
		assertEquals(ContinuedSale.class.getName(), next.getComponent().getClassName());
		Activity rest = Host.start(next);
		assertEquals("共1件商品", text(rest.getWindow().getDecorView(), R.id.order_count_sh));
		assertEquals("￥105.00", text(rest.getWindow().getDecorView(), R.id.tv_shiji));
		String code = text(rest.getWindow().getDecorView(), R.id.order_no_sh);
		assertTrue(code.startsWith("DD"));
		// The new order must be signed and given an IOU; only then does payment for the sold part
		// open at 214.70.
		rest.findViewById(R.id.shouhuo_ben).performClick();
		sign(rest);
		rest.findViewById(R.id.id_queren).performClick();
		iou(rest);
		Intent pay = waitForIntent(rest);
		assertEquals("214.70", ((PayInfoPbject) pay.getSerializableExtra("payinfo")).getTotalMoeny());
		assertEquals(11, status("9103"));
		Map<String, Object> more = Data.find(ShopServer.startOnce().data().list("orders"), "code", code);
		// The new order is stored with status 9, one line of count 3, and actualpay 105.0.
		assertEquals(9, ((Number) more.get("status")).intValue());
		assertEquals(1, items(more).size());
		assertEquals(3, ((Number) items(more).get(0).get("count")).intValue());
		assertEquals(105.0, ((Number) more.get("actualpay")).doubleValue(), 0.001);
	}

	/** The credit list's settle row opens the settling screen for the received order. */
	private static Activity settle() throws Exception {
		Activity list = open(account(), R.id.id_bt_my_buy_after1);
		// Credit rows show the code after an order-number label, so the label is part of the
		// searched text.
		View received = row(listed(list, R.id.lous_lsit), "订单号：202412060001");
		assertEquals("去结算", text(received, R.id.id_bt_jiesuan));
		received.findViewById(R.id.id_bt_jiesuan).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(QueRengshouhuoUI.class.getName(), next.getComponent().getClassName());
		Activity settle = Host.start(next);
		ListView lines = settle.findViewById(R.id.order_datelis_list_sh);
		// Both lines must be laid out before the settle button is checked and soldRice edits the
		// first one.
		until(() -> lines.getChildCount() == 2);
		assertEquals(View.VISIBLE, settle.findViewById(R.id.id_jiesuan).getVisibility());
		return settle;
	}

	private static void soldRice(Activity settle, String count) {
		ListView lines = settle.findViewById(R.id.order_datelis_list_sh);
		((EditText) lines.getChildAt(0).findViewById(R.id.edit_num)).setText(count);
		settle.findViewById(R.id.id_jiesuan).performClick();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> refunds(String id) {
		return (List<Map<String, Object>>) order(id).get("refunds");
	}

	@Test
	public void reviewWithAPhotoIsKeptOnTheOrder() throws Exception {
		Activity list = open(account(), R.id.id_my_to_talk1);
		row(listed(list, R.id.order_list), "DD202412050001").findViewById(R.id.id_qpj_yq).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// A photo that can't be uploaded is reported; the screen left unsent keeps none of its photos.
		ActivityController<Evaluate> left = Robolectric.buildActivity(Evaluate.class, open).setup();
		ListView leftLines = left.get().findViewById(R.id.comment_list);
		until(() -> leftLines.getChildCount() == 2);
		pickPhoto(left.get(), leftLines.getChildAt(0).findViewById(R.id.grid_img), new File(photo().getParent(), "gone.jpg").getPath());
		left.get().findViewById(R.id.comment_btn).performClick();
		until(() -> ShadowToast.showedToast("图片上传失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		left.pause().stop().destroy();

		Activity review = Host.start(open);
		ListView lines = review.findViewById(R.id.comment_list);
		until(() -> lines.getChildCount() == 2);

		review.findViewById(R.id.comment_btn).performClick();
		// Empty review text is refused on the device: no progress dialog, and no comment stored.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(order("9004").get("comment"));

		((EditText) lines.getChildAt(0).findViewById(R.id.edit_comment)).setText("洗得干净");
		((EditText) lines.getChildAt(1).findViewById(R.id.edit_comment)).setText("味道不错");
		RatingBar stars = lines.getChildAt(0).findViewById(R.id.rating_comment);
		long time = android.os.SystemClock.uptimeMillis();
		// A tap at half the bar's width is expected to give 3 stars.
		float three = stars.getWidth() * 0.5f;
		stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, three, 5, 0));
		stars.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, three, 5, 0));
		assertEquals(3, (int) stars.getRating());
		pickPhoto(review, lines.getChildAt(0).findViewById(R.id.grid_img), photo().getPath());
		// Each line keeps its own choice: ticking the second line's box and taking it back leaves the first's.
		lines.getChildAt(0).findViewById(R.id.cb_showname).performClick();
		lines.getChildAt(1).findViewById(R.id.cb_showname).performClick();
		lines.getChildAt(1).findViewById(R.id.cb_showname).performClick();
		review.findViewById(R.id.comment_btn).performClick();
		until(review::isFinishing);

		Map<?, ?> comment = (Map<?, ?>) order("9004").get("comment");
		assertEquals(5, ((Number) comment.get("gooddescription")).intValue());
		List<?> lineComments = (List<?>) comment.get("items");
		// Only one line comment is stored, and it belongs to the first line.
		assertEquals(1, lineComments.size());
		Map<?, ?> washed = (Map<?, ?>) lineComments.get(0);
		assertEquals("洗得干净", washed.get("content"));
		assertEquals(3, ((Number) washed.get("star")).intValue());
		assertEquals(1, ((Number) washed.get("showname")).intValue());
		// The pattern allows no comma, so exactly one uploaded image path is stored for the line.
		assertTrue(String.valueOf(washed.get("imgs")).matches("/uploads/[^,]+"));
	}

	/** Picks the picture at the path, through the picker that the screen's empty photo grid opens. */
	private static void pickPhoto(Activity screen, GridView photos, String path) {
		// Item 0 of the empty grid starts ImageGridActivity for a result, which is answered with a
		// one-item list holding the path.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		ImageItem photo = new ImageItem();
		photo.path = path;
		picked.add(photo);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
	}

	/** A picture in the device's storage, as the picker would list it. */
	private static File photo() throws Exception {
		// The same cache-dir file on every call, rewritten as a 40x40 JPEG at quality 90; callers
		// also use its folder for a path that is never written.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	// ---- helpers shared by the order tests ----

	/** Starts the program, logs in as shop01 and opens the account tab. */
	static Activity account() throws Exception {
		Activity screen = Host.startApp();
		Activity next = Host.logIn("shop01", "123456");
		// logIn may return the tab screen itself; if it returns another screen, the screen from
		// startApp is the TabUI. setTab(4) selects the account tab, and currentTab returns its
		// activity.
		TabUI tabUI = (TabUI) (next instanceof TabUI ? next : screen);
		tabUI.setTab(4);
		return Host.currentTab(tabUI);
	}

	/** Taps the view and returns the screen it opens, once its first reply has been shown. */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		// Fails if nothing starts within 3000 ms; the 600 ms idle then lets the first reply
		// arrive.
		Activity next = Host.waitForStart(from, 3000);
		assertNotNull(next);
		Host.idle(600);
		return next;
	}

	/** The screen's list, once its first page is shown. */
	static ListView listed(Activity screen, int id) {
		ListView list = screen.findViewById(id);
		// Waits for an adapter and at least one laid-out row, so an empty list times out here.
		until(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return list;
	}

	static void until(BooleanSupplier condition) {
		// A 10 s wall-clock deadline; each pass idles 50 ms through Host so posted replies run,
		// and the assertion fails the test once time is up.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Host.idle(50);
		}
	}

	static Intent waitForIntent(Activity activity) {
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		// getNextStartedActivity removes the intent it returns, so each started screen is handed
		// out once.
		while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
			assertTrue("nothing started", System.currentTimeMillis() < end);
			Host.idle(50);
		}
		return next;
	}

	/** The list's row showing the text. */
	static View row(ListView rows, String text) {
		// Only laid-out children are searched, so a row scrolled out of view is not found; the
		// tall screen qualifier on the class gives room for more rows.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (shows(rows.getChildAt(i), text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static boolean shows(View view, String text) {
		// Depth-first; a TextView matches when its text contains the wanted text anywhere, so a
		// label around it still counts.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static String text(View root, int id) {
		// Fails with an exception if the id is missing under root or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void clickButton(Dialog dialog, String label) {
		// Fails unless a view with exactly that label is found and its click is handled.
		assertTrue(click(dialog.getWindow().getDecorView(), label));
	}

	private static boolean click(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			// performClick returns true only when a click listener ran, so a matching label
			// without a listener lets the search go on.
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Plays the signature pad the screen opened (request 11) and gives its picture back. */
	static void sign(Activity screen) {
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(11, asked.requestCode);
		// The for-result intent also sits in the plain started queue; taking it here keeps later
		// waitForIntent calls from returning the pad.
		assertEquals(asked.intent, shadowOf(screen).getNextStartedActivity());
		Activity pad = Host.start(asked.intent);
		// The drawing view is the pad's first child; a three-point stroke draws something before
		// OK is pressed.
		View drawing = ((ViewGroup) pad.findViewById(R.id.shouhui_pad)).getChildAt(0);
		long time = android.os.SystemClock.uptimeMillis();
		drawing.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 40, 40, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 200, 60, 0));
		pad.findViewById(R.id.shouhui_ok).performClick();
		// The pad answers with result code 12, which is passed back to the screen together with
		// its result intent.
		assertEquals(12, shadowOf(pad).getResultCode());
		shadowOf(screen).receiveResult(asked.intent, 12, shadowOf(pad).getResultIntent());
		// The signature uploads on a worker thread; the screen keeps its address in mImgurl.
		until(() -> signature(screen) != null);
	}

	private static Object signature(Activity screen) {
		try {
			// Reads the private field by reflection; if the field is absent, the test fails at
			// once with IllegalStateException.
			java.lang.reflect.Field field = screen.getClass().getDeclaredField("mImgurl");
			field.setAccessible(true);
			return field.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays the IOU screen the screen opened (request 13): confirms it and gives its picture back. */
	static Activity iou(Activity screen) {
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(13, asked.requestCode);
		assertEquals(asked.intent, shadowOf(screen).getNextStartedActivity());
		Activity iou = Host.start(asked.intent);
		// Confirming the IOU returns code 13; the IOU activity is returned so callers can check
		// its date and amount.
		iou.findViewById(R.id.id_queren).performClick();
		assertEquals(13, shadowOf(iou).getResultCode());
		shadowOf(screen).receiveResult(asked.intent, 13, shadowOf(iou).getResultIntent());
		return iou;
	}

	static Map<String, Object> order(String id) {
		try {
			// Goes through ShopServer.startOnce() because the helper is static; an IOException
			// becomes an IllegalStateException.
			return Data.find(ShopServer.startOnce().data().list("orders"), "id", id);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static int status(String id) {
		// The status is stored as a Number, so it is read through intValue.
		return ((Number) order(id).get("status")).intValue();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> items(Map<String, Object> order) {
		return (List<Map<String, Object>>) order.get("items");
	}
}
