/*
 * Lists YZSJ_Bean.DataBean shops with image, name, rating and up to two sample goods, reusing rows
 * through a tagged ViewHodler. getView binds the shop fields and makes the enter-shop text open
 * ShopDetail for that shop. It passes the first two sku entries to get_sku and blanks any goods
 * slot without an entry through clear_sku. get_sku makes each goods image open NearShopWebUI on a
 * bundled product-detail page.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.YZSJ_Bean;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.home.ShopDetail;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.List;

public class Home_YZSJ_Lv_Adapter extends BaseAdapter {
	Context context;
	private List<YZSJ_Bean.DataBean> list;
	private LayoutInflater inflater;

	public Home_YZSJ_Lv_Adapter(Context context, List<YZSJ_Bean.DataBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list != null ? list.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHodler {
		ImageView tv_img, img1, img2, img3;
		TextView tv_name, tv_hp, tv_jrsj, goods_name, goods_name1, goods_price, goods_price1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHodler viewhodler = null;
		if (view == null) {
			view = inflater.inflate(R.layout.yz_item, null);
			viewhodler = new ViewHodler();
			viewhodler.tv_name = view.findViewById(R.id.yz_name);
			viewhodler.tv_img = view.findViewById(R.id.img);
			viewhodler.tv_hp = view.findViewById(R.id.yz_hp);
			viewhodler.tv_jrsj = view.findViewById(R.id.tv_jrdj);
			viewhodler.img1 = view.findViewById(R.id.iv_1);
			viewhodler.img2 = view.findViewById(R.id.iv_2);
			viewhodler.img3 = view.findViewById(R.id.iv_3);
			viewhodler.goods_name = view.findViewById(R.id.goods_name);
			viewhodler.goods_name1 = view.findViewById(R.id.goods_name1);
			viewhodler.goods_price = view.findViewById(R.id.goods_price);
			viewhodler.goods_price1 = view.findViewById(R.id.goods_price1);
			view.setTag(viewhodler);
		} else {
			viewhodler = (ViewHodler) view.getTag();
		}
		MyApplication.bitmapUtils.display(viewhodler.tv_img, list.get(position).getImg());
		viewhodler.tv_name.setText(list.get(position).getShopname());
		viewhodler.tv_hp.setText("好评率：" + list.get(position).getRating());
		// A new listener is set on every bind, so a recycled row opens the shop at its current
		// position. The shop id is sent as a String extra named shop_id.
		viewhodler.tv_jrsj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopDetail.class);
				intent.putExtra("shop_id", String.valueOf(list.get(position).getId()));
				context.startActivity(intent);
			}
		});

		// getSku() must be non-null. Only indices 0 and 1 fill a slot, so entries after the second
		// are not shown.
		List<YZSJ_Bean.DataBean.SkuBean> sku = list.get(position).getSku();
		for (int i = 0; i < sku.size(); i++) {
			if (i == 0) {
				get_sku(viewhodler.img1, viewhodler.goods_name, viewhodler.goods_price, i, sku);
			} else if (i == 1) {
				get_sku(viewhodler.img2, viewhodler.goods_name1, viewhodler.goods_price1, i, sku);
			}
		}


		// Blanking is needed because rows are recycled. For example, a one-sku shop bound into a
		// row that showed a two-sku shop would otherwise keep the old second goods and its click
		// target.
		if (sku.size() < 1) {
			clear_sku(viewhodler.img1, viewhodler.goods_name, viewhodler.goods_price);
		}
		if (sku.size() < 2) {
			clear_sku(viewhodler.img2, viewhodler.goods_name1, viewhodler.goods_price1);
		}

		return view;
	}

	/**
	 * Empties one goods slot so a recycled row shows nothing of the previous shop there.
	 */
	private void clear_sku(ImageView imageView, TextView name, TextView price) {
		imageView.setImageDrawable(null);
		name.setText("");
		price.setText("");
		// Removing the listener stops the blank slot from still opening the previous goods' page.
		imageView.setOnClickListener(null);
	}

	/**
	 * Fills one goods slot from sku entry position: image, name, and price prefixed with ￥ exactly
	 * as returned, with no decimal formatting.
	 */
	private void get_sku(ImageView imageView, TextView name, TextView price, final int position, final List<YZSJ_Bean.DataBean.SkuBean> sku) {
		MyApplication.bitmapUtils.display(imageView, sku.get(position).getImg());
		name.setText(sku.get(position).getName());
		price.setText("￥" + sku.get(position).getPrice());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NearShopWebUI.class);
				// Builds the page address as sid equal to the sku id, then ch=1, then the token
				// read through Util.getDataOut. The token is read when the image is clicked, not
				// when the row is bound.
				intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?" + "sid=" + String.valueOf(sku.get(position).getId())
						+ "&ch=1&token=" + Util.getDataOut(context, "token"));

				context.startActivity(intent);

			}
		});
	}

}
