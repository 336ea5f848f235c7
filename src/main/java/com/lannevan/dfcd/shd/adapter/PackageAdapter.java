/*
 * Lists product packages as rows with a radio button, prices and an inner list of the package's
 * SKUs, and keeps at most one package selected. Selection lives in the states map keyed by
 * position as text: a click sets every key to false, records the clicked row, passes its package
 * to the callback if one is set, and refreshes the list so each row rereads its checked state from
 * the map. Each bind builds a new PackageChildAdapter for the SKUs, and a false mSelect hides the
 * price and selection areas.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GoodPackageBean;
import com.lannevan.dfcd.shd.beans.GoodPackageListBean;
import com.lannevan.dfcd.shd.utils.ListViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 套装组合adapter
 */
public class PackageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<GoodPackageBean> packages;
    private Boolean mSelect;
    private AdapterPackageCallBack<GoodPackageBean> callBack;
    PackageChildAdapter<GoodPackageListBean> packageChildAdapter;
    /**
     * Maps a position such as "2" to whether its radio button is checked; a row bound with no
     * entry gets false.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public PackageAdapter(Context context, List<GoodPackageBean> packages, Boolean mSelect) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.packages = packages;
        this.mSelect = mSelect;
    }

    public void setCallBack(AdapterPackageCallBack<GoodPackageBean> callBack) {
        this.callBack = callBack;
    }

    public List<GoodPackageBean> getPackages() {
        return packages;
    }

    /**
     * Swapping the list does not refresh the view; callers call notifyDataSetChanged afterwards.
     */
    public void setPackages(List<GoodPackageBean> packages) {
        this.packages = packages;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return getPackages() != null ? getPackages().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPackages() == null ? null : getPackages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodPackageBean bean = packages.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shopcarspchilddata, null);
        }
        ListView lv = (ListView) convertView.findViewById(R.id.shopcardata_lv);
        packageChildAdapter = new PackageChildAdapter<GoodPackageListBean>();
        // Prices show two decimals: old price 120 and package price 99.5 give 120.00, 99.50 and a
        // saving of 20.50.
        DecimalFormat dec = new DecimalFormat("0.00");
        final LinearLayout ll_select = (LinearLayout) convertView.findViewById(R.id.child_ll_select);
        LinearLayout ll_price = (LinearLayout) convertView.findViewById(R.id.child_ll_price);
        TextView title = (TextView) convertView.findViewById(R.id.pack_title_id);
        TextView tv_shopcars_skuPackPrice = (TextView) convertView.findViewById(R.id.tv_shopcars_skuPackPrice);
        TextView tv_shopcars_skuprice = (TextView) convertView.findViewById(R.id.tv_shopcars_skuprice);
        TextView tv_shopcars_shengPrice = (TextView) convertView.findViewById(R.id.tv_shopcars_shengPrice);
        final RadioButton rd_packsc = (RadioButton) convertView.findViewById(R.id.id_pack_rd);
        //当RadioButton被选中时，将其状态赋为true
        rd_packsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears only keys already present; every bound row has one because the else
                // branch below adds it.
                for (String key : states.keySet()) {
                    states.put(key, false);

                }
                states.put(String.valueOf(position), rd_packsc.isChecked());
                if (callBack != null) {
                    callBack.adpackagecallback(bean);
                }
                // Rebinds every visible row so the other buttons read false from the map and show
                // unchecked.
                PackageAdapter.this.notifyDataSetChanged();
            }

        });
        // The stored Boolean is unboxed only after the null check; a missing entry is stored as
        // false.
        if (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position)) == true) {
            rd_packsc.setChecked(true);
        } else {
            rd_packsc.setChecked(false);
            states.put(String.valueOf(position), false);
        }
        tv_shopcars_skuPackPrice.setText(dec.format(bean.getPackagePrice()));
        ArrayList<GoodPackageListBean> skus = bean.getSkus();
        title.setText(bean.getPackageName());
        tv_shopcars_skuprice.setText(dec.format(bean.getOldprice()));
        tv_shopcars_shengPrice.setText(dec.format((bean.getOldprice() - bean.getPackagePrice())));
        // mSelect is unboxed here, so it must not be null.
        if (!mSelect) {
            ll_price.setVisibility(View.GONE);
            ll_select.setVisibility(View.GONE);
        }
        packageChildAdapter.setList(skus);
        lv.setAdapter(packageChildAdapter);
        // Called after the SKU adapter is set, so the helper works from the SKU rows.
        ListViewUtil.setListViewHeightBasedOnChildren(lv);

        return convertView;
    }

    private void setGoodPackageBean(GoodPackageBean bean, PackageChildAdapter<GoodPackageListBean> packageChildAdapter) {
    }


}
