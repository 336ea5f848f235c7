/*
 * Drives the account tab's wallet, points, points-order, feedback and settings screens under
 * Robolectric against an in-process shop server whose data lists the tests seed and then read
 * back. A test either reaches its screen from the account tab through MemberTest's helpers, or
 * builds the screen directly after Host.logIn. It then taps views and polls with Host.until until
 * the server's reply shows in the UI. Each test checks both what the screen shows and what the
 * server stored. setUp takes the server before each test and tearDown calls Host.settle after it.
 */
package com.lannevan.dfcd.shd;

import static com.lannevan.dfcd.shd.MemberTest.accountTab;
import static com.lannevan.dfcd.shd.MemberTest.record;
import static com.lannevan.dfcd.shd.MemberTest.rowText;
import static com.lannevan.dfcd.shd.MemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannevan.dfcd.shd.ui.UserLienceActivity;
import com.lannevan.dfcd.shd.ui.vip.FeedBackUI;
import com.lannevan.dfcd.shd.ui.vip.MoneyDetail;
import com.lannevan.dfcd.shd.ui.vip.My_Money;
import com.lannevan.dfcd.shd.ui.vip.PtorderInfoDetails;
import com.lannevan.dfcd.shd.ui.vip.PtorderListUI;
import com.lannevan.dfcd.shd.ui.vip.ShezhiUI;
import com.lannevan.dfcd.shd.ui.vip.SocreUI;
import com.lannevan.dfcd.shd.ui.vip.Useragreements;
import com.lannevan.dfcd.shd.ui.vip.VipUI;
import com.lannevan.dfcd.shd.utils.MoneyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import shopserver.Data;
import shopserver.ShopServer;

