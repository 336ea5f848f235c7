/*
 * Drives the home screen's topic, hot-zone, discover, article, licence, turntable and scan screens
 * under Robolectric, checking which URL each WebView was told to load and what the app starts when
 * a link is tapped. The shadow WebView renders nothing, so page fetches the last loaded URL over
 * HTTP from ShopServer, links pulls the href values out of that HTML, and follow hands one back to
 * the screen's WebViewClient as a tap would. The static helpers imported from HomeTest log in,
 * drain the started intents and classify them as product, shop or WebUI opens. setUp gets a
 * freshly reset server for each test, and tearDown lets requests still in flight finish first.
 */
package com.lannevan.dfcd.shd;

import static com.lannevan.dfcd.shd.HomeTest.home;
import static com.lannevan.dfcd.shd.HomeTest.isProduct;
import static com.lannevan.dfcd.shd.HomeTest.isShop;
import static com.lannevan.dfcd.shd.HomeTest.opens;
import static com.lannevan.dfcd.shd.HomeTest.started;
import static com.lannevan.dfcd.shd.HomeTest.tap;
import static com.lannevan.dfcd.shd.HomeTest.text;
import static com.lannevan.dfcd.shd.HomeTest.url;
import static com.lannevan.dfcd.shd.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.UserLienceActivity;
import com.lannevan.dfcd.shd.ui.WebUI;
import com.lannevan.dfcd.shd.ui.find.FindUI;
import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.home.Turntable;
import com.lannevan.dfcd.shd.utils.Java4HtmlUtils;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.Data;
import shopserver.ShopServer;

