/*
 * Adapts a list to mall grid cells. getView inflates a cell from the gvmalladapter layout only
 * when no recycled view is given, caches the icon, description and price views in a holder set as
 * the tag, and passes the item at that position with the holder to initializeViews.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面说明 商城模块
 *
 */
public class GvmalladapterAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Replaced by the constructor's list, so the caller's list is used directly.
     */
    private List<T> objects = new ArrayList<>();

    /**
     * The raw List is assigned to List<T> without a type check, so the element types are not
     * verified at compile time.
     */
    public GvmalladapterAdapter(Context context, List objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view keeps its holder, so the three lookups run once per inflated cell.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.gvmalladapter, null);
            view.setTag(new ViewHolder(view));
        }
        initializeViews(getItem(i), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(T object, ViewHolder holder) {
    }

    protected class ViewHolder {
        private TextView idGoodDesc;
        private TextView idGoodPrice;
        private ImageView idGoodIcon;

        /**
         * Looks up the icon, description and price views once and keeps them for rebinding.
         */
        public ViewHolder(View view) {
            idGoodIcon = (ImageView) view.findViewById(R.id.id_good_icon);
            idGoodDesc = (TextView) view.findViewById(R.id.id_good_desc);
            idGoodPrice = (TextView) view.findViewById(R.id.id_good_price);

        }
    }
}
