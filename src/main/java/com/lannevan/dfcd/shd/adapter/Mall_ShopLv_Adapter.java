/*
 * ListView adapter for supplier entries of type MallShopBean.DataBean. Each row shows the shop
 * name, the code after a fixed label, and an image loaded through the shared
 * MyApplication.bitmapUtils. The constructor takes the Mall_Shop screen and uses it both as the
 * inflater source and as the context. A null list gives a count of zero and a null getItem.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.MallShopBean;
import com.lannevan.dfcd.shd.ui.mall.Mall_Shop;

import java.util.List;

public class Mall_ShopLv_Adapter extends BaseAdapter {
    List<MallShopBean.DataBean> list;
    private LayoutInflater inflater;
    Context context;

    /**
     * Only a Mall_Shop can construct this adapter, and that screen also serves as the Context.
     */
    public Mall_ShopLv_Adapter(Mall_Shop mall_shop, List<MallShopBean.DataBean> list) {
        inflater = LayoutInflater.from(mall_shop);
        this.list = list;
        context = mall_shop;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when there is no list, which matches the zero count.
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // The holder is created only together with a newly inflated view, and recycled views take
        // it from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.mall_shopitem, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.shop_g_name);
            holder.code = (TextView) view.findViewById(R.id.shop_g_code);
            holder.img = (ImageView) view.findViewById(R.id.iv_g_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(list.get(i).getShopname());
        // Code 1001 shows as "供应商编码：1001".
        holder.code.setText("供应商编码：" + list.get(i).getCode());
        // Uses the application-wide BitmapUtils instance instead of creating one for each row.
        MyApplication.bitmapUtils.display(holder.img, list.get(i).getImg());
        return view;
    }

    class ViewHolder {
        TextView name, code;
        ImageView img;
    }

}
