/*
 * Binds a list of yzsjBean items into grid cells, each showing a shop image and a shop name. The
 * inherited list adapter asks getViewId for the layout and loadView for a ViewHolder. The holder's
 * prepareData then fills its injected views from the shared list at its position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.yzsjBean;

/**
 * 附近商家的适配器
 */
public class Home_yzsj_Adapter<T extends yzsjBean> extends BaseListAdapter<T> {
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    protected BaseViewHolder<T> loadView(Context context, T data, int position) {
        return new ViewHolder(context, getViewId(data, position));
    }


    @Override
    protected int getViewId(T data, int position) {
        return R.layout.home_near_gv_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {


        public ViewHolder(Context context, int layoutId) {
            super(context, layoutId);
            bitmapInfo(R.drawable.ic_luncher);
        }

        @ViewInject(R.id.home_img_iv)
        private ImageView img;

        @ViewInject(R.id.home_name_tv)
        private TextView tv_name;


        @Override
        protected void prepareData() {
            bitmapUtils.display(img, list.get(position).getImg());
            // Appending the empty string turns a null shop name into the text "null" rather than
            // passing null to setText.
            tv_name.setText(list.get(position).getShopname()
                    + "");
        }
    }
}
