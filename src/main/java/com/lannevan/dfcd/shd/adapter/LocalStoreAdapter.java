/*
 * Lists cart stores, each row holding a nested product list for that store. The constructor
 * creates one LocalProductAdapter and one false selection flag per store, or hides the store list
 * and its container when the cart is empty. Toggling a store checkbox flips its flag, pushes it
 * into every product flag of that store, and tells ShopCarUI.checkAll whether all stores are now
 * selected.
 */
package com.lannevan.dfcd.shd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.LocalstoreBean;
import com.lannevan.dfcd.shd.ui.shopcar.ShopCarUI;
import com.lannevan.dfcd.shd.utils.CustomListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 展示本地购物车的商品的经营范围的Adapter、
 */
public class LocalStoreAdapter extends BaseAdapter {

	/**
	 * One flag per store, indexed the same way as local and pAdapterList.
	 */
	private final LinkedList<Boolean> selected = new LinkedList<Boolean>();
	private List<LocalProductAdapter> pAdapterList = new ArrayList<LocalProductAdapter>();
	private LayoutInflater inflater;
	private ShopCarUI context;
	private List<LocalstoreBean> local;
	private ListView lv;
	private LinearLayout ll;


	public LocalStoreAdapter(ShopCarUI context, List<LocalstoreBean> lslist) {
		this.inflater = LayoutInflater.from(context);
		this.local = lslist;
		this.context = context;
		ll = (LinearLayout) context.findViewById(R.id.ll_store);
		lv = (ListView) context.findViewById(R.id.lv_store);
		// With no stores the list is removed from layout and its container hidden, and no child
		// adapters are made, so getPAdapter must not be called.
		if (lslist.size() == 0) {
			lv.setVisibility(View.GONE);
			ll.setVisibility(View.INVISIBLE);
		} else {
			for (int i = 0; i < lslist.size(); i++) {
				getSelect().add(false);
				pAdapterList.add(new LocalProductAdapter(context, lslist.get(i).getList(), this,i,lslist));
			}
		}
	}

	public List<Boolean> getSelect() {
		return selected;
	}


	public LocalProductAdapter getPAdapter(int position) {
		return pAdapterList.get(position);
	}

	public List<LocalProductAdapter> getPAdapterList(){
		return pAdapterList;
	}


	@Override
	public int getCount() {
		return local.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return local.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopcar_two_title_item,
					null);
			holder = new ViewHolder();
			holder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.lv_product=(CustomListView) convertView.findViewById(R.id.lv_product);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Re-attached on every bind because a recycled row may still carry another store's product
		// list.
		holder.lv_product.setAdapter(pAdapterList.get(position));

		LocalstoreBean product = local.get(position);
		holder.tv_content.setText(product.getDpName());
		holder.cb_select.setChecked(selected.get(position));
		holder.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("selected set position:"+position);
				// Example: three stores with flags [true, false, true]. Tapping the second gives
				// [true, true, true], every product flag of store two becomes true, and
				// checkAll(true) follows.
				selected.set(position, !selected.get(position));
				for (int i = 0; i < pAdapterList.get(position).getSelect().size(); i++) {
					pAdapterList.get(position).getSelect().set(i, selected.get(position));
					System.out.println("selected "+i+":"+pAdapterList.get(position).getSelect().get(i));
				}
				if(selected.contains(false)) {
                    context.checkAll(false);

                } else {
                    context.checkAll(true);
                }
				// Rebinds all store rows; because getView sets the child adapter again, the
				// product rows also re-read their flags.
				notifyDataSetChanged();
			}
		});


		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb_select;
		public TextView tv_content;
		public TextView tv_ads;
		public CustomListView lv_product;
	}

}