/** The topic and web pages (served by host as HTML, the test playing the WebView), and scanning. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

	/**
	 * Set in setUp and reset to its seed data before each test; tests edit its lists directly to
	 * shape what the app will receive.
	 */
	ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	/** What the screen's WebView loaded, fetched from host as the WebView does. */
	private static String page(Activity screen, int webViewId) throws Exception {
		return fetch(loaded(screen, webViewId), null);
	}

	private static String loaded(Activity screen, int webViewId) {
		// Robolectric records the URL passed to the WebView instead of loading it, so this is what
		// the screen asked for, not a rendered page.
		return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
	}

	/**
	 * With a null form this is a plain GET; with a form, setDoOutput plus writing the body makes
	 * HttpURLConnection send a POST with the UTF-8 bytes as its body.
	 */
	private static String fetch(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// The reply is read only after any body has been sent; an error status makes
		// getInputStream throw, which fails the test.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static List<String> links(String html) {
		List<String> links = new ArrayList<String>();
		// Only double-quoted href attributes are found, in page order; &amp; is turned back into &
		// so the link matches what the WebView would hand over, e.g. a?x=1&amp;y=2 becomes
		// a?x=1&y=2.
		for (Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html); m.find(); ) {
			links.add(m.group(1).replace("&amp;", "&"));
		}
		return links;
	}

	/** The user taps the link: the WebView hands it to the screen's WebViewClient. */
	private static void follow(Activity screen, int webViewId, String link) {
		WebView view = (WebView) screen.findViewById(webViewId);
		// The client must return true, meaning the screen handled the link itself rather than
		// letting the WebView load it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void topicPagesOpenTheirGoods() throws Exception {
		HomeUI home = home("shop01", "123456");
		home.findViewById(R.id.rl_new).performClick();
		// started(home) returns the last intent home fired and empties the queue, so the click's
		// intent is the one opened here.
		Activity topic = Host.start(started(home));
		assertEquals("新品上市", text(topic, R.id.title));
		assertEquals(ShopServer.HOST + "/api/app/home/topicDet?ch=0&topicid=61", loaded(topic, R.id.vip_wv));
		String html = page(topic, R.id.vip_wv);
		assertTrue(html.contains("可乐 330ml"));
		// Link order follows the page, so get(1) below is the link to product 1003.
		assertEquals("[url://prodetailed|||1001, url://prodetailed|||1003]", links(html).toString());
		follow(topic, R.id.vip_wv, links(html).get(1));
		assertTrue(isProduct(started(topic), "1003"));

		home.findViewById(R.id.iv_image02).performClick();
		Activity brand = Host.start(started(home));
		assertEquals("酒水饮料", text(brand, R.id.title));
		String brandPage = page(brand, R.id.vip_wv);
		assertTrue(brandPage.contains("纯生啤酒 500ml"));
		// The brand page's first link also leads to product 1003.
		follow(brand, R.id.vip_wv, links(brandPage).get(0));
		assertTrue(isProduct(started(brand), "1003"));
	}

	@Test
	public void qualityIndexOpensShopsTopicsAndGoods() throws Exception {
		HomeUI home = home("shop01", "123456");
		// Tapping position 3 of the home tile grid opens the index screen, which loads the topic
		// page without a topic id.
		tap(home, R.id.mgv_home_tab, 3);
		Activity index = Host.start(started(home));
		assertEquals(ShopServer.HOST + "/api/app/home/topicDet?ch=0", loaded(index, R.id.vip_wv));
		List<String> links = links(page(index, R.id.vip_wv));
		assertEquals("url://shophome|||11", links.get(0));
		follow(index, R.id.vip_wv, links.get(0));
		assertTrue(isShop(started(index), "11"));

		// Only the prefix with topic 61 is checked; whatever follows it may vary, and following it
		// must open WebUI titled with that topic's name.
		String special = links.get(2);
		assertTrue(special, special.startsWith("url://specialtopic|||61|||"));
		follow(index, R.id.vip_wv, special);
		Intent open = started(index);
		assertTrue(opens(open, WebUI.class));
		assertEquals("新品上市", open.getStringExtra("title"));
		WebUI web = Host.start(open);
		String html = page(web, R.id.wv_web);
		// The first link on the topic page WebUI shows opens product 1001.
		follow(web, R.id.wv_web, links(html).get(0));
		assertTrue(isProduct(started(web), "1001"));

		// A link typed here rather than taken from the page still goes through the client, which
		// dispatches on the link's scheme and id.
		follow(index, R.id.vip_wv, "url://prodetailed|||1005");
		assertTrue(isProduct(started(index), "1005"));
	}

	@Test
	public void hotZoneListsBestSellers() throws Exception {
		HomeUI home = home("shop01", "123456");
		home.findViewById(R.id.rl_home_lft).performClick();
		Activity hot = Host.start(started(home));
		// The hot zone loads a different endpoint, with ch=1 rather than the ch=0 of the topic
		// pages.
		assertEquals(ShopServer.HOST + "/api/app/home/topicjbzq?ch=1", loaded(hot, R.id.vip_wv));
		String link = links(page(hot, R.id.vip_wv)).get(0);
		assertEquals("url://prodetailed|||1003", link);
		follow(hot, R.id.vip_wv, link);
		assertTrue(isProduct(started(hot), "1003"));
	}

	@Test
	public void discoverTabListsTheIntroArticles() throws Exception {
		// The discover tab is reached without logging in; tab 3 is selected first, and
		// Host.currentTab starts that tab's activity.
		TabUI tabs = (TabUI) Host.startApp();
		tabs.setTab(3);
		FindUI find = (FindUI) Host.currentTab(tabs);
		String html = page(find, R.id.web_view);
		assertTrue(html.contains("平台介绍"));
		List<String> links = links(html);
		assertEquals(2, links.size());
		// These links are relative paths carrying the article id and a URL-encoded name.
		assertTrue(links.get(0).startsWith("/art/artinfo.html?id=96&name="));
		// The name is what follows the 5 characters of name=, decoded as UTF-8.
		assertEquals("平台简介", URLDecoder.decode(links.get(0).substring(links.get(0).indexOf("name=") + 5), "UTF-8"));
	}

	@Test
	public void webPageDialsFollowsLinksAndGoesBack() throws Exception {
		HomeUI home = home("shop01", "123456");
		// The article's content is changed before the click so the page carries a tel: link, which
		// the client must turn into an ACTION_DIAL intent instead of loading.
		Data.find(server.data().list("articles"), "id", "94").put("content", "请致电<a href=\"tel:4008000000\">客服</a>");
		home.findViewById(R.id.home_middle_news_ll).performClick();
		WebUI web = Host.start(started(home));
		String first = loaded(web, R.id.wv_web);
		assertEquals("春节物流安排通知", text(web, R.id.title));
		String html = page(web, R.id.wv_web);
		assertTrue(html.contains("<h1>春节物流安排通知</h1>"));
		follow(web, R.id.wv_web, links(html).get(0));
		Intent dial = started(web);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString());

		// An http link on the server is loaded in place in the same WebView rather than opening a
		// new screen.
		follow(web, R.id.wv_web, ShopServer.HOST + "/art/artinfo.html?id=95");
		assertEquals(ShopServer.HOST + "/art/artinfo.html?id=95", loaded(web, R.id.wv_web));
		// The first back key returns the WebView to the first page and keeps the screen open; only
		// the second one finishes it.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(first, loaded(web, R.id.wv_web));
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void licenceAndTurntableOpenTheirLocalPages() throws Exception {
		Host.startApp();
		UserLienceActivity licence = Robolectric.buildActivity(UserLienceActivity.class).setup().get();
		// Both screens load pages bundled under the app's h5 assets rather than from the server.
		assertEquals("file:///android_asset/h5/licence.html", loaded(licence, R.id.licence_view));
		assertEquals("用户协议", text(licence, R.id.title));
		licence.findViewById(R.id.back).performClick();
		assertTrue(licence.isFinishing());

		Host.logIn("shop01", "123456");
		Turntable wheel = Robolectric.buildActivity(Turntable.class).setup().get();
		// The token stored at log-in is read back, so the expected URL is built from the same
		// value the screen used.
		String token = Util.getDataOut(wheel, "token");
		assertEquals("file:///android_asset/h5/Turntable.html?ch=1&token=" + token, loaded(wheel, R.id.vip_wv));
		// The page draws through host and tells the app what came out.
		String reply = fetch(ShopServer.HOST + "/api/app/point/lottery", "ch=1&token=" + token);
		// Keeps only the desc value of the JSON reply; if the reply had no desc field, replaceAll
		// would leave it whole.
		String desc = reply.replaceAll(".*\"desc\":\"([^\"]*)\".*", "$1");
		// The page reaches the app through the JavaScript interface registered under the name
		// Android; calling alertShowMsg directly plays the page's own call.
		Java4HtmlUtils bridge = (Java4HtmlUtils) shadowOf((WebView) wheel.findViewById(R.id.vip_wv)).getJavascriptInterface("Android");
		bridge.alertShowMsg(desc);
		Host.idle(100);
		assertEquals(desc, ShadowToast.getTextOfLatestToast());
		// A turn costs 10 of the 120 points; a prize gives its points back.
		long prize = desc.equals("谢谢参与") ? 0 : Long.parseLong(desc.replaceAll("\\D", ""));
		assertEquals(110 + prize, Data.find(server.data().list("users"), "id", "1").get("points"));
	}

	@Test
	public void scanningAShopCodeOpensTheShop() throws Exception {
		HomeUI home = home("shop01", "123456");
		home.findViewById(R.id.tv_home_scan).performClick();
		Intent scan = started(home);
		CaptureActivity capture = Host.start(scan);
		// A zeroed frame holds no code, so decode returns false and the screen starts nothing.
		assertFalse(capture.decode(new byte[320 * 240 * 3 / 2], 320, 240));
		assertNull(shadowOf(capture).getNextStartedActivity());
		// A URL whose host is not ShopServer's still opens a shop, the one named by its id
		// parameter, and the capture screen finishes.
		assertTrue(capture.decode(frame("http://shop.example/jk/ShopMain_a.html?id=12&from=qr"), 320, 240));
		assertTrue(isShop(started(capture), "12"));
		assertTrue(capture.isFinishing());

		// Each case starts a fresh capture screen from the same scan intent, since the previous
		// one has finished.
		CaptureActivity link = Host.start(scan);
		assertTrue(link.decode(frame(ShopServer.HOST + "/art/artinfo.html?id=95"), 320, 240));
		Intent web = started(link);
		assertTrue(opens(web, WebUI.class));
		assertEquals(ShopServer.HOST + "/art/artinfo.html?id=95", url(web));

		CaptureActivity words = Host.start(scan);
		// Text that is not a URL is shown in a dialog, and its positive button finishes the
		// capture screen once the looper has run.
		assertTrue(words.decode(frame("货号 A-1001"), 320, 240));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("货号 A-1001", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(50);
		assertTrue(words.isFinishing());
	}

	/** A camera frame (YUV, luminance first) showing the QR code of the text. */
	private static byte[] frame(String text) throws Exception {
		// Asking for UTF-8 lets text outside Latin-1, such as the Chinese sample, be encoded.
		java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 320, 240, hints);
		// The first 320 * 240 = 76800 bytes are luminance and the last 38400 are colour, which
		// stays zero.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				// Dark modules become 0 and light ones 255, stored as the byte -1; QRCodeWriter
				// has already scaled the code, quiet zone included, to 320 x 240.
				frame[y * 320 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}
}
