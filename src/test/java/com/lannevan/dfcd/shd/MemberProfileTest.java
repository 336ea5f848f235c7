/*
 * Covers the profile screens and the delivery-address book under Robolectric, against the
 * in-process shop server. Tests log in as shop01, open screens by clicking the entry a user would,
 * type into fields and press save, then check both what the screens show and what the server
 * stored. Screens that answer with a result are chained by hand: the launched activity's result
 * code and intent are fed to its launcher with receiveResult. The helpers read shop01's user
 * record and user 1's addresses straight from the server lists, so each assertion sees the
 * server's current state.
 */
package com.lannevan.dfcd.shd;

import static com.lannevan.dfcd.shd.MemberTest.accountTab;
import static com.lannevan.dfcd.shd.MemberTest.shows;
import static com.lannevan.dfcd.shd.MemberTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.lannevan.dfcd.shd.beans.AddressBean;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.ui.vip.AddressActivity;
import com.lannevan.dfcd.shd.ui.vip.ChangeManUI;
import com.lannevan.dfcd.shd.ui.vip.My_Citymsg;
import com.lannevan.dfcd.shd.ui.vip.SetAddress;
import com.lannevan.dfcd.shd.ui.vip.UpdataAddress;
import com.lannevan.dfcd.shd.ui.vip.UserHeadimgSetDialogActivity2;
import com.lannevan.dfcd.shd.ui.vip.UserInfoUI;
import com.lannevan.dfcd.shd.ui.vip.VipUI;
import com.lannevan.dfcd.shd.utils.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shopserver.Data;
import shopserver.ShopServer;

