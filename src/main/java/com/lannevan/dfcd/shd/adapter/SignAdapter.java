/*
 * Supplies twelve month labels to BaseListAdapter, one per row, using the pop_up_item layout. The
 * row count and the text come from the fixed array rather than from the adapter's item list.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;

public class SignAdapter <T> extends BaseListAdapter<T>{
    /**
     * Holds the labels for positions 0 through 11. Position 0 shows the first month.
     */
    private String[] ss ={"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月",};

    @Override
    public int getCount() {
        // Always twelve rows, whatever list the base adapter holds.
        return ss.length;
    }

    /**
     * The position argument is not stored; the call only asks the view to redraw.
     */
    public void setPosition(int position) {
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T t, int position) {
        return new ViewHolder(context, getViewId(t, position));
    }

    @Override
    protected int getViewId(T Object, int position) {
        return R.layout.pop_up_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.ll_parent)
        private LinearLayout ll_parent;

        @ViewInject(R.id.tv_pop_up_item)
        private TextView tv_pop_up_item;

        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            bitmapInfo(R.drawable.ic_luncher);
        }


        @Override
        protected void prepareData() {
            // Indexes the label array directly by the row position, so a position above 11 would
            // throw ArrayIndexOutOfBoundsException.
            tv_pop_up_item.setText(ss[position]);
        }
    }


}
