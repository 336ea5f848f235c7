/*
 * Binds home-page product beans to grid cells showing an image, tag image, name, stock and price,
 * with the original price struck through when a discount is set. getView reuses cached child views
 * through the ViewHodler tag and fills them from the bean at position i. Any exception is printed
 * and logged through LogHandle, and the view is returned as far as it was filled. A null list
 * counts as empty.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.HomeSXSGBean;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.text.DecimalFormat;
import java.util.List;

public class Home_Good_Gv_Adapter extends BaseAdapter {
	Context context;
	private List<HomeSXSGBean.DataBean.ListBean> list;
	private LayoutInflater inflater;

	public Home_Good_Gv_Adapter(Context context, List<HomeSXSGBean.DataBean.ListBean> list){
		this.context=context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list== null?0:list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null instead of throwing when the list is null.
		return list==null?null:list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		try {
			ViewHodler holder;
			if (null == view) {
				view = inflater.inflate(R.layout.home_new_item, null);
				holder = new ViewHodler();
				holder.name = (TextView) view.findViewById(R.id.tv_new_name);
				holder.price = (TextView) view.findViewById(R.id.tv_new_price);
				holder.img = (ImageView) view.findViewById(R.id.iv_new_img);
				holder.tv_stock = (TextView) view.findViewById(R.id.tv_new_store);
				holder.tv_discount = (TextView) view.findViewById(R.id.tv_new_discount);
				holder.iv_new_titleimg = (ImageView) view.findViewById(R.id.iv_new_titleimg);
				view.setTag(holder);
			} else {
				holder = (ViewHodler) view.getTag();
			}
			// url stays empty when the list is empty, which selects the launcher icon below.
			String url = "";
			if (list.size()>0){
				url = list.get(i).getImg();
			}
			// An empty URL shows the bundled ic_luncher drawable instead of loading an image, and
			// getImg must return non-null for equals to run.
			if (url.equals("")) {
				holder.img.setImageResource(R.drawable.ic_luncher);
			} else {
				MyApplication.bitmapUtils.display(holder.img, list.get(i).getImg());
			}
			if (!list.get(i).getTitleimg().equals("")) {
				MyApplication.bitmapUtils.display(holder.iv_new_titleimg, list.get(i).getTitleimg());
			} else {
				// Clearing the drawable stops a recycled cell from showing the previous item's tag
				// image.
				holder.iv_new_titleimg.setImageDrawable(null);
			}

			if (list.size()>0){
				holder.name.setText(list.get(i).getName());
				holder.tv_stock.setText("库存:"+list.get(i).getStock());
				// Formats with two decimals, so 12.5 becomes "12.50".
				DecimalFormat df = new DecimalFormat("0.00");
				double discount = list.get(i).getDiscount();
				// A discount of exactly 0 means none: the discount view becomes INVISIBLE, keeping
				// its layout space, and the price view shows the plain price.
				if (discount==0){
					holder.tv_discount.setVisibility(View.INVISIBLE);
					holder.price.setText("￥"+df.format(list.get(i).getPrice()));
				}else{
					holder.tv_discount.setVisibility(View.VISIBLE);
					// The discount view shows the original price, and OR-ing in the strike flag
					// keeps the other paint flags. The flag is never cleared, but the no-discount
					// branch hides this view.
					holder.tv_discount.setText("￥"+df.format(list.get(i).getPrice()));
					 //中划线
					holder.tv_discount.getPaint().setFlags(holder.tv_discount.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG ); //中间横线
					// The main price view shows the discounted value, so price 20 with discount 15
					// shows "￥15.00" beside a struck "￥20.00".
					holder.price.setText("￥"+df.format(discount));
				}
				
			}
		} catch (Exception e) {
			// A failure partway through leaves the earlier fields set, and the view is still
			// returned.
			e.printStackTrace();
			LogHandle.error("index", "", e, "/Home_Good_Gv_Adapter/getView");
		}
		return view;
	}
	/**
	 * Caches the six child views of one cell for reuse when the cell is recycled.
	 */
	class ViewHodler {
		ImageView img;
		ImageView iv_new_titleimg;
		TextView name;
		TextView price;
		TextView tv_stock;
		TextView tv_discount;
	}
}
