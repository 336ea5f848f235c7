/*
 * Renders the items of one order on an order detail screen and wires their after-sale actions.
 * getView reuses a ViewHodler tag, then chooses the status label and which action views
 * (after-sale, arbitration request, arbitration cancel, reason) are visible from the item's status
 * code. For status "99", the after-sale view opens a bottom popup that starts either a whole-order
 * or a partial return screen. The arbitration request and cancel views post to server endpoints
 * and, on success, broadcast a "refreshorder" event so the owning screen can reload. Price,
 * ordered quantity, received and returned counts, and the product image are filled in last.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.vip.BuFengtuiUI;
import com.lannevan.dfcd.shd.ui.vip.ZhengdantuiUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.text.DecimalFormat;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderDetailsItemAdapter extends BaseAdapter{

    Context context;
    List< OrderDatailsbean.DataBean.ChildrenBean> list;
    private LayoutInflater inflater;
    /**
     * A type of "2" hides the after-sale view for items in status "99"; compared with equals, so a
     * null type would throw there.
     */
    private String type;

    public OrderDetailsItemAdapter(Context context, List< OrderDatailsbean.DataBean.ChildrenBean> list, String type) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows; getItem likewise returns null
        // instead of indexing.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null? list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_item_dsh, null);
            holder = new ViewHodler();
            holder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.num = (TextView) convertView.findViewById(R.id.tv_order_sum);
            holder.img = (ImageView) convertView.findViewById(R.id.img_order);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status1);
            holder.tv_ss_count = (TextView) convertView.findViewById(R.id.tv_ss);
            holder.tv_th_count = (TextView) convertView.findViewById(R.id.tv_th);
            holder.tv_sqsh = (TextView) convertView.findViewById(R.id.tv_sqsh); //申请售后
            holder.tv_sqzc = (TextView) convertView.findViewById(R.id.tv_sqzc); //申请仲裁
            holder.tv_qxzc = (TextView) convertView.findViewById(R.id.tv_qxzc); //取消仲裁
            holder.tv_reson = (TextView) convertView.findViewById(R.id.tv_reson); //原因
            // Child views are found once per new row and cached in the tag; recycled rows skip the
            // lookups.
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHodler) convertView.getTag();
        }
        // The status is turned into a String by appending "", so an int status 52 becomes "52" for
        // the equals checks below.
        String status =    list.get(position).getStatus()+"";
        final int thhzcstatus =list.get(position).getThhzcstatus();
        // Each listed status branch sets the visibility of all five status and action views, so a
        // recycled row does not keep the previous item's buttons.
        if(status.equals("50")){
            holder.tv_status.setText("退货申请中");
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
                holder.tv_reson.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
        }else if(status.equals("51")){
            holder.tv_status.setText("退货审核通过");
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
            holder.tv_reson.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
        }else if(status.equals("52")){
            holder.tv_status.setText("退货审核不通过");
            // Only this status offers the arbitration request view, and it shows the reason from
            // getShdeal behind a fixed prefix.
            holder.tv_sqzc.setVisibility(View.VISIBLE);
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_reson.setText("退货审核失败，原因:"+list.get(position).getShdeal());
            holder.tv_reson.setVisibility(View.VISIBLE);
        }else if(status.equals("59")){
            holder.tv_status.setText("已退货");
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
            holder.tv_reson.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
        }else if(status.equals("60")){
            holder.tv_status.setText("仲裁待处理");
            holder.tv_qxzc.setVisibility(View.VISIBLE);
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
            holder.tv_reson.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
        }else if(status.equals("61")){
            holder.tv_status.setText("仲裁已处理");
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
                // Only a thhzcstatus of 3 selects the first reason prefix; any other value selects
                // the second, and both append getThhzcdeal.
                if(3==thhzcstatus){
                    holder.tv_reson.setText("仲裁已同意，原因:"+list.get(position).getThhzcdeal());
                }else {
                    holder.tv_reson.setText("仲裁被驳回，原因:"+list.get(position).getThhzcdeal());
                }
                holder.tv_reson.setVisibility(View.VISIBLE);

        }else if (status.equals("62")){
            holder.tv_status.setText("已取消仲裁");
            holder.tv_sqsh.setVisibility(View.GONE);
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_reson.setVisibility(View.GONE);
        }else if (status.equals("99")){
            holder.tv_qxzc.setVisibility(View.GONE);
            holder.tv_sqzc.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.GONE);
            if(type.equals("2")){
                holder.tv_sqsh.setVisibility(View.GONE);
            }else {
                holder.tv_sqsh.setVisibility(View.VISIBLE);
            }
            holder.tv_reson.setVisibility(View.GONE);
            // This listener is attached only in the "99" branch.
            holder.tv_sqsh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View v= LayoutInflater.from(context).inflate(R.layout.popshouhou,null);
                    // The popup fills the whole window and its background alpha is set to 80 of
                    // 255, so the list stays faintly visible behind it.
                    final PopupWindow pop =new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    v.getBackground().setAlpha(80);
                    TextView tv_zheng =(TextView)v.findViewById(R.id.id_zhengdan);
                    final TextView tv_bu =(TextView)v.findViewById(R.id.id_bufen);
                    TextView tv_qx =(TextView)v.findViewById(R.id.id_quxiao);
                    // The popup is anchored to the row's status view but drawn at the bottom of
                    // the window; the anchor only supplies the window token.
                    pop.showAtLocation(holder.tv_status, Gravity.BOTTOM,0,0);
                    // An item whose return type is 2 offers only the whole-order option; the
                    // partial option is hidden.
                    if(list.get(position).getReturntype()==2){
                        tv_bu.setVisibility(View.GONE);
                    }else {
                        tv_bu.setVisibility(View.VISIBLE);
                    }
                    tv_bu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent =new Intent(context, BuFengtuiUI.class);
                            // The partial return screen gets numbers as Strings by appending "",
                            // and "num" carries the received count rather than the ordered count.
                            intent.putExtra("returntype",list.get(position).getReturntype()+"");
                            intent.putExtra("name",list.get(position).getProductname());
                            intent.putExtra("num",list.get(position).getReceivecount()+"");
                            intent.putExtra("time",list.get(position).getOrderTime());
                            intent.putExtra("ocode",list.get(position).getOrdercode());
                            // orderid here is the item's getId, whereas the whole-order screen
                            // below receives getOrderid.
                            intent.putExtra("orderid",list.get(position).getId()+"");
                            intent.putExtra("img",list.get(position).getProductimg());
                            context.startActivity(intent);
                            // The popup is dismissed after startActivity, once per option, so each
                            // choice also closes the sheet.
                            pop.dismiss();
                        }
                    });
                    tv_zheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent =new Intent(context,ZhengdantuiUI.class);
                            intent.putExtra("time",list.get(position).getOrderTime());
                            intent.putExtra("code",list.get(position).getOrdercode());
                            intent.putExtra("orderid",list.get(position).getOrderid()+"");
                            context.startActivity(intent);
                            pop.dismiss();
                        }
                    });
                    tv_qx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pop.dismiss();
                        }
                    });
                }
            });
        }
        // Both arbitration listeners are attached on every bind whatever the status; the
        // visibility set above decides whether they can be tapped.
        holder.tv_sqzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The endpoint URL is the host string resource joined directly with the path
                // resource, so the host must carry any separator.
                String  host= context.getResources().getString(R.string.host)+context.getResources().getString(R.string.sqzc);
                RequestParams params = new RequestParams();
                params.addBodyParameter("ch","1");
                params.addBodyParameter("token", Util.getDataOut(context, "token"));
                // The request sends ch "1", the stored token, the item id as orderid and type "2"
                // as form body fields.
                params.addBodyParameter("orderid",list.get(position).getId()+"");
                params.addBodyParameter("type","2");
                NetUtils.getNetUtils().send(host, params, new NetUtils.NetBack() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // Only code "0" counts as success; any other code shows nothing to the
                        // user.
                        if(result.getCode().equals("0")) {  //request success
                            Toast.makeText(context,result.getDesc(),Toast.LENGTH_SHORT).show();
                            // Posts 0 under the tag "refreshorder"; subscribers registered for
                            // that tag are expected to reload the order.
                            EventBus.getDefault().post(0,"refreshorder");
                        }
                    }
                    @Override
                    public void onFailure(String error_msg) {
                        // Network or transport failures surface only as a short toast with the
                        // error text.
                        Toast.makeText(context,error_msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Cancels arbitration with the same request body as the request above, differing only in
        // the endpoint path resource.
        holder.tv_qxzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  host= context.getResources().getString(R.string.host)+context.getResources().getString(R.string.qxzc);
                RequestParams params = new RequestParams();
                params.addBodyParameter("ch","1");
                params.addBodyParameter("token", Util.getDataOut(context, "token"));
                params.addBodyParameter("orderid",list.get(position).getId()+"");
                params.addBodyParameter("type","2");
                NetUtils.getNetUtils().send(host, params, new NetUtils.NetBack() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        if(result.getCode().equals("0")) {  //request success
                            Toast.makeText(context,result.getDesc(),Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(0,"refreshorder");
                        }
                    }
                    @Override
                    public void onFailure(String error_msg) {
                        Toast.makeText(context,error_msg,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // "0.00" always prints two decimals, so 12.5 shows as "￥12.50" and 3 as "￥3.00".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        holder.name.setText(list.get(position).getProductname());
        // A non-zero price is formatted; exactly 0 shows the gift label and also hides the
        // after-sale view, overriding the status branch.
        if(list.get(position).getProductprice()!=0) {
            holder.price.setText("￥"+ df.format(list.get(position).getProductprice()));
        }else {
            holder.price.setText( "(赠品)");
            holder.tv_sqsh.setVisibility(View.GONE);
        }

            // Runs after the block above, so a price of 0 or a negative price such as -3 ends with
            // the red HTML gift label replacing any earlier text.
            if(list.get(position).getProductprice()<=0){
                holder.price.setText(Html.fromHtml("<font color='red'>赠品</font>"));
            }

        // The ordered line is count plus unit, for example "订货:2箱", with "(缺货)" appended when the
        // out-of-stock flag is set.
        if (!list.get(position).getIsOOSFlag()){
            holder.num.setText("订货:"+String.valueOf(list.get(position).getProductcount())+list.get(position).getUnitvalue());
        }else {
            holder.num.setText("订货:"+String.valueOf(list.get(position).getProductcount())+list.get(position).getUnitvalue()+"(缺货)");
        }

        Log.d("zhi",""+list.get(position).getProductname());
        // Counts are compared as text, so only when both are 0 are the two count views hidden;
        // received 5 and returned 0 shows both, "实收:5件" and "退货数量:0件".
        String ss_count = ""+ list.get(position).getReceivecount();
        String th_count = ""+ list.get(position).getReturncount();
        if(ss_count.equals("0") && th_count.equals("0")) {
            holder.tv_ss_count.setVisibility(View.GONE);
            holder.tv_th_count.setVisibility(View.GONE);
        }else {
            holder.tv_ss_count.setVisibility(View.VISIBLE);
            holder.tv_th_count.setVisibility(View.VISIBLE);
            holder.tv_ss_count.setText("实收:"+ ss_count + "件");
            holder.tv_th_count.setText("退货数量:"+ th_count+"件");
        }
        // The image is loaded through the shared application BitmapUtils instance using the
        // product image URL.
        MyApplication.bitmapUtils.display(holder.img, list.get(position).getProductimg());
        return convertView;
    }

    class ViewHodler {
        TextView name;

        TextView price;

        TextView num;

        ImageView img;

        TextView tv_status;
        TextView tv_ss_count;
        TextView tv_th_count;
        TextView tv_sqsh;
        TextView tv_sqzc;
        TextView tv_qxzc;
        TextView tv_reson;
    }

}
