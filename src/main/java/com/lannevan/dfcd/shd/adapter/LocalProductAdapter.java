/*
 * Lists the products of one store in the shopping cart, each row with a checkbox, title, price,
 * quantity and image. Selection state lives in the selected list, one flag per product, which
 * LocalStoreAdapter rewrites when its store checkbox is toggled; getView copies the flag into the
 * row's checkbox. getView also records each position's checkbox in hashMap, and taps on the title,
 * price or image open MallMainUI for that product.
 */
package com.lannevan.dfcd.shd.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LocalShop;
import com.lannevan.dfcd.shd.beans.LocalstoreBean;
import com.lannevan.dfcd.shd.ui.mall.MallMainUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示本地购物车的商品的Adapter、
 */
public class LocalProductAdapter extends BaseAdapter {

	/**
	 * Parallel to lslist by index and sized once in the constructor, so lslist must not gain items
	 * afterwards or selected.get in getView throws IndexOutOfBoundsException. getSelect hands out
	 * this live list, so callers' writes change what the next bind shows.
	 */
	private final List<Boolean> selected = new ArrayList<Boolean>();
	private LayoutInflater inflater;
	// 放置当前对象的盒子
	private List<LocalShop> lslist;
	private List<LocalstoreBean> local;

	public List<Boolean> getSelect() {
		return selected;
	}

    /**
     * Maps a position to the checkbox last bound at it; because rows are recycled, several
     * positions can point at the same CheckBox object.
     */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, CheckBox> hashMap = new HashMap<Integer, CheckBox>();

	private int storePosition;
	private LocalStoreAdapter adapter;
	private ShopCarUI context;
	private BitmapUtils bitmapUtils = new BitmapUtils();

	public LocalProductAdapter(ShopCarUI context, List<LocalShop> mlist, LocalStoreAdapter adapter,int storePosition,List<LocalstoreBean> local) {
		this.inflater = LayoutInflater.from(context);
		this.lslist = mlist;
		this.adapter = adapter;
		this.storePosition = storePosition;
		this.context = context;
		this.local = local;
		// Every product starts unchecked.
		for (int i = 0; i < mlist.size(); i++) {
			getSelect().add(false);
		}
	}

	@Override
	public int getCount() {
		return lslist.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return lslist.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.shopcar_two_item, null);
			holder = new ViewHolder();
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.shopcar_two_item_cb);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.shopcar_two_item_tv);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.shopcar_two_item_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_num_add);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_num_del);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.shopcar_two_item_iv);
			holder.counts_et = (EditText) convertView.findViewById(R.id.counts_et);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Two-decimal price format, e.g. a price of 9.9 shows as 9.90.
		final DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

		// Recorded on every bind, so the entry follows whichever checkbox currently shows this
		// position.
		hashMap.put(position,holder.cb_select);

		final LocalShop product = lslist.get(position);
		holder.tv_content.setText(product.getTitle());
		holder.tv_price.setText(""+mDecimalFormat.format(product.getPrice()));
		holder.tv_count.setText(product.getProcount() + "");
		holder.counts_et.setText(product.getProcount() + "");
		// Overwrites any state the recycled checkbox kept from another row, so only the flag list
		// decides what is shown.
		holder.cb_select.setChecked(selected.get(position));
		bitmapUtils.display(holder.iv_img,product.getImgs()+"");
		final Boolean checked = holder.cb_select.isChecked();

		// Opens MallMainUI with the product's title, its sid and type 1; the title and image
		// listeners below start the same screen with the same extras.
		holder.tv_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MallMainUI.class);
				intent.putExtra("title", product.getTitle());

				intent.putExtra("sid", lslist.get(position).getSid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		holder.tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MallMainUI.class);
				intent.putExtra("title", product.getTitle());

				intent.putExtra("sid", lslist.get(position).getSid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MallMainUI.class);
				intent.putExtra("title", product.getTitle());

				intent.putExtra("sid", lslist.get(position).getSid());
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

    public HashMap<Integer, CheckBox> getHashMap() {
        return hashMap;
    }

    /**
     * Replaces the map that getView writes into, so later binds fill the supplied map instead.
     */
    public void setHashMap(HashMap<Integer, CheckBox> hashMap) {
        this.hashMap = hashMap;
    }

    /**
     * Holds the looked-up child views of one shopcar_two_item row; it is stored in the row's tag
     * for reuse.
     */
    public class ViewHolder {
		CheckBox cb_select;
		TextView tv_content;
		TextView tv_price;
		ImageView iv_img;
		TextView tv_counts;
		TextView tv_add;
		TextView tv_count;
		TextView tv_del;
		EditText counts_et;
	}

}
