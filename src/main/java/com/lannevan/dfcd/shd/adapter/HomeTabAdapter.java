/*
 * Supplies eight fixed home-screen tabs, each pairing the icon at its position in images with the
 * label at the same position in texts, all in the home_tab_item layout. getCount is fixed at 8, so
 * both arrays must hold eight entries in matching order. When the coupon tab labelled "天天抢券" is
 * bound, it posts the stored token to the coupon-count endpoint and shows the returned count as a
 * badge, and every other tab hides its badge.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.HomeCouponBean;
import com.lannevan.dfcd.shd.utils.Util;

/**      
 * 类名称：HomeTabAdapter
 */
public class HomeTabAdapter<T> extends BaseListAdapter<T> {

    /**
     * Assigned by each ViewHolder's constructor, not by the adapter. Binding uses it to read the
     * token and the host string.
     */
    private Context mContext;
    /**
     * Entry i of images and entry i of texts describe the same tab.
     */
    private int[] images = { R.mipmap.ttqq, R.mipmap.mrqd,
            R.mipmap.gz, R.mipmap.slyp, R.mipmap.cj,
            R.mipmap.lft ,R.mipmap.dgdr,R.mipmap.jfdh};
    private String[] texts = { "天天抢券", "每日签到", "关注",
            "实力优品", "热销排行","限时抢", "订购达人","积分兑换"};

    @Override
    protected BaseViewHolder<T> loadView(Context context, T bean, int vType) {
        return new ViewHolder(context, getViewId(bean, vType));
    }

    @Override
    protected int getViewId(T bean, int vType) {
        return R.layout.home_tab_item;
    }

    private class ViewHolder extends BaseViewHolder<T> {
        @ViewInject(R.id.iv_home_tab_item)
        private ImageView   iv_home_tab_item;
        @ViewInject(R.id.tv_home_tab_item)
        private TextView    tv_home_tab_item;
        @ViewInject(R.id.iv_home_tab_item_tv)
        private TextView    iv_home_tab_item_tv;

        public ViewHolder(Context context, int viewId) {
            super(context, viewId);
            bitmapInfo(R.drawable.ic_luncher);
            mContext=context;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void prepareData() {
            // The holder's position indexes both arrays, and a position of 8 or more would throw
            // ArrayIndexOutOfBoundsException.
            tv_home_tab_item.setText(texts[position]);
            iv_home_tab_item.setImageResource(images[position]);
            //右上角显示红点
            //获取tab对应的名称,判断是否为天天抢券
            String     name   = texts[position];
            // The coupon tab is matched by label text, not by index, so the badge follows that
            // label if the arrays are reordered.
            if("天天抢券".equals(name)) {
                RequestParams params = new RequestParams();
                String token = Util.getDataOut(mContext, "token");
                params.addBodyParameter("token",token);
                // The endpoint is the host string resource followed by the coupon-count path.
                String url = mContext.getResources().getString(R.string.host) + "/api/app/coupon/getcouponcount";
                HttpUtils http = new HttpUtils();
                // The request is sent on every bind of this tab, and the result is written into
                // this holder's badge view.
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result.toString();
                            HomeCouponBean bean = new Gson().fromJson(result, HomeCouponBean.class);
                            // A positive count shows as text, so data 3 shows a visible "3". Zero
                            // or a negative count hides the badge.
                            if (bean.getData() > 0) {
                                iv_home_tab_item_tv.setText(String.valueOf(bean.getData()));
                                iv_home_tab_item_tv.setVisibility(View.VISIBLE);
                            }else {
                                iv_home_tab_item_tv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A parse error, including a null result, is printed and leaves the
                            // badge as it was.
                            e.printStackTrace();
                        }
                    }
                    // On failure nothing is done, so the badge keeps its previous state.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
            }else {
                iv_home_tab_item_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fixed at the eight entries of images and texts, whatever the base class's list holds.
     */
    @Override
    public int getCount() {
        return 8;
    }

}
