package com.lannevan.dfcd.shd.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.mutils.adapter.OnItemGridClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.MallGVAdapter;
import com.lannevan.dfcd.shd.adapter.MallsGVAdapter;
import com.lannevan.dfcd.shd.adapter.RecyclingPagerAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.HomeGVBean;
import com.lannevan.dfcd.shd.beans.MallBean;
import com.lannevan.dfcd.shd.beans.Nextclass;
import com.lannevan.dfcd.shd.beans.adv;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.WebUI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.ui.home.search.SearchUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.DensityUtils;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.CaptureActivity;
import com.lannevan.dfcd.shd.utils.core.StringUtils;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.AdsTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商城
 */
@ContentView(R.layout.mall)
public class MallUI extends BaseUI implements OnItemGridClickListener<Object>, RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.mall_lv)
	private ListView gv;

	private MallGVAdapter<Nextclass> gvAdapter;
	private MallsGVAdapter<MallBean> gsAdapter;

	List<adv> advlist;
	MyPagerAdapter myPagerAdapter;
	private ImageView[] imgs;
	@ViewInject(R.id.indicater_container)
	LinearLayout indicater_container;
	@ViewInject(R.id.vp_banner)
	private ViewPager viewPager;
	@ViewInject(R.id.pagerContainer)
	FrameLayout pagerContainer;

	@ViewInject(R.id.rg_mall_type)
	private RadioGroup rg_mall_type;
	private List<MallBean> list;
	private List<MallBean> listq;


	@ViewInject(R.id.msg_count)
	private TextView msg_count;
	@ViewInject(R.id.et_search)
	EditText et_search;//搜索框

	@ViewInject(R.id.tv_type)
	private TextView tv_type;//搜索类型
	boolean bol = false;
	int ffid = 0;
	boolean isfirst = true;
	private String item_type = "goods";
	private int currentIndex;

	private List<HomeGVBean>strings=new ArrayList<>();

	private boolean isRunning = false;

	@Override
	protected void back() {
		exit();
	}

	@Override
	protected void setControlBasis() {
		setTitle("商城");
		EventBus.getDefault().register(this);
		backGone();
		rg_mall_type.setOnCheckedChangeListener(this);
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void prepareData() {
		gvAdapter = new MallGVAdapter<Nextclass>(); //子商品类目显示
		gsAdapter = new MallsGVAdapter<MallBean>();
		gv.setAdapter(gvAdapter);
	}

	@Subscriber(tag = "refresh")
	public void refresh(int i) {
		if (!TextUtils.isEmpty(Util.getDataOut(this, "token"))){
			getMsgCount();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (list == null){
			getNet();
		}else{
			if (!"".equals(application.getType())){
				setcheck();
			}
		}
		refresh(0);
	}

	/**
	 * 刷新RadioGroup控件，并选中从首页跳转过来的类别
	 */
	private void setcheck() {
		LayoutInflater inflater = LayoutInflater.from(this);
		rg_mall_type.removeAllViews();
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 60));
		lp.topMargin = 2;
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
			rb.setText(list.get(i).getName());
			rb.setId(list.get(i).getId() + 2135294223);
			rb.setPadding(DensityUtils.dp2px(this, 5), 0, 0, 0);
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(lp);
			if (list.get(i).getName().equals(application.getType())){//选中从首页跳转商城过来的item
				rb.setChecked(true);
				application.setType("");
			}
			rg_mall_type.addView(rb);
			strings.add(new HomeGVBean(list.get(i).getName(),list.get(i).getId()+2135294223));
		}
	}

	/**获取商城网络数据*/
	private void getNet() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		String url = getResources().getString(R.string.host)
				.concat(getString(R.string.goods_class));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

			@Override
			public void onSuccess(BaseBean bean) {
				LayoutInflater inflater = LayoutInflater.from(MallUI.this);
				list = JSONArray.parseArray(bean.getData(),MallBean.class);
				if (listq == null)
					listq = JSONArray.parseArray(bean.getData(),MallBean.class);
				gvAdapter.setList(list.get(0).getNextclass());

				rg_mall_type.removeAllViews();

				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(MallUI.this, 60));
				lp.topMargin = 2;
				for (int i = 0; i < list.size() ; i++) {
					RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
					rb.setText(list.get(i).getName());
					rb.setId(list.get(i).getId()+2135294223);
					rb.setPadding(DensityUtils.dp2px(MallUI.this, 5), 0, 0, 0);
					rb.setGravity(Gravity.CENTER);
					rb.setLayoutParams(lp);
					if (i == 0)
						rb.setChecked(true);
					rg_mall_type.addView(rb);
					strings.add(new HomeGVBean(list.get(i).getName(),list.get(i).getId()+2135294223));
				}
				if (!"".equals(application.getType())){//从首页item跳转商城时调用
					setcheck();
				}
			}

			@Override
			public void onFailure(String str) {
				makeText("网络断开！");
			}
		});
	}

	/**得到子类别广告*/
	private MallBean getChildAdv(int ffid) {
		MallBean bean = new MallBean();
		for (MallBean b:listq) {
			if (b.getId() == ffid){
				for (adv a:b.getAdv()) {
					adv adv = new adv();
					adv.setId(a.getId());
					adv.setImgurl(a.getImgurl());
					adv.setPagemark(a.getPagemark());
					adv.setPosition(a.getPosition());
					adv.setSort(a.getSort());
					adv.setType(a.getType());
					adv.setTypeid(a.getTypeid());
					adv.setUrl(a.getUrl());
					bean.getAdv().add(adv);
				}
				break;
			}
		}
		return bean;
	}

	private void getNetss(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		String url = getResources().getString(R.string.host)
				.concat(getString(R.string.goods_class));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

			@Override
			public void onSuccess(BaseBean bean) {
				try {
					List<MallBean> list = JSONArray.parseArray(bean.getData(),MallBean.class);
					gvAdapter = new MallGVAdapter<Nextclass>();
					gv.setAdapter(gvAdapter);
					gvAdapter.setList(list.get(0).getNextclass());
				}catch (Exception e){
					e.printStackTrace();
					LogHandle.error("Mall","",e,"MallUI/getNetss/onSuccess");
				}
			}

			@Override
			public void onFailure(String str) {
				makeText("网络断开！");
			}
		});
	}
	private void getNets(int ffid) {

		try {
		if (this.ffid != ffid) {
			this.ffid = ffid;
			Message msg = handler.obtainMessage(1);
			msg.what = 1;
			msg.arg1 = ffid;
			handler.sendMessage(msg);
		}
		}catch(Exception ex){
			makeText(ex.getMessage());
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("fid", String.valueOf(ffid));
		String url = getResources().getString(R.string.host)
				.concat(getString(R.string.goods_class));
		NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

			@Override
			public void onSuccess(BaseBean bean) {
				try{
				List<MallBean> list =JSONArray.parseArray(bean.getData(),MallBean.class);
				gv.setAdapter(gsAdapter);
				gsAdapter.setList(list);
				}catch (Exception e){
					e.printStackTrace();
					LogHandle.error("Mall","",e,"MallUI/getNets/onSuccess");
				}
			}

			@Override
			public void onFailure(String str) {
				makeText("网络断开！");
			}
		});
	}

	@Override
	public void OnItemClick(Object item, int position) {
		Intent intent = new Intent(getActivity(), WebUI.class);
		intent.putExtra("title", "商品详情");
		intent.putExtra("url", "file:///android_asset/h5/mall_good_detial.html");
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId - 2135294223 == -1) {
			getNetss();
		} else {
			getNets(checkedId - 2135294223);
		}
	}

	@OnClick({R.id.et_search,R.id.tv_message,R.id.rl_type,R.id.tv_home_scan})
	private void onclick(View v){
		switch (v.getId()){
			case R.id.et_search:
				Intent intent = new Intent(this,SearchUI.class);
				intent.putExtra("type",item_type);
				startActivity(intent);
				break;
			case R.id.tv_message:
				if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {
					quiteUser();
					return;
				}
				startActivity(new Intent(this, com.lannevan.dfcd.shd.ui.vip.Message.class));
				break;
			case R.id.rl_type:
				final View view1 = LayoutInflater.from(this).inflate(R.layout.poptype_item,null);
				final PopupWindow pop = new PopupWindow(view1,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				pop.setTouchable(true);
				pop.setFocusable(true);
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setOutsideTouchable(true);
				final TextView tv_sp = (TextView) view1.findViewById(R.id.tv_type_sp);
				final TextView tv_gys = (TextView) view1.findViewById(R.id.tv_type_gys);
				pop.showAsDropDown(et_search,8,3);
				tv_sp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_type.setText(tv_sp.getText().toString());
						item_type = "goods";
						pop.dismiss();
					}
				});
				tv_gys.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_type.setText(tv_gys.getText().toString());
						item_type = "shop";
						pop.dismiss();
					}
				});
				break;
			case R.id.tv_home_scan:
				startActivity(new Intent(this, CaptureActivity.class));
				break;
		}
	}

	/**
	 * 退出登录
	 */
	private void quiteUser() {
		startActivity(new Intent(this, LoginUI.class));
		Util.setStringData(this, "STSHD", "username", "");
		Util.setStringData(this, "STSHD", "password", "");
		MallUI.this.finish();
	}

	/**
	 * 获取未读消息数量
	 */
	private void getMsgCount() {
		String url = getResources().getString(R.string.host)
				.concat(getString(R.string.getMessageCount));
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addBodyParameter("token", Util.getDataOut(this, "token"));
		params.addBodyParameter("recetype", "0");
		params.addBodyParameter("ch", "1");

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result.toString();
						JSONObject jb;
						try {
							jb = new JSONObject(result);
							if ("0".equals(jb.getString("code"))) {
								if (!jb.getString("data").equals("0")) {
									msg_count.setVisibility(View.VISIBLE);
									msg_count.setText(jb.getString("data"));
								} else {
									msg_count.setVisibility(View.GONE);
								}
							} else if ("-401".equals(jb.getString("code"))) {
								makeText(jb.getString("desc"));
								quiteUser();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							LogHandle.error("Mall", "", e, "/MallUI/getMsgCount/onSuccess");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	class MyPagerAdapter extends RecyclingPagerAdapter implements View.OnClickListener {
		List<adv> ads;
		Context context;

		public MyPagerAdapter(List<adv> ads,Context context) {
			this.ads = ads;
			this.context = context;
		}

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.clipviewpager_item, parent, false);
					holder = new ViewHolder(convertView);
					holder.setBean(ads);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

			if (ads.get(position).getImgurl().equals(""))
				holder.image.setImageResource(R.drawable.ic_luncher);
			else {
				MyApplication.bitmapUtils.display(holder.image, ads.get(position).getImgurl());
			}
				Util.saveDataInto(context,"imgurl",ads.get(position).getImgurl());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
					ViewHolder vh = (ViewHolder) v.getTag();
					List<adv> bean = vh.getBean();
					String typename =  bean.get(position).getTypename();
					if(StringUtils.isNull(typename))
						typename = "广告";
					switch (AdsTypeEnum.values()[bean.get(position).getType()]) {

						case 店铺://店铺
							Intent intent = new Intent(MallUI.this, ShopDetail.class);
							intent.putExtra("shop_id", String.valueOf(bean.get(position).getTypeid()));
							startActivity(intent);
							break;
						case 商品://商品
							Intent intent2 = new Intent(MallUI.this,NearShopWebUI.class);
							intent2.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid="+ bean.get(position).getTypeid()+"&ch=1&token="+ Util.getDataOut(MallUI.this, "token"));
							startActivity(intent2);
							break;
						case 专题://H5专题页
							Intent intent4 = new Intent(MallUI.this, WebUI.class);
							intent4.putExtra("url", getResources().getString(R.string.host)+
									"/art/artinfo.html?id="+bean.get(position).getTypeid()+"&name="+typename);
							intent4.putExtra("title", typename);
							startActivity(intent4);
							break;
						case 外部链接://外部链接
							Intent intent5 = new Intent(MallUI.this, WebUI.class);
							intent5.putExtra("url", bean.get(position).getUrl());
							intent5.putExtra("title", typename);
							startActivity(intent5);
							break;
					}
					}catch (Exception ex){
						Toast.makeText(MallUI.this,ex.getMessage(),Toast.LENGTH_LONG).show();
					}
				}
			});
			} catch (Exception e) {
				makeText(e.getMessage());
				System.out.println(e.toString());
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
		}

		class ViewHolder {
			View v;
			adv adsbean;
			List<adv> bean;
			ImageView image;

			public ViewHolder(View v) {
				this.v = v;

				image = (ImageView) v.findViewById(R.id.viewpager_round_img);
			}

			public List<adv> getBean() {
				return bean;
			}

			public void setBean(List<adv> bean) {
				this.bean = bean;
			}

			public adv getAdsbean() {
				return adsbean;
			}

			public void setAdsbean(adv bean) {
				this.adsbean = bean;
			}
		}
	}

	private void displayViewPager(boolean isFirst){
		try {
			int count_ad = advlist.size();
			imgs = new ImageView[count_ad];
			indicater_container.removeAllViews();
			for (int i = 0; i < count_ad; i++) {
				imgs[i] = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 10, 0);
				imgs[i].setLayoutParams(lp);
				imgs[i].setImageResource(R.drawable.viewpager_indicater_selector);
				if(i==0 || i==imgs.length-1){
					imgs[i].setVisibility(View.GONE);
				}
				indicater_container.addView(imgs[i]);
			}

			viewPager.setAdapter(new MyPagerAdapter(advlist, MallUI.this));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int position) {
					try {
						imgs[currentIndex].setSelected(false);
						if(position==0){
							currentIndex = viewPager.getAdapter().getCount()-2;
							viewPager.setCurrentItem(currentIndex,false);
						}else if(position==viewPager.getAdapter().getCount()-1){
							currentIndex = 1;
							viewPager.setCurrentItem(currentIndex,false);
						}else{
							currentIndex = position;
						}
						imgs[currentIndex].setSelected(true);
					} catch (Exception e) {
						makeText(e.getMessage());
						System.out.println(e.toString());
					}
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}

			});
			currentIndex = 1;
			imgs[currentIndex].setSelected(true);
			viewPager.setCurrentItem(1);
			isRunning = true;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 4000);
		}catch (Exception ex){
			makeText(ex.getMessage());
			System.out.println(ex.toString());
		}

	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					if(isRunning){
						try {
							imgs[currentIndex].setSelected(false);
							if(currentIndex==0){
								currentIndex = viewPager.getAdapter().getCount()-2;
							}else if(currentIndex==viewPager.getAdapter().getCount()-1){
								currentIndex = 1;
							}else{
								currentIndex++;
							}
							viewPager.setCurrentItem(currentIndex, true);
							handler.sendEmptyMessageDelayed(0, 4000);
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
					break;
				case 1:
					if(advlist!=null){
						advlist.clear();
					}
					advlist = getChildAdv(msg.arg1).getAdv();
					if(advlist.size()>0){
						adv firstadv = advlist.get(0);//得到第一张广告
						adv lastadv = advlist.get(advlist.size()-1);//得到最后一张广告
						advlist.add(0, firstadv);
						advlist.add(lastadv);
						isRunning = false;
						displayViewPager(isfirst);
						if(isfirst){
							isfirst = false;
						}
						viewPager.setVisibility(View.VISIBLE);
						pagerContainer.setVisibility(View.VISIBLE);
					}else{
						viewPager.setVisibility(View.GONE);
						pagerContainer.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}
}
