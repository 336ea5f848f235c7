/*
 * Lists goods packages. Each row shows the title, the package price, the summed price of its SKUs,
 * the saving, and a nested list of those SKUs. A radio button in each row acts as a single choice
 * across rows through the states map. A click clears every entry, stores this row's checked state,
 * reports the package to callBack and redraws the list. When mSelect is false, the price and
 * select areas are hidden.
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

public class PageItemAdapter extends BaseAdapter {
    private List<GoodPackageBean> packages;
    /**
     * Keys are row positions as strings; a missing key or false means the row is unchecked.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private Context context;
    private LayoutInflater layoutInflater;
    private AdapterPackageCallBack<GoodPackageBean> callBack;
    /**
     * Fixed at construction and unboxed in getView, so it must be non-null; all rows share it.
     */
    private Boolean mSelect;
    /**
     * Reassigned on every bind, so this field refers to the child adapter of the row bound last.
     */
    PackageChildAdapter<GoodPackageListBean> packageChildAdapter;

    public PageItemAdapter(Context context, List<GoodPackageBean> packages, Boolean mSelect) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.packages = packages;
        this.mSelect=mSelect;
    }

    public void setCallBack(AdapterPackageCallBack<GoodPackageBean> callBack) {
        this.callBack = callBack;
    }

    public List<GoodPackageBean> getPackages() {
        return packages;
    }

    public void setPackages(List<GoodPackageBean> packages) {

        this.packages = packages;
    }

    @Override
    public int getCount() {
        if (getPackages() != null) {
            return getPackages().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (getPackages() == null) {
            return null;
        }
        return getPackages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodPackageBean goodPackageBean = packages.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shopcarspchilddata, null);
        }
        ListView shopcarData_lv = (ListView) convertView.findViewById(R.id.shopcardata_lv);
        // Each bind makes a fresh child adapter, so a recycled row never keeps the previous
        // package's SKUs.
        packageChildAdapter = new PackageChildAdapter<GoodPackageListBean>();
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足

        final LinearLayout child_ll_select = (LinearLayout) convertView.findViewById(R.id.child_ll_select);
        final LinearLayout child_ll_price = (LinearLayout) convertView.findViewById(R.id.child_ll_price);
        final TextView tvTitle = (TextView) convertView.findViewById(R.id.pack_title_id);
        final TextView tv_shopcars_skuPackPrice = convertView.findViewById(R.id.tv_shopcars_skuPackPrice);
        final TextView tv_shopcars_skuprice = convertView.findViewById(R.id.tv_shopcars_skuprice);
        final TextView tv_shopcars_shengsprice = convertView.findViewById(R.id.tv_shopcars_shengPrice);
        final RadioButton rd_packsc = convertView.findViewById(R.id.id_pack_rd);
       rd_packsc.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Clears every recorded row before setting this one, so at most one row stays
               // checked. Rows never bound have no entry and count as unchecked.
               for (String key : states.keySet()) {
                   states.put(key, false);
               }
               states.put(String.valueOf(position), rd_packsc.isChecked());
               if (callBack != null) {
                   callBack.adpackagecallback(goodPackageBean);
               }
               notifyDataSetChanged();
           }

       });
        //  设置单选按钮的选中状态
        boolean res = false;
        // A missing key is treated as unchecked and stored as false, so the map gains an entry for
        // each row bound.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else
            res = true;
        rd_packsc.setChecked(res);
        tv_shopcars_skuPackPrice.setText(decimalFormat.format(goodPackageBean.getPackagePrice()));
        ArrayList<GoodPackageListBean> skus = goodPackageBean.getSkus();
        // Sums the SKU price strings. For example, "12.5" and "7.5" give 20.00, and a package
        // price of 18 gives a saving of 2.00. A package price above the sum shows a negative
        // saving. A price string that is not numeric makes parseDouble throw
        // NumberFormatException.
        double sumPrise=0;
        for (int i=0;i<skus.size();i++)
        {
            GoodPackageListBean goodPackageListBean = skus.get(i);
            sumPrise+=Double.parseDouble(goodPackageListBean.getSkuPrice());
        }
        tvTitle.setText(goodPackageBean.getPackageName());
        tv_shopcars_skuprice.setText(decimalFormat.format(sumPrise));
        tv_shopcars_shengsprice.setText(decimalFormat.format(sumPrise-goodPackageBean.getPackagePrice()));
        if(!mSelect)
        {
            child_ll_price.setVisibility(View.GONE);
            child_ll_select.setVisibility(View.GONE);
        }
        // The SKUs are handed to the child adapter before it is attached to the nested list. The
        // height helper runs after that, so it works on the new SKU rows.
        packageChildAdapter.setList(skus);
        shopcarData_lv.setAdapter(packageChildAdapter);
        ListViewUtil.setListViewHeightBasedOnChildren(shopcarData_lv);
        return convertView;
    }

    private void setGoodPackageBean(GoodPackageBean goodPackageBean, PackageChildAdapter<GoodPackageListBean> packageChildAdapter) {
    }
}