/** The profile (responsible person, address change, avatar) and delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {

	/**
	 * Fetched in setUp before each test.
	 */
	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	private Map<String, Object> shop01() {
		// shop01's row in the users list; tests read contacttel, contacts, detail and img from it.
		return Data.find(server.data().list("users"), "name", "shop01");
	}

	private List<Map<String, Object>> addresses() {
		// User 1's addresses in server-list order; tests index this list the same way the screen's
		// rows are indexed.
		return Data.where(server.data().list("addresses"), "userid", "1");
	}

	/**
	 * Sets the text directly with no key events, so only watchers on the text itself see the
	 * change.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static boolean toasted(String text) {
		// Only the most recent toast is compared, so a later toast hides an earlier match.
		return Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	private UserInfoUI profile() {
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_user_icon).performClick();
		UserInfoUI info = Host.start(shadowOf(vip).getNextStartedActivity());
		// 张三 is the seeded responsible person; seeing it means the profile has loaded.
		assertTrue(Host.until(() -> "张三".equals(text(info, R.id.id_man)), 5000));
		return info;
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void profileShowsTheShopAndChangesItsResponsiblePerson() {
		UserInfoUI info = profile();
		assertEquals("便民超市", text(info, R.id.shop_name));
		assertEquals("浙江省杭州市西湖区文三路100号", text(info, R.id.id_user_address));

		info.findViewById(R.id.change_man).performClick();
		ChangeManUI change = Host.start(shadowOf(info).getNextStartedActivity());
		type(change, R.id.id_change_man, "王五");
		type(change, R.id.id_change_man_phone, "13700137000");
		change.findViewById(R.id.id_commit_change).performClick();

		// On commit the change screen finishes, the phone lands in contacttel and the open profile
		// picks up the new name.
		assertTrue(Host.until(change::isFinishing, 5000));
		assertEquals("13700137000", shop01().get("contacttel"));
		assertTrue(Host.until(() -> "王五".equals(text(info, R.id.id_man)), 5000));
	}

	@Test
	public void responsiblePersonMustBeGivenAndShort() {
		Host.logIn("shop01", "123456");
		// Opened directly, with no launcher to receive a result.
		ChangeManUI change = Robolectric.buildActivity(ChangeManUI.class).setup().get();
		type(change, R.id.id_change_man_phone, "13700137000");
		change.findViewById(R.id.id_commit_change).performClick();
		// The empty name is refused without waiting, so the toast is read at once.
		assertEquals("请输入负责人名称！", ShadowToast.getTextOfLatestToast());

		// Twenty-one characters, one over the limit of 20.
		type(change, R.id.id_change_man, "王五王五王五王五王五王五王五王五王五王五王");
		change.findViewById(R.id.id_commit_change).performClick();
		assertTrue(toasted("负责人名称不能超过20字"));
		// The screen stays open and the stored name is unchanged.
		assertFalse(change.isFinishing());
		assertEquals("张三", shop01().get("contacts"));
	}

	@Test
	public void addressChangeIsAppliedForWithTheCityList() {
		UserInfoUI info = profile();
		info.findViewById(R.id.id_my_address).performClick();
		UpdataAddress apply = Host.start(shadowOf(info).getNextStartedActivity());
		assertEquals("浙江省杭州市西湖区", text(apply, R.id.tv_area));
		apply.findViewById(R.id.area_layout).performClick();
		My_Citymsg cities = Host.start(shadowOf(apply).getNextStartedActivity());
		ListView list = cities.findViewById(R.id.city_list);
		// Each step waits until row 0 of the current level shows the given name, then taps the
		// given position: row 0 of the provinces, row 1 of the cities, row 0 of the districts,
		// giving 浙江省宁波市海曙区.
		String[][] steps = {{"浙江省", "0"}, {"杭州市", "1"}, {"海曙区", "0"}};
		for (String[] step : steps) {
			assertTrue(Host.until(() -> list.getAdapter() != null && MemberTest.rowText(list, 0).equals(step[0]), 5000));
			list.performItemClick(null, Integer.parseInt(step[1]), 0);
		}
		// The third pick closes the city list.
		assertTrue(cities.isFinishing());
		assertEquals("浙江省宁波市海曙区", text(apply, R.id.tv_area));
		type(apply, R.id.tv_address, "中山路1号");

		apply.findViewById(R.id.svae_btn).performClick();
		assertTrue(Host.until(apply::isFinishing, 5000));
		// The profile shows the street typed after the region was picked.
		assertEquals("浙江省宁波市海曙区中山路1号", text(info, R.id.id_user_address));
		// The change is stored as an application carrying district code 330203 and the street
		// typed.
		Map<String, Object> request = server.data().list("addrapplies").get(0);
		assertEquals("330203", request.get("areacode"));
		assertEquals("中山路1号", request.get("detail"));
		// The shop's address itself waits for the platform's approval.
		assertEquals("文三路100号", shop01().get("detail"));
	}

	@Test
	public void avatarTakenWithTheCameraIsUploadedAndSet() {
		UserInfoUI info = profile();
		info.findViewById(R.id.re_icon).performClick();
		Intent toDialog = shadowOf(info).getNextStartedActivity();
		UserHeadimgSetDialogActivity2 dialog = Host.start(toDialog);
		dialog.findViewById(R.id.headimg_camera).performClick();
		Intent toCamera = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
		// The device's camera answers with a small picture.
		Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		// The camera's thumbnail is returned under the standard extra key "data".
		shadowOf(dialog).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The dialog finishes as soon as it has the picture.
		assertTrue(dialog.isFinishing());
		// Forwards the dialog's result to the profile, which then uploads the picture.
		shadowOf(info).receiveResult(toDialog, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

		// Once uploaded, shop01's img path begins with /uploads/.
		assertTrue(Host.until(() -> String.valueOf(shop01().get("img")).startsWith("/uploads/"), 5000));
	}

	@Test
	public void addressIsAddedWithTheRegionPickerAsTheNewDefault() {
		VipUI vip = accountTab();
		vip.findViewById(R.id.id_my_fuwu_layout).performClick();
		Address book = Host.start(shadowOf(vip).getNextStartedActivity());
		ListView rows = book.findViewById(R.id.address_lv);
		// The book starts with the one seeded address.
		assertTrue(Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 5000));

		book.findViewById(R.id.address_btn).performClick();
		Intent toEditor = shadowOf(book).getNextStartedActivity();
		SetAddress editor = Host.start(toEditor);
		type(editor, R.id.address_et_name, "李雷");
		type(editor, R.id.address_et_phone, "13600136000");
		type(editor, R.id.address_et_moreaddress, "中山路1号");
		editor.findViewById(R.id.address_et_address).performClick();
		Intent toPicker = shadowOf(editor).getNextStartedActivity();
		AddressActivity picker = Host.start(toPicker);
		WheelView cities = picker.findViewById(R.id.wv_address_city);
		assertTrue(Host.until(() -> cities.getViewAdapter() != null, 5000));
		// City index 1 of the first province gives 宁波市 and, with its first district, the field
		// reads 浙江省-宁波市-海曙区.
		cities.setCurrentItem(1);
		picker.findViewById(R.id.btn_myinfo_sure).performClick();
		shadowOf(editor).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("浙江省-宁波市-海曙区", text(editor, R.id.address_et_address));
		// The radio button marks the new address as default.
		editor.findViewById(R.id.setaddress_rb).performClick();
		editor.findViewById(R.id.setaddress_btn).performClick();

		assertTrue(Host.until(editor::isFinishing, 5000));
		assertEquals(2, addresses().size());
		Map<String, Object> added = addresses().get(1);
		assertEquals("330203", added.get("areacode"));
		// isdefault is compared as a long, whatever Number type holds it; the older address has
		// lost the flag.
		assertEquals(1L, ((Number) added.get("isdefault")).longValue());
		assertEquals(0L, ((Number) addresses().get(0).get("isdefault")).longValue());
		// Even a cancelled result makes the book reload its list, which grows to 2 rows.
		shadowOf(book).receiveResult(toEditor, Activity.RESULT_CANCELED, null);
		assertTrue(Host.until(() -> rows.getAdapter().getCount() == 2, 5000));
	}

	@Test
	public void addressesAreMadeDefaultDeletedAndPicked() {
		// A second, non-default address for user 1, in 江苏省南京市.
		MemberTest.record(server.data().list("addresses"), "id", "52", "userid", "1", "name", "李雷", "mobile",
				"13600136000", "province", "江苏省", "provincecode", "320000", "city", "南京市", "citycode", "320100",
				"area", "玄武区", "areacode", "320102", "detail", "中山路1号", "isdefault", 0);
		Host.logIn("shop01", "123456");
		// "address" set to "false" opens the book for managing; "true" below opens it for picking.
		Intent manage = new Intent(RuntimeEnvironment.getApplication(), Address.class).putExtra("address", "false");
		Address book = Host.start(manage);
		ListView rows = book.findViewById(R.id.address_lv);
		assertTrue(Host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 5000));
		// A row built by getView with no recycled view carries its own listeners, so its radio and
		// delete buttons can be clicked without laying the list out.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.address_rb).performClick();
		// Making row 1 default clears row 0's flag on the server.
		assertTrue(Host.until(() -> "1".equals(String.valueOf(addresses().get(1).get("isdefault"))), 5000));
		assertEquals("0", String.valueOf(addresses().get(0).get("isdefault")));

		// Deleting row 0 after confirmation leaves only address 52, in the list and on the server.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.address_delete).performClick();
		Host.clickInDialog("确定");
		assertTrue(Host.until(() -> addresses().size() == 1, 5000));
		assertEquals(1, rows.getAdapter().getCount());

		// Checkout opens the list to pick one: the row tapped goes back as "disp".
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), Address.class).putExtra("address", "true");
		Address picker = Host.start(pick);
		ListView choices = picker.findViewById(R.id.address_lv);
		assertTrue(Host.until(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 1, 5000));
		choices.performItemClick(null, 0, 0);
		// A picked row comes back with result code 2 and the address as a parcelable under "disp".
		assertEquals(2, shadowOf(picker).getResultCode());
		AddressBean.DataBean chosen = shadowOf(picker).getResultIntent().getParcelableExtra("disp");
		assertNotNull(chosen);
		assertEquals("南京市", chosen.getCityname());
	}

	@Test
	public void addressFormRefusesEmptyAndWrongFields() {
		Host.logIn("shop01", "123456");
		// mFlag "false" opens an empty form for a new address; "true" below fills it from the
		// extras to edit address 51.
		Intent create = new Intent(RuntimeEnvironment.getApplication(), SetAddress.class).putExtra("mFlag", "false");
		SetAddress editor = Host.start(create);
		type(editor, R.id.address_et_phone, "13600136000");
		type(editor, R.id.address_et_moreaddress, "中山路1号");
		editor.findViewById(R.id.setaddress_btn).performClick();
		// The name is checked before the region.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		type(editor, R.id.address_et_name, "李雷");
		editor.findViewById(R.id.setaddress_btn).performClick();
		assertTrue(toasted("请选择所在地区"));

		// A region whose city lies in another province is refused.
		Intent edit = new Intent(create).putExtra("mFlag", "true").putExtra("id", "51").putExtra("isDefault", "1")
				.putExtra("name", "张三").putExtra("mobile", "13800138000").putExtra("moreaddress", "文三路100号")
				.putExtra("str_pcode", "320000").putExtra("str_ccode", "330100").putExtra("str_acode", "330106");
		SetAddress wrong = Host.start(edit);
		wrong.findViewById(R.id.setaddress_btn).performClick();
		assertTrue(toasted("所选地区不正确"));
		// Address 51 on the server keeps its province code 330000.
		assertEquals("330000", addresses().get(0).get("provincecode"));
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void regionChangedAfterACityWasPickedComesBackWhole() {
		// The picker is opened on its own and its result read directly.
		Activity picker = Robolectric.buildActivity(AddressActivity.class).setup().get();
		WheelView provinces = picker.findViewById(R.id.wv_address_province);
		WheelView cities = picker.findViewById(R.id.wv_address_city);
		assertTrue(Host.until(() -> provinces.getViewAdapter() != null, 5000));
		// A city is chosen before the province changes; the result must still agree with 江苏省,
		// carrying 南京市 and 玄武区 with their matching codes.
		cities.setCurrentItem(1);
		provinces.setCurrentItem(1);
		picker.findViewById(R.id.btn_myinfo_sure).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("江苏省 南京市 玄武区 320000 320100 320102",
				String.join(" ", result.getStringExtra("pname"), result.getStringExtra("cname"),
						result.getStringExtra("aname"), result.getStringExtra("pcode"), result.getStringExtra("ccode"),
						result.getStringExtra("acode")));
	}
}
