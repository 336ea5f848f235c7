/*
 * Renders the product rows of one store in the shopping cart and relays each row action to the
 * owning ShopCarUI. Each bind fills the row from the Skuscd at that position: name, rule note,
 * promotion, stock, price, quantity, limits and spec. Quantity changes from the edit box and from
 * the plus and minus buttons all call context.add with the new count, update the bean, then call
 * context.getCount. The check box calls context.selCart. Tapping the image opens the product
 * detail page in NearShopWebUI.
 */
package com.lannevan.dfcd.shd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.Asd;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二级适配器
 */
public class ProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	// 存放CheckBox的状态
	private final List<Boolean> selected = new ArrayList<>();

	/**
	 * Updated on every bind, so each entry holds the check box last bound at that position. A
	 * recycled check box can appear under several positions.
	 */
	@SuppressLint("UseSparseArrays")
	// 按位置存放各项CheckBox的哈希表
	private HashMap<Integer, CheckBox> hashMap = new HashMap<>();

	private List<Skuscd> mSkuscds;

	private StoreAdapter adapter;

	private int storePosition;
	private ShopCarUI context;
	private BitmapUtils bitmapUtils = new BitmapUtils();
	public ProductAdapter(ShopCarUI context, List<Skuscd> products, StoreAdapter adapter, int position) {
		inflater = LayoutInflater.from(context);
		this.mSkuscds = products;
		this.adapter = adapter;
		this.storePosition = position;
		this.context=context;
	}

	/**
	 * Static, so setFresh on any instance changes the value seen by every instance.
	 */
	public static boolean isFresh = true;

	public boolean isFresh() {
		return isFresh;
	}

	public void setFresh(boolean isFresh) {
		ProductAdapter.isFresh = isFresh;
	}

	public class ViewHolder {
		CheckBox cb_select;
		TextView tv_content;
		TextView tv_price;
		TextView tv_count;
		TextView tv_add;
		TextView tv_del;
		ImageView iv_img;
		EditText counts_et;
		TextView tv_counts;
		LinearLayout small_ll;
		LinearLayout l_cart_xianzhi;
		TextView tv_samll;
		TextView tv_manjian;
		TextView tv_manjian_name;
		LinearLayout zenpin_ll;
		TextView tv_specsinfo;
		TextView tv_xg;
		TextView tv_stock;
	}

	public List<Boolean> getSelect() {
		return selected;
	}

	/**
	 * One shared holder field, replaced on each bind by the holder of the view being drawn.
	 */
	private ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.shopcar_two_item, null);
			holder = new ViewHolder();
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.shopcar_two_item_cb);
			holder.tv_content = (TextView) convertView.findViewById(R.id.shopcar_two_item_tv);
			holder.tv_price = (TextView) convertView.findViewById(R.id.shopcar_two_item_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.count);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_num_add);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_num_del);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.shopcar_two_item_iv);
			holder.counts_et = (EditText) convertView.findViewById(R.id.counts_et);
			holder.small_ll = (LinearLayout) convertView.findViewById(R.id.small_ll);
			holder.tv_samll = (TextView) convertView.findViewById(R.id.tv_samll);
			holder.tv_manjian = (TextView) convertView.findViewById(R.id.tv_manjian);
			holder.tv_manjian_name = (TextView) convertView.findViewById(R.id.tv_manjian_name);
			holder.tv_specsinfo = (TextView) convertView.findViewById(R.id.tv_specsinfo);
			holder.tv_xg = (TextView) convertView.findViewById(R.id.tv_xg);
			holder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
			holder.zenpin_ll = (LinearLayout) convertView.findViewById(R.id.zenpin_ll);
			holder.l_cart_xianzhi = (LinearLayout) convertView.findViewById(R.id.l_cart_xianzhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Focus is re-enabled on every bind, so a recycled edit box can take input again.
		holder.counts_et.setFocusable(true);
		holder.counts_et.setFocusableInTouchMode(true);
		final DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
		hashMap.put(position, holder.cb_select);
		final Skuscd product = mSkuscds.get(position);
		final List<Asd> promotionActivities = mSkuscds.get(position).getAsd();
			holder.tv_content.setText(product.getName());
			// When a rule note exists, the name is redrawn as HTML with the note in red inside
			// parentheses. For example, name "Tea" with note "buy 2" shows Tea(buy 2), with "buy
			// 2" in red.
			if(!StringUtils.isNull(product.getActruleinfo())){
				holder.tv_content.setText(Html.fromHtml(product.getName()+"("+"<font color='red'>" + product.getActruleinfo() + "</font>)"));
			}
			// Only the first promotion is used, and only when it is selected. Types 1 and 3 list
			// gifts, type 0 shows a money reduction, and any other type hides the area.
			if (!promotionActivities.isEmpty()) {
				Asd promotionActivity =promotionActivities.get(0);
				if((promotionActivity.getIsselect())) {
					if (promotionActivity.getType() == 3 || promotionActivity.getType() == 1) {
						// Hidden first, then shown only if there is at least one gift coupon or
						// gift SKU.
						holder.zenpin_ll.setVisibility(View.GONE);
						for (int i = 0; i < promotionActivity.getGifscd().size(); i++) {
							holder.zenpin_ll.setVisibility(View.VISIBLE);
							holder.tv_manjian_name.setText("赠品:  ");
							StringBuilder str = new StringBuilder();
							for (int j = 0; j < promotionActivity.getGifscd().size(); j++) {
								// Coupons are joined one per line as "<face value>元优惠券 x <count>",
								// with "(已赠完)" added when stock is 0 or less. For example, a
								// 5-value coupon x1 with stock 3 and a 10-value coupon x2 with
								// stock 0 give two lines, and only the second has the suffix.
								String info = promotionActivity.getGifscd().get(j).getFacevalue() + "元优惠券" + " x " + promotionActivity.getGifscd().get(j).getCount();
								if (promotionActivity.getGifscd().get(j).getStock() > 0) {
									str.append(info);
								} else {
									str.append(info+ "(已赠完)");
								}
								// A line break is added after every coupon except the last.
								if (promotionActivity.getGifscd().size() > 0 && j < promotionActivity.getGifscd().size() - 1) {
									str.append("\r\n");
								}
							}
							holder.tv_manjian.setText(str.toString());
						}
						for (int i = 0; i <promotionActivity.getSkuscd().size() ; i++) {
							holder.zenpin_ll.setVisibility(View.VISIBLE);
							holder.tv_manjian_name.setText("赠品:  ");
							StringBuilder str2 = new StringBuilder();
							for (int j = 0; j < promotionActivity.getSkuscd().size(); j++) {
								String info2 = promotionActivity.getSkuscd().get(j).getName() + " x " + promotionActivity.getSkuscd().get(j).getCount();
								if (promotionActivity.getSkuscd().get(j).getStock() > 0) {
									str2.append(info2);
								} else {
									str2.append(info2 + "(已赠完)");
								}
								if (promotionActivity.getSkuscd().size() > 0 && j < promotionActivity.getSkuscd().size() - 1) {
									str2.append("\r\n");
								}
							}
							// The gift SKU text is set after the coupon text, so it replaces that
							// text in tv_manjian when both lists are non-empty.
							holder.tv_manjian.setText(str2.toString());
						}
					} else if (promotionActivity.getType() == 0) {
						holder.zenpin_ll.setVisibility(View.VISIBLE);
						holder.tv_manjian_name.setText("减免:  ");
						// Type 0 shows the reduction amount followed by "元".
						holder.tv_manjian.setText(promotionActivity.getDelmoney() + "元");
					} else {
						holder.zenpin_ll.setVisibility(View.GONE);
					}
				}else {
                    holder.zenpin_ll.setVisibility(View.GONE);
                }
			} else {
				holder.zenpin_ll.setVisibility(View.GONE);
			}
			holder.tv_stock.setText(""+product.getStock());
		holder.tv_price.setText(decimalFormat.format(product.getPrice()));
		// Every bind writes this row's price under "price_car", so the stored value is the price
		// of the row bound last.
		Util.saveDataInto(context,"price_car",decimalFormat.format(product.getPrice()));
			holder.tv_count.setText(String.valueOf(product.getCount()));
			holder.counts_et.setText(String.valueOf(product.getCount()));
			holder.cb_select.setChecked(product.getIsselected());
		bitmapUtils.display(holder.iv_img, product.getImg());
		// A positive limitcount shows its value; 0 or less hides that area.
		if (product.getLimitcount()>0){
			holder.small_ll.setVisibility(View.VISIBLE);
			holder.tv_samll.setText(""+product.getLimitcount());
		}else {
			holder.small_ll.setVisibility(View.GONE);
		}
		// A maxcount of 0 hides the purchase limit area; any other value, negative included, is
		// shown.
		if(product.getMaxcount()==0){
			holder.l_cart_xianzhi.setVisibility(View.GONE);
		}else{
			holder.l_cart_xianzhi.setVisibility(View.VISIBLE);
			holder.tv_xg.setText(""+product.getMaxcount());
		}
		holder.tv_specsinfo.setText(product.getSpecsinfo());
		// Captured at bind time, so a click sends the opposite of the state shown when the row was
		// bound: checked sends 0, unchecked sends 1.
		final Boolean flag = holder.cb_select.isChecked();
		holder.counts_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String s = v.getText().toString();
				// Empty input counts as 0 and is sent as is. Text that is not an integer makes
				// parseInt throw NumberFormatException.
				int count = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
				context.add(product.getShopcartproid(), count);
				product.setCount(count);
				context.getCount();
				InputMethodManager imm = (InputMethodManager)
						holder.counts_et.getContext()
								.getSystemService( Context.INPUT_METHOD_SERVICE );
				// Hides the keyboard using the window token of the view that currently has focus
				// in the activity.
				imm.hideSoftInputFromWindow( context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
				// Returning true marks the editor action as handled.
				return true;
			}
		});
		holder.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = product.getShopcartproid();
				int isSelect = flag ? 0 : 1;
				context.selCart(id, isSelect);
			}
		});
		holder.tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count =product.getCount();
				// Adding is blocked when the count reaches or exceeds the stock.
				if(count>=product.getStock()){
					Toast.makeText(context,"商品库存不足",Toast.LENGTH_SHORT).show();
					return;
				}else{
					count+=1;
					int id = product.getShopcartproid();
					context.add(id, count);
					product.setCount(count);
					context.getCount();
				}
			}
		});
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = product.getCount();
				// The minimum is 1: a count of 1 shows a toast, and a count below 1 changes
				// nothing.
				if(count==1){
					Toast.makeText(context,"商品数量最少为1件！",Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(count>1){
						count-=1;
						int id = product.getShopcartproid();
						context.add(id, count);
						product.setCount(count);
						context.getCount();
					}else {
						return;
					}

				}
			}
		});
		holder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,NearShopWebUI.class);
				// The local detail page gets the product id as sid, ch fixed at 1, and the stored
				// token as query parameters.
				intent.putExtra("url","file:///android_asset/h5/ProductDetails.html?sid="+mSkuscds.get(position).getId()+"&ch="+1+"&token="+Util.getDataOut(context,"token"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mSkuscds.size();
	}

	@Override
	public Object getItem(int position) {

		return mSkuscds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	// 获取存放CheckBox的map
	public HashMap<Integer, CheckBox> getHashMap() {
		return hashMap;
	}

	// 设置存放CheckBox的map
	public void setHashMap(HashMap<Integer, CheckBox> hashMap) {
		this.hashMap = hashMap;
	}
}
