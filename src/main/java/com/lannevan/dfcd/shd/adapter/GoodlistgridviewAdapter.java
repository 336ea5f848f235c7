/*
 * Binds a list of product beans to grid cells that show the name, price, sales count, lot number,
 * a main image and a tag image. getView reuses a recycled cell through the ViewHolder kept in its
 * tag, then refills the cell from the bean at the given position. Tapping the cell's list
 * container opens NearShopWebUI with a local asset page URL built from the product id and the
 * stored token.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import java.util.List;

/**
 * 页面说明 产品列表
 *
 */
public class GoodlistgridviewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Count, items and click targets are read from this list on
     * every call, so the caller's changes show once the adapter is refreshed.
     */
    private List<GoodListBean.DataBean> objects;
    private Context context;

    public GoodlistgridviewAdapter(Context context, List<GoodListBean.DataBean> objects) {
        this.objects = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled view, a new cell is inflated and its child lookups are cached in a
        // holder set as the tag. Otherwise the holder is read back from the tag, so findViewById
        // runs only once per inflated cell.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.goodlistgridview, null);
            viewHolder.idIcon = (ImageView) view.findViewById(R.id.id_icon);
            viewHolder.iv_new_titleimg = (ImageView) view.findViewById(R.id.iv_new_titleimg);
            viewHolder.idName = (TextView) view.findViewById(R.id.id_name);
            viewHolder.id_lotnum = (TextView) view.findViewById(R.id.id_lotnum);
            viewHolder.idPrice = (TextView) view.findViewById(R.id.id_price);
            viewHolder.ll_list = (LinearLayout) view.findViewById(R.id.id_list_gv);
            viewHolder.xiaoliang = (TextView) view.findViewById(R.id.id_xiaoliang);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text fields are overwritten on every bind, so a recycled cell does not keep text
        // from an earlier position.
        viewHolder.idName.setText(objects.get(i).getName());
        viewHolder.idPrice.setText("￥" + objects.get(i).getPrice());
        viewHolder.xiaoliang.setText("销量:" + objects.get(i).getSalescount());
        viewHolder.id_lotnum.setText("批号: " + objects.get(i).getLotnum());
        // A new BitmapUtils is created for each bind of the main image, while the tag image below
        // uses the shared MyApplication instance.
        BitmapUtils bitmapUtils = new BitmapUtils();
        // With an empty or null image URL, the placeholder drawable is set as the background, and
        // the display call below still runs with that URL.
        if (TextUtils.isEmpty(objects.get(i).getImgurl())) {
            viewHolder.idIcon.setBackgroundResource(R.drawable.zanwu);
        }
        bitmapUtils.display(viewHolder.idIcon, objects.get(i).getImgurl());
        // getTagimg must be non-null here because equals is called on it. An empty string takes
        // the else branch, which gives the shared loader an empty URL.
        if (!objects.get(i).getTagimg().equals("")) {
            MyApplication.bitmapUtils.display(viewHolder.iv_new_titleimg, objects.get(i).getTagimg());
        } else {
            MyApplication.bitmapUtils.display(viewHolder.iv_new_titleimg, "");
        }
        // A new listener is attached on each bind. It captures the final position i, so a tap
        // reads the bean at that index when it happens.
        viewHolder.ll_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(context, NearShopWebUI.class);
                i1.putExtra("url", "file:///android_asset/h5/ProductDetails.html?sid="
                        + objects.get(i).getId() + "&ch=1&token="
                        + Util.getDataOut(context, "token"));
                context.startActivity(i1);
            }
        });

        return view;
    }

    /**
     * Caches the seven child views of one cell so that rebinding skips the lookups.
     */
    public static class ViewHolder {
        public ImageView idIcon;
        public ImageView iv_new_titleimg;
        public TextView idName;
        public TextView id_lotnum;
        public TextView idPrice;
        public LinearLayout ll_list;
        public TextView xiaoliang;
    }
}
