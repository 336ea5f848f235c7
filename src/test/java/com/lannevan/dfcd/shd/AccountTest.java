/*
 * Drives the account screens under Robolectric against a ShopServer obtained from Host. Each test
 * checks what the app stores, read through Util.getDataOut, and what the server's users data ends
 * up holding. A test either starts the app or builds one activity, types into EditTexts, clicks,
 * and waits with Host.until for asynchronous replies. The tests rely on the server knowing shop01
 * with password 123456 and shop02 with abcdef, with shop02 having no pay password. tearDown calls
 * Host.settle after every test.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.vip.Forget_Paypwd;
import com.lannevan.dfcd.shd.ui.vip.Setting_Paypwd;
import com.lannevan.dfcd.shd.ui.vip.Updata_Paypwd;
import com.lannevan.dfcd.shd.ui.vip.UpdataPwd;
import com.lannevan.dfcd.shd.ui.vip.UserInfoUI;
import com.lannevan.dfcd.shd.ui.vip.VipUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.GetBackPwdUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.other.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import shopserver.Data;
import shopserver.ShopServer;

/** Logging in, staying logged in, logging out, and the login and pay passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	private Map<String, Object> user(String name) {
		// Finds a user's record on the server by name, so assertions see what the server saved
		// rather than what the app shows.
		return Data.find(server.data().list("users"), "name", name);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String stored(String key) {
		// Returns the app's stored value for key; the tests treat "" as nothing stored.
		return Util.getDataOut(RuntimeEnvironment.getApplication(), key);
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void logInFromTheAccountTabSavesWhatItsReadersRead() throws Exception {
		TabUI tabUI = (TabUI) Host.startApp();
		// Tab 4 must be the account tab, since the next line casts its content to VipUI.
		tabUI.setTab(4);
		VipUI vip = (VipUI) Host.currentTab(tabUI);
		vip.findViewById(R.id.id_my_log).performClick();
		// The click only records an intent; Host.start launches the activity that intent names.
		Activity login = Host.start(shadowOf(vip).getNextStartedActivity());
		type(login, R.id.login_name, "shop01");
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_btn).performClick();
		// Waits up to 5000 ms for the login screen to start the next activity.
		Activity next = Host.waitForStart(login, 5000);

		assertTrue(next instanceof TabUI);
		String token = stored("token");
		assertFalse(token.isEmpty());
		assertEquals("1", stored("isLog"));
		assertEquals("shop01", stored("id"));
		assertEquals("123456", stored("pwd"));
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// The password is also kept in the "STSHD" store, which is separate from the one that
		// stored() reads.
		assertEquals("123456", Util.getStringData(app, "STSHD", "password", ""));
		assertEquals(token, app.getUserTicket());
		assertTrue(app.isTkenlogin());
	}

	@Test
	public void loginRefusesAnEmptyNameAndAWrongPassword() {
		Activity login = Robolectric.buildActivity(LoginUI.class).setup().get();
		type(login, R.id.login_pwd, "123456");
		login.findViewById(R.id.login_btn).performClick();
		// The empty-name check happens without a server reply, so the toast is read at once.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_name, "shop01");
		type(login, R.id.login_pwd, "wrong1");
		login.findViewById(R.id.login_btn).performClick();
		// The wrong password is refused only after the server replies, hence the wait; afterward
		// no token may be stored.
		assertTrue(Host.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("", stored("token"));
	}

	@Test
	public void heartbeatLogsInAgainOnceTheTokenHasLapsed() throws Exception {
		Host.logIn("shop01", "123456");
		String before = stored("token");
		// After server.reset the old token is expected to lapse. Idling the main looper for ten
		// seconds runs the app's scheduled work, and the test passes once a different token that
		// the server accepts is stored.
		server.reset();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(Host.until(() -> server.accepts(stored("token")), 5000));
		assertNotEquals(before, stored("token"));
	}

	@Test
	public void automaticLoginWithoutSavedAccountOpensLoginInANewTask() {
		// With no saved account and only the application as context, the login intent must carry
		// FLAG_ACTIVITY_NEW_TASK, because a non-activity context can only start an activity in a
		// new task.
		Login.AutoLogin(RuntimeEnvironment.getApplication());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginUI.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void logOutFromTheAccountTabEndsTheSession() throws Exception {
		TabUI tabUI = (TabUI) Host.logIn("shop01", "123456");
		String token = stored("token");
		tabUI.setTab(4);
		VipUI vip = (VipUI) Host.currentTab(tabUI);
		vip.findViewById(R.id.id_my_exit).performClick();
		// Logging out asks for confirmation, which is given by clicking the dialog's 确定 button.
		Host.clickInDialog("确定");
		Activity login = Host.waitForStart(vip, 5000);

		assertTrue(login instanceof LoginUI);
		assertEquals("", stored("token"));
		// Logging out must clear the local token, and the server must also stop accepting the old
		// token.
		assertFalse(server.accepts(token));
	}

	@Test
	public void forgottenLoginPasswordIsResetWithTheSmsCode() {
		Activity login = Robolectric.buildActivity(LoginUI.class).setup().get();
		login.findViewById(R.id.login_forget).performClick();
		GetBackPwdUI back = Host.start(shadowOf(login).getNextStartedActivity());
		type(back, R.id.et_back_phone, "13800138000");
		back.findViewById(R.id.tv_code).performClick();
		assertTrue(Host.until(() -> server.smsCode("13800138000") != null, 5000));

		// A wrong code must be refused by the server and must leave the old password unchanged.
		type(back, R.id.et_back_code, "x");
		type(back, R.id.et_back_password, "newpass1");
		type(back, R.id.et_yes_pwd, "newpass1");
		back.findViewById(R.id.tv_change).performClick();
		assertTrue(Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("123456", user("shop01").get("pwd"));

		// Retries with the code the server actually issued for this phone number.
		type(back, R.id.et_back_code, server.smsCode("13800138000"));
		back.findViewById(R.id.tv_change).performClick();
		// A successful reset finishes the screen.
		assertTrue(Host.until(back::isFinishing, 5000));
		assertEquals("newpass1", user("shop01").get("pwd"));
	}

	@Test
	public void changedLoginPasswordSendsTheUserBackToLogin() {
		Host.logIn("shop01", "123456");
		UserInfoUI info = Robolectric.buildActivity(UserInfoUI.class).setup().get();
		info.findViewById(R.id.user_safe).performClick();
		UpdataPwd change = Host.start(shadowOf(info).getNextStartedActivity());
		type(change, R.id.et_current, "654321");
		change.findViewById(R.id.btn_sure).performClick();
		// The old-password check answers without waiting, so it runs before any request is sent.
		assertEquals("老密码错误！", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_current, "123456");
		type(change, R.id.et_new_pwd, "abc12345");
		type(change, R.id.et_yes_pwd, "abc12345");
		change.findViewById(R.id.btn_sure).performClick();
		assertTrue(Host.until(change::isFinishing, 5000));
		// RESULT_OK reports the change to the screen that started this one.
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("abc12345", user("shop01").get("pwd"));
	}

	@Test
	public void payPasswordIsSetChangedAndReset() {
		Host.logIn("shop02", "abcdef");
		Setting_Paypwd set = Robolectric.buildActivity(Setting_Paypwd.class).setup().get();
		type(set, R.id.input_pwd, "111111");
		type(set, R.id.yes_pwd, "111111");
		set.findViewById(R.id.tv_commit).performClick();
		assertTrue(Host.until(set::isFinishing, 5000));
		assertEquals("111111", user("shop02").get("paypwd"));
		// The device keeps only a digest of the pay password, which the change screen checks.
		assertNotEquals("111111", Util.getDataOut(set, "repwd"));

		Updata_Paypwd change = Robolectric.buildActivity(Updata_Paypwd.class).setup().get();
		type(change, R.id.et_current, "111111");
		type(change, R.id.et_new_pwd, "222222");
		type(change, R.id.et_yes_pwd, "222222");
		change.findViewById(R.id.btn_sure).performClick();
		// Read at once: the check against the stored digest must accept the current pay password
		// before any request is sent.
		assertNotEquals("支付密码填写有误", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.until(() -> "222222".equals(user("shop02").get("paypwd")), 5000));

		Forget_Paypwd reset = Robolectric.buildActivity(Forget_Paypwd.class).setup().get();
		type(reset, R.id.et_back_phone, "13900139000");
		reset.findViewById(R.id.tv_code).performClick();
		assertTrue(Host.until(() -> server.smsCode("13900139000") != null, 5000));
		type(reset, R.id.et_back_code, server.smsCode("13900139000"));
		type(reset, R.id.et_back_password, "333333");
		type(reset, R.id.et_back_qrpassword, "333333");
		reset.findViewById(R.id.tv_change).performClick();
		assertTrue(Host.until(() -> "333333".equals(user("shop02").get("paypwd")), 5000));
	}

	@Test
	public void payPasswordNeedsALogin() {
		Setting_Paypwd set = Robolectric.buildActivity(Setting_Paypwd.class).setup().get();
		type(set, R.id.input_pwd, "111111");
		type(set, R.id.yes_pwd, "111111");
		set.findViewById(R.id.tv_commit).performClick();
		// Gives any request half a second to run; the screen must stay open, and shop02 must keep
		// an empty pay password.
		Host.idle(500);
		assertFalse(set.isFinishing());
		assertEquals("", user("shop02").get("paypwd"));
	}
}
