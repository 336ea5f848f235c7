/*
 * Product-spec popup that shows the chosen packing's image, price, stock and activity info and
 * lets the user pick a quantity within stock and purchase limits. setData gives the packing grid
 * this popup as callback, and callback(PackingBean) refreshes the labels and resets the quantity.
 * The quantity lives twice: as the text of tv_counts and in the static count. The plus, minus,
 * editor and text-watcher handlers keep the two in step.
 */
package com.lannevan.dfcd.shd.ui;

import android.content.Context;
import com.lannevan.dfcd.shd.pop.CommentPopUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.mutils.views.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.AdapterCallBack;
import com.lannevan.dfcd.shd.adapter.PackingsGridViewAdapter;
import com.lannevan.dfcd.shd.beans.PackingBean;

import java.text.DecimalFormat;
import java.util.List;

public class AvatarPopUtils extends CommentPopUtils implements
		AdapterCallBack<PackingBean>, View.OnClickListener {

	ImageView imageView;
	TextView tv_guige_price, tv_guige_choose, tv_guige_stock, tv_guige_act,
			addcart_cg_tv;
	private TextView id_guige_unitcount;
	private MyGridView mMyGridView;
	public PackingsGridViewAdapter adapter;
	private LinearLayout cart_pop_ll, startshop_pop_ll;
	/**
	 * Static, so it is shared by every instance and readable without one; the constructor resets
	 * it to 1 for each new popup.
	 */
	public static int count = 1;
	private EditText tv_counts;
	/**
	 * stock bounds the quantity in the add and editor handlers. It stays 0 until setStock or
	 * callback supplies a value, so the add button refuses every tap until then.
	 */
	private int sid, stock;
	private TextView shopcardatainfo_pop_tv, addcart_pop_tv, shopcarddata_name,
			shopcarddata_price;

	public TextView getAddcart_pop_tv() {
		return addcart_pop_tv;
	}

	public TextView getAddcart_cg_tv() {
		return addcart_cg_tv;
	}

	public void setAddcart_pop_tv(TextView addcart_pop_tv) {
		this.addcart_pop_tv = addcart_pop_tv;
	}

	private TextView tv_num_add, tv_num_del;
	private ImageView dele;
	private TextView id_shangou_price;
	public PackingBean mPackingBean;

	/**
	 * Does nothing for a null or empty url. Otherwise Picasso loads it into the top image, falling
	 * back to R.drawable.icon; exceptions are printed and swallowed.
	 */
	public void setImgurl(String shopimgurl) {
		try {
			if (shopimgurl != null && shopimgurl.length() != 0) {

				Picasso.with(mContext).load(shopimgurl).error(R.drawable.icon)
						.into(imageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CheckBox follow_pop_cb;
	private NearShopWebUI mContext;
	private ListView listView;
	private BitmapUtils bitmapUtils;

	public AvatarPopUtils(View view, NearShopWebUI mContext, int layoutId) {
		super(view, mContext, layoutId);
		this.mContext = mContext;
		count = 1;
		bitmapUtils = new BitmapUtils();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initLayout(View view, Context context) {
		id_shangou_price = (TextView) view.findViewById(R.id.id_shangou_price);
		dele = (ImageView) view.findViewById(R.id.shopcardataindor_dele);
		shopcardatainfo_pop_tv = (TextView) view
				.findViewById(R.id.shopcardatainfo_pop_tv);
		addcart_pop_tv = (TextView) view.findViewById(R.id.addcart_pop_tv);
		cart_pop_ll = (LinearLayout) view.findViewById(R.id.cart_pop_ll);
		startshop_pop_ll = (LinearLayout) view
				.findViewById(R.id.startshop_pop_ll);
		follow_pop_cb = (CheckBox) view.findViewById(R.id.follow_pop_cb);
		tv_num_add = (TextView) view.findViewById(R.id.tv_num_add);
		tv_num_del = (TextView) view.findViewById(R.id.tv_num_del);
		tv_counts = (EditText) view.findViewById(R.id.tv_num_counts);
		shopcarddata_name = (TextView) view
				.findViewById(R.id.shopcardatainfo_tv);
		mMyGridView = (MyGridView) view.findViewById(R.id.id_guige_grid);

		imageView = (ImageView) view.findViewById(R.id.id_guige_topimg);
		tv_guige_price = (TextView) view.findViewById(R.id.id_guige_price);
		tv_guige_choose = (TextView) view.findViewById(R.id.id_guige_choose);
		tv_guige_stock = (TextView) view.findViewById(R.id.id_guige_stock);
		tv_guige_act = (TextView) view.findViewById(R.id.id_guige_act);
		addcart_cg_tv = (TextView) view.findViewById(R.id.addcart_cg_tv);
		id_guige_unitcount = (TextView) view
				.findViewById(R.id.id_guige_unitcount);
		shopcarddata_price = (TextView) view
				.findViewById(R.id.shopcardatainfo_price);

		// This popup handles clicks for these eight views. tv_num_add and tv_num_del get their own
		// listeners below, and a View keeps only one click listener, so their clicks never reach
		// onClick or the caller's listener.
		dele.setOnClickListener(this);
		addcart_pop_tv.setOnClickListener(this);
		cart_pop_ll.setOnClickListener(this);
		startshop_pop_ll.setOnClickListener(this);
		follow_pop_cb.setOnClickListener(this);
		tv_num_add.setOnClickListener(this);
		tv_num_del.setOnClickListener(this);
		addcart_cg_tv.setOnClickListener(this);

		tv_counts.setFocusable(true);
		tv_counts.setFocusableInTouchMode(true);
		tv_counts.setText("1");
		tv_counts.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent key) {
				String data = arg0.getText().toString();
				// Accepts the typed value only if it is non-empty and not above stock. With stock
				// 5, typing 3 sets count to 3, while typing 7 resets count and the field to 1 and
				// shows a toast.
				if (!TextUtils.isEmpty(data) && stock >= Integer.parseInt(data)) {
					count = Integer.parseInt(data);
				} else {
					count = 1;
					tv_counts.setText("1");
					Toast.makeText(mContext, "输入数量不能大于库存", Toast.LENGTH_SHORT)
							.show();
				}
				// The keyboard is hidden only for a real Enter key event; IME actions can arrive
				// with a null event and leave it open. Returning true marks the action handled.
				if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(mContext
								.getCurrentFocus().getWindowToken(), 0);
					}
				}
				return true;
			}
		});
		tv_num_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Re-reads the field so typed values count. A count already at stock blocks
					// the step: with stock 5 and count 5 the field stays 5. mPackingBean must be
					// set by callback before the limit check is reached.
					count = Integer.parseInt(tv_counts.getText().toString());
					if (stock <= count) {
						Toast.makeText(context, "商品库存不足", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// For activity type 6 with a positive cap, count may not pass maxcount: with
					// maxcount 3 and count 3 the toast shows.
					if (mPackingBean.getMaxcount() > 0
							&& mPackingBean.getActtype() == 6
							&& mPackingBean.getMaxcount() <= count) {
						Toast.makeText(context, "活动商品不能大于限购数量",
								Toast.LENGTH_SHORT).show();
						return;
					}
					++count;
					tv_counts.setText(String.valueOf(count));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});

		tv_num_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					count = Integer.parseInt(tv_counts.getText().toString());
					// The minimum order is checked before the one-item floor. With limitcount 2,
					// count 2 is refused here; with limitcount 0, count 1 falls through to the
					// next check.
					if (count <= mPackingBean.getLimitcount()) {
						Toast.makeText(context, "购买数量不能小于最小购买量",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (count == 1) {
						Toast.makeText(context, "最少购买一件", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					--count;
					tv_counts.setText(String.valueOf(count));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		// Round-trips the app-wide counter through parseInt, so a stored "03" is saved back as "3"
		// before it is shown; an empty value leaves the view as laid out.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getCounts())) {
			int size = Integer
					.parseInt(MyApplication.getInstance().getCounts());
			MyApplication.getInstance().setCounts(String.valueOf(size));
			shopcardatainfo_pop_tv.setVisibility(View.VISIBLE);
			shopcardatainfo_pop_tv.setText(String.valueOf(MyApplication
					.getInstance().getCounts()));
		}

	}

	@Override
	public void onClick(View v) {
		// The close icon dismisses first; every click, that one included, is then passed to the
		// caller's listener if set.
		if (v.getId() == R.id.shopcardataindor_dele) {
			dismiss();
		}
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	public void setTitle(String proname) {
		shopcarddata_name.setText(proname);
	}

	public void setStock(int stock, boolean state) {
		this.stock = stock;
		follow_pop_cb.setChecked(state);

	}

	public void setData(AdapterCallBack<PackingBean> callBack,
			List<PackingBean> packings) {
		adapter = new PackingsGridViewAdapter(mContext, packings);
		adapter.setCallback(callBack);
		// Each pass sets the current id to the first packing's id, so it ends as
		// packings.get(0).getId(). An empty list skips the loop and sets no current id.
		for (int i = 0; i < packings.size(); i++) {
			adapter.setCurid(packings.get(0).getId());
			System.out
					.println("==================sid2" + packings.get(i).getId());
		}
		adapter.setPopcallback(this);
		mMyGridView.setAdapter(adapter);

	}

	@Override
	public void callback(PackingBean bean) {
		mPackingBean = bean;
		DecimalFormat df = new DecimalFormat("0.00");
		if (bean.getStock() == 0) {
			addcart_pop_tv.setText("到货通知");
		} else {
			addcart_pop_tv.setText("加入进货单");
		}
		// With no purchase cap the stock line omits the cap and the flash price is cleared, though
		// the skiprice check below sets that text again.
		if (bean.getMaxcount() == 0) {
			tv_guige_stock.setText("库存" + bean.getStock() + "(起订量"
					+ bean.getLimitcount() + ")");
			id_shangou_price.setText("");
		} else if (bean.getMaxcount() == 0) {
			tv_guige_stock.setText("库存" + bean.getStock() + "(起订量"
					+ bean.getLimitcount());
		} else {
			tv_guige_stock.setText("库存" + bean.getStock() + "(起订量"
					+ bean.getLimitcount() + ",限购:" + bean.getMaxcount() + ")");
		}
		if (bean.getSkiprice() == 0.0) {
			id_shangou_price.setText("");
		} else {
			id_shangou_price
					.setText("闪购价格:￥" + df.format(bean.getSkiprice()));
		}
		// A new packing resets the quantity to its minimum order, or to 1 when that is 0, in both
		// the field and count.
		if (bean.getLimitcount() != 0) {
			tv_counts.setText(String.valueOf(bean.getLimitcount()));
			count = bean.getLimitcount();
		} else {
			tv_counts.setText("1");
			count = 1;
		}

		// Keeps count in step with every edit. Text that does not parse, such as an empty field,
		// leaves count at its last value.
		tv_counts.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					count = Integer.valueOf(tv_counts.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Activity type 6 with a flash-sale id shows the flash price, otherwise the normal price.
		// Both use two decimals, so 8 becomes ￥8.00.
		if (bean.getSkiid() > 0 && bean.getActtype() == 6) {
			tv_guige_price.setText("￥" + df.format(bean.getSkiprice()));
		} else {
			tv_guige_price.setText("￥" + df.format(bean.getPrice()));
		}
		tv_guige_choose.setText("已选：\"" + bean.getUint() + "\"");
		id_guige_unitcount.setText("包装数量：" + bean.getUnitcount());
		int acttype = bean.getActtype();
		if (acttype != 2) {
			if (acttype != 6) {
				tv_guige_act.setVisibility(View.GONE);
			} else {
				tv_guige_act.setVisibility(View.GONE);
			}
		} else {
			tv_guige_act.setVisibility(View.VISIBLE);
			tv_guige_act.setText(bean.getFullactinfo());
		}
		stock = bean.getStock();
		sid = bean.getId();
		System.out.println("---------------sid1=" + this.sid);
	}

	@Override
	public void onDismiss() {

	}
}
