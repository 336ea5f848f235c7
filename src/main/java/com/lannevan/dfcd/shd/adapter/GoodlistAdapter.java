/*
 * Shows product rows in the mall_detial_item layout and opens a product detail page when a row is
 * tapped. getView recycles row views through a holder in the view's tag, and initializeViews fills
 * name, price, sales count, lot number, product image and tag image. Each bind attaches a new
 * click listener that starts NearShopWebUI with a bundled HTML page URL built from the product id
 * and the stored token.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GoodListBean;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class GoodlistAdapter extends BaseAdapter {
	private List<GoodListBean.DataBean> objects;
	private Context context;
	private LayoutInflater layoutInflater;

	public GoodlistAdapter(Context context, List<GoodListBean.DataBean> objects) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.mall_detial_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		initializeViews(holder, position);

		return view;
	}

	/**
	 * A new map is created on every bind and captured by this bind's listener, so a recycled row
	 * opens the product it currently shows, not an earlier one.
	 */
	private void initializeViews(final ViewHolder holder, int p) {
		final Map<LinearLayout,Integer> mapId=new HashMap<LinearLayout, Integer>();
		final List<GoodListBean.DataBean>data=objects;
		holder.idName.setText(data.get(p).getName());
		holder.idPrice.setText("￥"+data.get(p).getPrice());
		holder.xiaoliang.setText("销量:"+data.get(p).getSalescount());
		holder.idlotnum.setText("批号: "+data.get(p).getLotnum());

		int id=data.get(p).getId();

		mapId.put(holder.ll_list,data.get(p).getId());
		BitmapUtils bitmapUtils;
		bitmapUtils = new BitmapUtils();
		String url2=data.get(p).getImgurl();
		Map<LinearLayout,Integer>map=new HashMap<LinearLayout, Integer>();
		map.put(holder.ll_list,data.get(p).getId());
		// Only an empty or null image URL sets the placeholder background; display is called
		// either way.
		if (!TextUtils.isEmpty(url2)){
		}else{
			holder.idIcon.setBackgroundResource(R.drawable.zanwu);
		}
		bitmapUtils.display(holder.idIcon,data.get(p).getImgurl());

		// A non-empty tag image is loaded through the application-wide BitmapUtils; otherwise the
		// image is cleared so a reused row does not keep an earlier product's tag.
		if(!data.get(p).getTagimg().equals("")){
			MyApplication.bitmapUtils.display(holder.iv_new_titleimg,data.get(p).getTagimg());
		}else{
			holder.iv_new_titleimg.setImageDrawable(null);
		}

		Log.d("2-2-2",data.get(p).getImgurl());

		// setOnClickListener replaces the listener from any earlier bind of this view.
		holder.ll_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(context, NearShopWebUI.class);
				// The URL passes the product id as sid, a fixed ch=1 and the token read through
				// Util.getDataOut, e.g. id 42 gives sid=42&ch=1&token= followed by the stored
				// value.
				String str=	"file:///android_asset/h5/ProductDetails.html?sid="+mapId.get(holder.ll_list)+"&ch=1&token="+ Util.getDataOut(context, "token");
				intent.putExtra("url",str);
				context.startActivity(intent);
			}
		});

	}

	protected class ViewHolder {
		private ImageView idIcon;//图片
		private TextView idName;//商品名字
		private TextView idPrice;//商品采购价
		private LinearLayout ll_list;
		private ImageView iv_new_titleimg;
		private TextView idlotnum;
		private TextView xiaoliang;

		public ViewHolder(View view) {
			this.iv_new_titleimg = (ImageView)view.findViewById(R.id.iv_new_titleimg);
			idIcon = (ImageView)view.findViewById(R.id.iv_mall_detial_item_img);
			idName = (TextView)view.findViewById(R.id.tv_mall_detial_item_title);
			idPrice = (TextView)view.findViewById(R.id.tv_mall_detial_item_stock);
			idlotnum= (TextView)view.findViewById(R.id.tv_mall_detial_item_lotnum);
			ll_list =(LinearLayout)view.findViewById(R.id.lin_listitem);
			xiaoliang = (TextView)view.findViewById(R.id.tv_mall_detial_item_count);
		}
	}
}
