/*
 * Loads a paged list of orders for one status and shows it in a pull-to-refresh ListView. The
 * "status" intent extra sets the title and is sent with every request. get_data posts that status,
 * the token and the page to the order-list endpoint. On a fresh load it replaces the adapter, and
 * on load-more it appends to it. Pull-down, pull-up and the "refreshqr" EventBus event all lead
 * back into get_data, while currentPage and iscomplete carry paging state between calls. Tapping a
 * row opens PtorderInfoDetails with that order's fields as extras.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.Ptorder_Lv_Adapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.PtorderBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单列表
 */
@ContentView(R.layout.ptorder_list)
public class PtorderListUI extends BaseUI {
	@ViewInject(R.id.ptorder_lsit)
	ListView listView;
	@ViewInject(R.id.img_no)
	ImageView img_no;
	/**
	 * Status code from the intent, reused by every reload. setControlBasis handles only "0" to
	 * "3"; any other value gets no title and no load there, though prepareData still requests it.
	 */
	String status;
	@ViewInject(R.id.ptr_fl)
	private PtrClassicFrameLayout mPtrClassicFrameLayout;
	/**
	 * Last page requested. Load-more raises it before sending, and a failed load-more lowers it
	 * again.
	 */
	private int currentPage = 1;
	private int pagesize = 10;
	private Ptorder_Lv_Adapter adapter;
	private List<PtorderBean> list;
	/**
	 * Set after each successful response; while true, pull-up closes its footer without requesting
	 * another page.
	 */
	boolean iscomplete=false;
	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		// Registering lets refreshqr receive events tagged "refreshqr"; onDestroy unregisters to
		// match.
		EventBus.getDefault().register(this);
		status=getIntent().getStringExtra("status");
		//0，1，2，3  1待发货 2待收货3已确认收货
		if (status.equals("0")){
			setTitle("全部订单");
			get_data(1,"0",false);
		}else if (status.equals("1")){
			setTitle("待发货");
			get_data(1,"1",false);
		}else if (status.equals("2")){
			setTitle("待收货");
			get_data(1,"2",false);
		}else if (status.equals("3")){
			setTitle("已确认收货");
			get_data(1,"3",false);
		}
		initPtrClassicFrameLayout();
	}

	@Override
	protected void prepareData() {
		get_data(1,status,false);
	}


	@Subscriber(tag = "refreshqr")
	public void refreshqr(int s){
		// After the list is rebuilt from page 1, the next load-more asks for page 2 again.
		currentPage = 1;
		get_data(1,status,false);
	}
	/**
	 * The currentPage parameter shadows the field, so inside the callbacks the bare name is the
	 * page requested, and PtorderListUI.this.currentPage is the live field.
	 */
	private void get_data(final int currentPage, String s1,
			final boolean isLoadMore) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", Util.getDataOut(this, "token"));
		params.addBodyParameter("status", s1);
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("pageindex", currentPage + "");
		params.addBodyParameter("pagesize", pagesize + "");
		String url = getResources().getString(R.string.host)
				.concat(getString(R.string.getptorderlist));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
			@Override
			public void onFailure(String msg) {
				// Roll back only when the field still holds the failed page. For example, a failed
				// request for page 3 sets the field back to 2, so the next pull-up retries page 3.
				// If a refresh has already reset the field to 1, it is left alone.
				if (isLoadMore && PtorderListUI.this.currentPage == currentPage) {
					PtorderListUI.this.currentPage = currentPage - 1;
				}
			}

			@Override
			public void onSuccess(BaseBean bean) {
				try {
					// The list field takes each response's page, and then all the rows shown; the
					// click listener reads its rows from this field.
					list=JSONArray.parseArray(bean.getData(),PtorderBean.class);
					// A fresh load always builds a new adapter, so rows from earlier pages are
					// dropped.
					if (!isLoadMore){
						adapter=new Ptorder_Lv_Adapter();
						// With no rows, the no-data image is shown and the list container is made
						// INVISIBLE, keeping its layout space. No click listener is attached in
						// this case.
						if (list.size()==0){
							img_no.setVisibility(View.VISIBLE);
							mPtrClassicFrameLayout.setVisibility(View.INVISIBLE);
							adapter.setList(list);
							listView.setAdapter(adapter);
						}else {
							img_no.setVisibility(View.GONE);
							mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
							adapter.setList(list);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent=new Intent(PtorderListUI.this, PtorderInfoDetails.class);
									// ptorderid, pnum, points and status become Strings by
									// concatenation with "". The "addrss" extra joins province,
									// city, area and street with no separator.
									intent.putExtra("ptorderid",""+list.get(position).getId());
									intent.putExtra("code",list.get(position).getOrdernum());
									intent.putExtra("name",list.get(position).getReceivename());
									intent.putExtra("phone",list.get(position).getReceivetel());
									intent.putExtra("addrss",list.get(position).getProvincename()
											+list.get(position).getCityname()
											+list.get(position).getAreaname()
											+list.get(position).getAddress());
									intent.putExtra("pname",list.get(position).getProductname());
									intent.putExtra("pnum",""+list.get(position).getProductcount());
									intent.putExtra("points",""+list.get(position).getPoints());
									intent.putExtra("time",list.get(position).getCreatetime());
									intent.putExtra("say",list.get(position).getRemark());
									intent.putExtra("img",list.get(position).getProductimg());
									intent.putExtra("status",""+list.get(position).getStatus());
									startActivity(intent);
								}
							});
						}

					}else{
						adapter.addList(list);
						list = adapter.getList(); // the rows a tap opens are the ones shown, all pages
						adapter.notifyDataSetChanged();
					}
					// The value from bean.getPage() is compared with the page requested. For
					// example, a value of 2 after requesting page 3 marks the end, so later
					// pull-ups send nothing.
					if (bean.getPage() < currentPage) {
						iscomplete=true;
					} else {
						iscomplete=false;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initPtrClassicFrameLayout() {
		mPtrClassicFrameLayout.setResistance(1.5f);
		mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		// With false, the refresh fires when the header is released rather than as soon as it
		// passes 1.2 times its height.
		mPtrClassicFrameLayout.setPullToRefresh(false);
		mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrClassicFrameLayout.setDurationToClose(200);
		mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
		mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The reload is sent after a fixed 2000 ms delay. refreshComplete is called right
				// after sending, not when the response arrives.
				mPtrClassicFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						currentPage = 1;
						get_data(1,status,false);
						mPtrClassicFrameLayout.refreshComplete();
					}
				}, 2000);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				mPtrClassicFrameLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The page advances only when the last response did not mark the end; the
						// footer is closed either way.
						if (!iscomplete) {
							currentPage = currentPage + 1;
							get_data(currentPage,status,true);
						}
						mPtrClassicFrameLayout.refreshComplete();
					}
				}, 2000);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
