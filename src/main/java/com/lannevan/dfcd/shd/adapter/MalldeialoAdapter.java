/*
 * Shows MallDeialScreenoBean rows, each with a name and, next to it, the value chosen for that
 * type. The chosen values come from a separate xuanNumList, matched on typeid. setXuanNumList
 * replaces that list and calls notifyDataSetChanged, so every visible row is bound again and its
 * second text is recomputed.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.MallDeialScreenoBean;
import com.lannevan.dfcd.shd.beans.XuanNumBean;

import java.util.List;

public class MalldeialoAdapter<T extends MallDeialScreenoBean> extends BaseListAdapter<T> {
    /**
     * Holds the chosen values. Its entries are linked to rows only through typeid, not through
     * position.
     */
    private List<XuanNumBean> xuanNumList;

    public List<XuanNumBean> getXuanNumList() {
        return xuanNumList;
    }

    /**
     * Calling notifyDataSetChanged here makes the rows redraw with the new values without any
     * extra call.
     */
    public void setXuanNumList(List<XuanNumBean> xuanNumList) {
        this.xuanNumList = xuanNumList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T model, int position) {
        return new ViewHolder(context, getViewId(model, position));
    }

    @Override
    protected int getViewId(T model, int position) {
        return R.layout.malldeialscreeno_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            this.bitmapInfo(R.drawable.ic_luncher);
        }

        @ViewInject(R.id.malldeialscreeno_item_name_tv)
        private TextView malldeialscreeno_item_name_tv;
        @ViewInject(R.id.malldeialscreeno_item_xiaji_tv)
        private TextView malldeialscreeno_item_xiaji_tv;

        @Override
        protected void prepareData() {
            malldeialscreeno_item_name_tv.setText(bean.getName());
            // xuanNumList must be set before any row is drawn. Entries match by typeid, and if
            // several match, the last one wins. If none matches, the second text is left
            // empty.
            malldeialscreeno_item_xiaji_tv.setText("");
            // With entries (typeid 3, "A") and (typeid 7, "B"), a row whose typeid is 7 ends the
            // loop showing "B".
            for (int i = 0; i < xuanNumList.size(); i++) {
                if (xuanNumList.get(i).getTypeid() == bean.getTypeid()) {
                    malldeialscreeno_item_xiaji_tv.setText(xuanNumList.get(i).getValue());
                }
            }
        }
    }

}
