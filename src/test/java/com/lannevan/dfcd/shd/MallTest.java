/*
 * Drives the mall tab's categories and banner, a category's goods list narrowed by the attribute
 * filter, and the goods and supplier searches against the test server. The static helpers are
 * shared with MallProductTest. mall() opens the app on tab 1, and rows and titles read every
 * adapter item rather than only the views on screen. startForResult and deliver go in pairs to
 * pass a result from a finished screen back to the one that asked for it. The search history is
 * held in the app store across tests, so the search test clears it first.
 */
package com.lannevan.dfcd.shd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannevan.dfcd.shd.adapter.RecyclingPagerAdapter;
import com.lannevan.dfcd.shd.beans.MallListBean;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.home.search.SearchUI;
import com.lannevan.dfcd.shd.ui.mall.MallDeialScreenoUI;
import com.lannevan.dfcd.shd.ui.mall.MallDeialScreentUI;
import com.lannevan.dfcd.shd.ui.mall.MallGVUI;
import com.lannevan.dfcd.shd.ui.mall.MallUI;
import com.lannevan.dfcd.shd.ui.mall.Mall_Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The mall's categories, a category's goods with the attribute filter, and search. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Before
	public void setUp() throws Exception {
		// Only the server's start matters here; these tests read no server lists, so the return
		// value is dropped.
		Host.server();
	}

	/** The mall tab as the user opens it from the start. */
	static MallUI mall() throws Exception {
		// Tab 1 of TabUI is the mall; the 1000 ms wait lets its categories load before tests read
		// them.
		TabUI tabUI = (TabUI) Host.startApp();
		tabUI.setTab(1);
		MallUI mall = (MallUI) Host.currentTab(tabUI);
		Host.idle(1000);
		return mall;
	}

	/** The row views the list's adapter gives, as the list shows them. */
	static List<View> rows(ViewGroup list, ListAdapter adapter) {
		List<View> rows = new ArrayList<View>();
		// getView with a null convertView builds each row new, so rows past the list's visible
		// height are included too.
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	static List<String> titles(MallGVUI screen) {
		ListView list = (ListView) screen.findViewById(R.id.mallgv_lv);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Titles keep adapter order; tests compare the list's toString, such as "[纯生啤酒
			// 500ml]".
			titles.add(((MallListBean) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** Starts the screen the activity asked for with a request code, and returns it. */
	static <T extends Activity> T startForResult(Activity from, ShadowActivity.IntentForResult[] request) {
		// The request comes back through the one-element array so the caller can later pass it to
		// deliver. The next started intent is then started as the returned screen.
		request[0] = shadowOf(from).getNextStartedActivityForResult();
		return Host.start(request[0].intent);
	}

	/** Hands the finished screen's result back to the one that asked for it. */
	static void deliver(Activity from, ShadowActivity.IntentForResult request, Activity finished) {
		// The finished screen must have called finish. Its result code and intent go to the asking
		// screen through receiveResult, matched by the request's intent.
		assertTrue(finished.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@After
	public void tearDown() {
		Host.settle();
	}

	@Test
	public void mallShowsCategoriesWithBannerAndOpensASubcategorysGoods() throws Exception {
		MallUI mall = mall();
		RadioGroup types = (RadioGroup) mall.findViewById(R.id.rg_mall_type);
		// Three top categories, with the first checked at start; checking the second loads its two
		// subcategory rows, the first being "饮料".
		assertEquals(3, types.getChildCount());
		assertEquals("粮油副食", ((RadioButton) types.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) types.getChildAt(0)).isChecked());

		((RadioButton) types.getChildAt(1)).performClick();
		Host.idle(500);
		ListView list = (ListView) mall.findViewById(R.id.mall_lv);
		List<View> rows = rows(list, list.getAdapter());
		assertEquals(2, rows.size());
		assertEquals("饮料", ((TextView) rows.get(0).findViewById(R.id.mall_gv_item_tv)).getText().toString());
		// The category's own banner advert shows above its subcategories and opens its product.
		assertEquals(View.VISIBLE, mall.findViewById(R.id.pagerContainer).getVisibility());
		ViewPager banner = (ViewPager) mall.findViewById(R.id.vp_banner);
		((RecyclingPagerAdapter) banner.getAdapter()).getView(1, null, banner).performClick();
		String product = shadowOf(mall).getNextStartedActivity().getStringExtra("url");
		assertTrue(product, product.startsWith("file:///android_asset/h5/ProductDetails.html?sid=5004&"));

		// The second subcategory row holds a grid; its first cell, "瓶装啤酒", opens MallGVUI with
		// clsid 20201.
		GridView cells = (GridView) rows.get(1).findViewById(R.id.mall_gv_item);
		View cell = cells.getAdapter().getView(0, null, cells);
		assertEquals("瓶装啤酒", ((TextView) cell.findViewById(R.id.mall_gv_item_item_tv)).getText().toString());
		cells.performItemClick(cell, 0, 0);
		Intent intent = shadowOf(mall).getNextStartedActivity();
		assertEquals(MallGVUI.class.getName(), intent.getComponent().getClassName());
		assertEquals("20201", intent.getStringExtra("clsid"));
		MallGVUI goods = Host.start(intent);
		Host.idle(500);
		assertEquals("[纯生啤酒 500ml]", titles(goods).toString());
	}

	@Test
	public void goodsListNarrowsByTheAttributesPicked() throws Exception {
		// Starts the goods list directly on category 1, which holds three goods before filtering.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallGVUI.class)
				.putExtra("clsid", "1").putExtra("isSou", "no");
		MallGVUI goods = Host.start(intent);
		Host.idle(500);
		assertEquals("[东北长粒香大米 5kg, 东北长粒香大米 10kg, 花生调和油]", titles(goods).toString());

		goods.findViewById(R.id.mallgv_screen).performClick();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		// The filter goes two levels deep. The attribute screen opens for a result, and its row 1,
		// "规格", opens the value screen. There, row 1, "10kg", is clicked and the value screen
		// finishes and goes back to the attribute screen. tv_right then finishes that screen back
		// to the goods list, which reloads with one match.
		MallDeialScreenoUI screen = startForResult(goods, request);
		Host.idle(500);
		ListView types = (ListView) screen.findViewById(R.id.malldeialscreeno_lv);
		List<View> rows = rows(types, types.getAdapter());
		assertEquals("规格", ((TextView) rows.get(1).findViewById(R.id.malldeialscreeno_item_name_tv)).getText().toString());
		types.performItemClick(rows.get(1), 1, 1);
		ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
		MallDeialScreentUI values = startForResult(screen, pick);
		ListView valueList = (ListView) values.findViewById(R.id.malldeialscreent_lv);
		View tenKilos = rows(valueList, valueList.getAdapter()).get(1);
		assertEquals("10kg", ((TextView) tenKilos.findViewById(R.id.malldeialscreent_item_name_tv)).getText().toString());
		// Clicking a value must finish the value screen, since deliver asserts isFinishing.
		tenKilos.performClick();
		deliver(screen, pick[0], values);

		screen.findViewById(R.id.tv_right).performClick();
		deliver(goods, request[0], screen);
		Host.idle(500);
		assertEquals("[东北长粒香大米 10kg]", titles(goods).toString());

		// A row opens the product page of its SKU.
		ListView list = (ListView) goods.findViewById(R.id.mallgv_lv);
		// The one remaining good opens the product page of SKU 5002.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = shadowOf(goods).getNextStartedActivity();
		assertEquals(NearShopWebUI.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("file:///android_asset/h5/ProductDetails.html?sid=5002&"));
	}

	@Test
	public void searchShowsHotWordsKeepsHistoryAndFindsGoods() throws Exception {
		MallUI mall = mall();
		// Clears the search history kept in the app store, so the history checked below holds only
		// this test's word.
		MyApplication.getInstance().setSearch("");
		mall.findViewById(R.id.et_search).performClick();
		SearchUI search = Host.start(shadowOf(mall).getNextStartedActivity());
		Host.idle(500);
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.fll_search_hot);
		// Three hot words; tapping the second fills the box with "啤酒", and the search icon starts
		// the goods list with it as keyw.
		assertEquals(3, hot.getChildCount());
		hot.getChildAt(1).performClick();
		assertEquals("啤酒", ((EditText) search.findViewById(R.id.search_ed)).getText().toString());
		search.findViewById(R.id.search_sousuo_iv).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("啤酒", intent.getStringExtra("keyw"));
		MallGVUI goods = Host.start(intent);
		Host.idle(500);
		assertEquals("[纯生啤酒 500ml]", titles(goods).toString());

		// The next search screen offers the word from its history.
		SearchUI again = Host.start(new Intent(mall, SearchUI.class).putExtra("type", "goods"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.serch_ll).getVisibility());
		ViewGroup history = (ViewGroup) again.findViewById(R.id.fll_search_hostory);
		assertEquals("啤酒", ((TextView) history.getChildAt(0)).getText().toString());
	}

	@Test
	public void shopSearchListsMatchingSuppliersAndOpensOne() throws Exception {
		MallUI mall = mall();
		// The type popup's supplier entry switches the label to "供应商", so the search opens
		// Mall_Shop. Its single match is shop 11, and clicking the match opens ShopDetail.
		mall.findViewById(R.id.rl_type).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(R.id.tv_type_gys).performClick();
		assertEquals("供应商", ((TextView) mall.findViewById(R.id.tv_type)).getText().toString());
		mall.findViewById(R.id.et_search).performClick();
		SearchUI search = Host.start(shadowOf(mall).getNextStartedActivity());
		((EditText) search.findViewById(R.id.search_ed)).setText("粮油");
		search.findViewById(R.id.search_sousuo_iv).performClick();
		Mall_Shop shops = Host.start(shadowOf(search).getNextStartedActivity());
		Host.idle(500);
		ListView list = (ListView) shops.findViewById(R.id.shop_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("杭州粮油批发", ((TextView) row.findViewById(R.id.shop_g_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(shops).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("shop_id"));
	}
}
