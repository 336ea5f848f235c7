/*
 * Lists goods page by page in a ListView, either for a category or for a search keyword, and opens
 * a product page when a row is tapped. prepareData loads page 1, and the scroll listener bumps
 * page and loads again when the bottom comes into view. getGoods posts page and size with either
 * keyw or clsid plus attrs. Its callback clears the shared list on page 1, appends the goods, and
 * judges from the page size whether more exist. Choosing filters in MallDeialScreenoUI restarts
 * from page 1 with the new attrs.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.MallDetialAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.MallListBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 * The goods of a category (extra "clsid", isSou "no") or of a search (extra "keyw", isSou "yes").
 * A category's list can be narrowed by its attributes through MallDeialScreenoUI.
 */
@ContentView(R.layout.mall_gv)
public class MallGVUI extends BaseUI {

	private static final int REQUEST_SCREEN = 1;
	/**
	 * Page size sent to the server; a reply shorter than this marks the last page.
	 */
	private static final int SIZE = 20;

	@ViewInject(R.id.mallgv_lv)
	private ListView mallgv_lv;
	@ViewInject(R.id.mallgv_screen)
	private TextView mallgv_screen;//筛选
	@ViewInject(R.id.mallgv_empty)
	private TextView mallgv_empty;

	private String clsid;
	private String keyw;
	private boolean isSou;
	/**
	 * The chosen attribute values as MallDeialScreenoUI returns them (JSON), "" for none.
	 */
	private String attrs = "";
	private int page = 1;
	/**
	 * Set while a request is out, so scroll events arriving meanwhile do not start a second
	 * request for the next page.
	 */
	private boolean loading;
	private boolean hasMore = true;
	private List<MallListBean> list = new ArrayList<>();
	private MallDetialAdapter<MallListBean> adapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		clsid = getIntent().getStringExtra("clsid");
		keyw = getIntent().getStringExtra("keyw");
		// Only the exact text "yes" means a search; a missing or other value is treated as a
		// category.
		isSou = "yes".equals(getIntent().getStringExtra("isSou"));
		if (isSou) {
			setTitle(keyw);
			// The attribute filter belongs to a category, which a search has not.
			mallgv_screen.setVisibility(View.GONE);
		} else {
			setTitle("商品列表");
		}
	}

	@Override
	protected void prepareData() {
		adapter = new MallDetialAdapter<>(this, list);
		mallgv_lv.setAdapter(adapter);
		mallgv_lv.setEmptyView(mallgv_empty);
		mallgv_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MallGVUI.this, NearShopWebUI.class);
				// The product page gets the tapped row's id and the saved token as query
				// parameters.
				intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid=" + list.get(position).getId()
						+ "&ch=1" + "&token=" + Util.getDataOut(MallGVUI.this, "token"));
				startActivity(intent);
			}
		});
		mallgv_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The next page is asked for once the last row comes into view.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& hasMore && !loading) {
					// The page is bumped before the request, and onFailure steps it back so the
					// same page is asked for again on the next scroll.
					page++;
					getGoods();
				}
			}
		});
		getGoods();
	}

	private void getGoods() {
		loading = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("token", Util.getDataOut(this, "token"));
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("size", String.valueOf(SIZE));
		if (isSou) {
			params.addBodyParameter("keyw", keyw);
		} else {
			params.addBodyParameter("clsid", clsid);
			params.addBodyParameter("attrs", attrs);
		}
		String url = getResources().getString(R.string.host).concat(getString(R.string.goods_list));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
			@Override
			public void onSuccess(BaseBean bean) {
				loading = false;
				try {
					List<MallListBean> goods = JSONArray.parseArray(bean.getData(), MallListBean.class);
					// Page 1 replaces the rows, which covers both the first load and a reload
					// after new filters; later pages append.
					if (page == 1) {
						list.clear();
					}
					if (goods != null) {
						list.addAll(goods);
					}
					// A full page means more may follow: 45 goods come as 20, 20 and 5, and the 5
					// ends paging. With exactly 40 goods, a third request returns nothing before
					// paging stops.
					hasMore = goods != null && goods.size() == SIZE;
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					LogHandle.error("Mall", "", e, "/MallGVUI/getGoods/onSuccess");
				}
			}

			@Override
			public void onFailure(String msg) {
				loading = false;
				// Only pages after the first were bumped by the scroll listener, so only they are
				// stepped back, and page stays at 1 or above.
				if (page > 1) {
					page--;
				}
				makeText(msg);
			}
		});
	}

	//筛选
	@OnClick(R.id.mallgv_screen)
	private void screen(View view) {
		Intent intent = new Intent(this, MallDeialScreenoUI.class);
		intent.putExtra("cid", clsid);
		startActivityForResult(intent, REQUEST_SCREEN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MallDeialScreenoUI answers 12 with the chosen values as JSON in "json".
		if (requestCode == REQUEST_SCREEN && resultCode == 12 && data != null) {
			attrs = data.getStringExtra("json");
			// Restarts paging, so the page-1 reply clears the old rows before the filtered ones
			// are added.
			page = 1;
			hasMore = true;
			getGoods();
		}
	}
}