/** The wallet and withdrawals, points and points orders, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class MemberWalletTest {

	/**
	 * The server's lists are changed directly here to seed finance, point and order records, and
	 * read back to check what the app sent.
	 */
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/**
	 * Looks up the test account's row in the server's users list by name; the withdrawal tests
	 * read and overwrite its balance through it.
	 */
	private Map<String, Object> shop01() {
		return Data.find(server.data().list("users"), "name", "shop01");
	}

	/**
	 * Polls for the latest toast to equal the text for up to 5000 ms; used where the toast follows
	 * a server reply, while checks made on the device read the toast at once.
	 */
	private static boolean toasted(String text) {
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Opens the withdrawal dialog, types the amount and confirms. */
	private static void withdraw(My_Money wallet, String amount) {
		wallet.findViewById(R.id.my_money_tixian).performClick();
		// The dialog is taken as the latest one, so the click must open it without waiting; the
		// remark is filled every time, so only the amount decides which check fires.
		MoneyDialog dialog = (MoneyDialog) ShadowDialog.getLatestDialog();
		dialog.getInput_money().setText(amount);
		dialog.getEditText().setText("提到银行卡");
		// Pressed by its label; an empty amount or one above the shown balance is refused before
		// anything is sent.
		Host.clickInDialog("确定");
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void walletShowsTheBalanceAndTakesAWithdrawal() {
		// One outgoing finance record of 35.0 for user 1; the wallet list must show exactly this
		// row: description, time, then the amount with a minus sign and two decimals.
		record(server.data().list("finance"), "id", "8001", "userid", "1", "type", 0, "money", 35.0,
				"description", "订单支付", "createtime", "2026-12-01 10:00:00");
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_moenys).performClick();
		My_Money wallet = Host.start(shadowOf(vip).getNextStartedActivity());
		// The seeded balance of 500 is shown with the currency sign and two decimals.
		assertTrue(Host.until(() -> "￥500.00".equals(text(wallet, R.id.tv_money)), 5000));
		ListView finance = wallet.findViewById(R.id.list_finance);
		assertTrue(Host.until(() -> finance.getAdapter() != null && finance.getAdapter().getCount() == 1, 5000));
		assertEquals("订单支付2026-12-01 10:00:00-35.00", rowText(finance, 0));

		// Withdrawing 100 from 500 must add one withdrawal record and leave 400 on the server.
		withdraw(wallet, "100");
		assertTrue(Host.until(() -> server.data().list("withdrawals").size() == 1, 5000));
		assertEquals(400.0, ((Number) shop01().get("balance")).doubleValue(), 0.001);

		wallet.findViewById(R.id.my_money_jilu).performClick();
		MoneyDetail records = Host.start(shadowOf(wallet).getNextStartedActivity());
		ListView list = records.findViewById(R.id.money_listview);
		assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
		// Only the start of the row is compared: the amount as a double (100.0), the remark and
		// the unprocessed status.
		assertTrue(rowText(list, 0).startsWith("提现金额100.0备注提到银行卡状态未处理"));
	}

	@Test
	public void withdrawalMustBeGivenAndWithinTheBalance() {
		Host.logIn("shop01", "123456");
		My_Money wallet = Robolectric.buildActivity(My_Money.class).setup().get();
		assertTrue(Host.until(() -> "￥500.00".equals(text(wallet, R.id.tv_money)), 5000));
		// An empty amount, and 600 against a balance of 500, are both refused on the device, so
		// the toast is read straight away without polling.
		withdraw(wallet, "");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		withdraw(wallet, "600");
		assertEquals("输入金额不能大于余额", ShadowToast.getTextOfLatestToast());

		// Spent elsewhere since the screen showed 500: the server holds the line.
		shop01().put("balance", 50.0);
		// The server balance is now 50 while the screen still shows 500, so the device check
		// passes and the request is sent; the server refuses it, keeping the balance at 50 and
		// storing no withdrawal.
		withdraw(wallet, "100");
		assertTrue(toasted("提现金额不能大于余额"));
		assertEquals(50.0, ((Number) shop01().get("balance")).doubleValue(), 0.001);
		assertTrue(server.data().list("withdrawals").isEmpty());
	}

	@Test
	public void pointsShowTheirRecordsAndOrdersAreReceivedAndDeleted() {
		List<Map<String, Object>> points = server.data().list("pointrecords");
		// A +5 earning and a -30 spending (type 1); the score list shows them newest first, with
		// the sign following the type.
		record(points, "id", "8201", "userid", "1", "fromtype", 2, "type", 0, "points", 5, "time", "2026-12-01 08:00:00");
		record(points, "id", "8202", "userid", "1", "fromtype", 4, "type", 1, "points", 30, "time", "2026-12-02 08:00:00");
		List<Map<String, Object>> orders = server.data().list("pointorders");
		record(orders, "id", "8101", "ordernum", "PT8101", "userid", "1", "productname", "保温杯", "productcount", 1,
				"points", 100, "receivename", "张三", "receivetel", "13800138000", "provincename", "浙江省", "cityname",
				"杭州市", "areaname", "西湖区", "address", "文三路100号", "status", 2, "createtime", "2026-12-01 09:00:00");
		record(orders, "id", "8102", "ordernum", "PT8102", "userid", "1", "productname", "购物袋", "productcount", 2,
				"points", 60, "status", 3, "createtime", "2026-12-02 09:00:00");
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_score_layout).performClick();
		SocreUI score = Host.start(shadowOf(vip).getNextStartedActivity());
		ListView records = score.findViewById(R.id.id_sign_record);
		// 120 is not the sum of these records (5 - 30); waiting on both the score and the adapter
		// keeps the row reads below from running before the reply lands.
		assertTrue(Host.until(() -> "120".equals(text(score, R.id.id_score)) && records.getAdapter() != null, 5000));
		assertEquals("订单消费2026-12-02 08:00:00-30", rowText(records, 0));
		assertEquals("签到2026-12-01 08:00:00+5", rowText(records, 1));

		vip.findViewById(R.id.id_my_jf).performClick();
		PtorderListUI list = Host.start(shadowOf(vip).getNextStartedActivity());
		ListView rows = list.findViewById(R.id.ptorder_lsit);
		assertTrue(Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000));
		// Position 1 is 8101, the earlier order, with the to-receive status and its address parts
		// joined; 8102 comes first.
		rows.performItemClick(null, 1, 1);
		PtorderInfoDetails details = Host.start(shadowOf(list).getNextStartedActivity());
		assertEquals("待收货", text(details, R.id.ptorder_statas));
		assertEquals("浙江省杭州市西湖区文三路100号", text(details, R.id.ptaddress));

		// A row that showed the order to receive, reused for the received one, offers only delete.
		View reused = rows.getAdapter().getView(0, rows.getAdapter().getView(1, null, rows), rows);
		assertEquals(View.GONE, reused.findViewById(R.id.tv_qrsh).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_delete).getVisibility());
		// Confirming receipt on a fresh view of 8101 sets its server status to 3, the status 8102
		// already had.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_qrsh).performClick();
		Host.clickInDialog("确定");
		// The dialog closes once the app has the reply, as the user sees it.
		assertTrue(Host.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals("3", String.valueOf(orders.get(0).get("status")));
		// Deleting row 0 removes 8102, so only 8101 remains in the server list.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_delete).performClick();
		Host.clickInDialog("确定");
		assertTrue(Host.until(() -> orders.size() == 1, 5000));
		assertEquals("8101", orders.get(0).get("id"));
	}

	@Test
	public void feedbackIsSent() {
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_server_layout).performClick();
		FeedBackUI feedback = Host.start(shadowOf(vip).getNextStartedActivity());
		((EditText) feedback.findViewById(R.id.edit_id)).setText("希望增加夜间配送");
		((EditText) feedback.findViewById(R.id.input_phone)).setText("13800138000");
		feedback.findViewById(R.id.submit_btn).performClick();
		// Waiting until the screen finishes gives the submission time to reach the feedbacks list
		// before it is read.
		assertTrue(Host.until(feedback::isFinishing, 5000));
		assertEquals("希望增加夜间配送", server.data().list("feedbacks").get(0).get("content"));
	}

	@Test
	public void feedbackMustBeGivenAndStopsAt300Characters() {
		Host.logIn("shop01", "123456");
		FeedBackUI feedback = Robolectric.buildActivity(FeedBackUI.class).setup().get();
		EditText content = feedback.findViewById(R.id.edit_id);
		// Empty content is refused on the device, so the toast is read without waiting.
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

		StringBuilder longText = new StringBuilder();
		// 35 repeats of a 10-character phrase make 350 characters; the field keeps 300, and its
		// counter reads 300/300.
		for (int i = 0; i < 35; i++) {
			longText.append("配送时间可以再早一些");
		}
		content.setText(longText);
		assertEquals(300, content.getText().length());
		assertEquals("300/300", text(feedback, R.id.input_sum));
		feedback.findViewById(R.id.submit_btn).performClick();
		// With the content at the limit, the missing phone-or-email field is the next check to
		// fail.
		assertEquals("手机号或邮箱不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.input_phone)).setText("shop01@example.com");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertTrue(Host.until(feedback::isFinishing, 5000));
		// The server stores the clipped text, 300 characters long.
		assertEquals(300, String.valueOf(server.data().list("feedbacks").get(0).get("content")).length());
	}

	@Test
	public void settingsOpenTheirArticlesAndClearTheCache() throws Exception {
		VipUI vip = accountTab();
		// A 2048-byte file in the cache dir makes the settings screen report 2.00KB; after
		// clearing, the screen shows 0K and the file is gone.
		File cached = new File(vip.getCacheDir(), "page.cache");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		vip.findViewById(R.id.id_my_shezhi_layout).performClick();
		ShezhiUI settings = Host.start(shadowOf(vip).getNextStartedActivity());
		assertEquals("当前版本号：1.0", text(settings, R.id.tv_version));
		assertEquals("2.00KB", text(settings, R.id.size));
		ListView articles = settings.findViewById(R.id.list_set);
		assertTrue(Host.until(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 2, 5000));
		assertTrue(rowText(articles, 0).contains("关于我们"));

		// Position 1 is the user agreement; its title travels as the name extra, and the article
		// screen loads the article page from the server host.
		articles.performItemClick(null, 1, 1);
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals("用户协议", open.getStringExtra("name"));
		Useragreements article = Host.start(open);
		WebView page = article.findViewById(R.id.wv_web);
		assertEquals(ShopServer.HOST + "/art/artinfo.html?id=93", shadowOf(page).getLastLoadedUrl());

		settings.findViewById(R.id.id_qingkonghuancun).performClick();
		Host.clickInDialog("确定");
		assertEquals("0K", text(settings, R.id.size));
		assertFalse(cached.exists());

		// The message-push row opens UserLienceActivity.
		settings.findViewById(R.id.id_jieshouxiaoxituisong).performClick();
		assertEquals(UserLienceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
