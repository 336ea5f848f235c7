/*
 * Binds a list of orders to rows that show the supplier name, an item count, a two-decimal price
 * and a nested list of the order's items, and wires action views owned by the caller to requests
 * and screen launches. getView inflates or reuses a row and passes its ViewHolder to
 * initializeViews, which fills the row and then replaces the click listeners on the shared action
 * views with closures over that row's position. Server actions POST to a path resource appended to
 * the host resource, always with the saved "token" and ch "1". Some actions post 0 tagged
 * "refresh" on EventBus so that a subscriber can reload. Navigation actions store ids through
 * Util.saveDataInto before starting the next activity.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CuidanBean;
import com.lannevan.dfcd.shd.beans.LousBean;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.QXDDBean;
import com.lannevan.dfcd.shd.beans.ZCBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.Evaluate;
import com.lannevan.dfcd.shd.ui.vip.LogisticsActivity;
import com.lannevan.dfcd.shd.ui.vip.QueRengshouhuoUI;
import com.lannevan.dfcd.shd.ui.vip.ShouHouUI;
import com.lannevan.dfcd.shd.utils.CommonUtils;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.MyDialog;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LousListItemAdapter extends BaseAdapter {
    private int LIEWIDTH;
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; it must be non-null because getCount reads its size.
     */
    private List<LousBean.DataBean.OrderlistBean> mList;
    /**
     * These action views come from the caller's layout rather than from a row, so every row
     * binding writes to the same objects and the last bound row decides what a click acts on.
     */
    private TextView bt_qfk;
    private TextView bt_qfk_qxdd;
    private TextView bt_cd;
    private TextView bt_dfhqx;
    private TextView bt_sqzc;
    private TextView bt_qxzc;
    private TextView bt_scdd;
    private TextView bt_sqsh;
    private TextView bt_qrsh;
    private TextView bt_sh;
    /**
     * Compared with "6" to decide whether tv_comment may show, and passed on to the nested item
     * adapter; it must be non-null because equals is called on it.
     */
    private String statuss;
    private TextView tv_canclorder,tv_comment,tv_look;
    /**
     * Compared with "4" and "5" to hide bt_sh or tv_comment, and passed to the nested item
     * adapter; it must be non-null for the same reason.
     */
    private String status;
    /**
     * Written to storage under the key "odm" before either payment path starts ZhiFuUI.
     */
    private String odm;
    private TextView tv_tel,tv_tel1,tv_tel2,tv_tel3;
    private TextView id_bt_jiesuan;
    private DisplayMetrics dm;
    /**
     * Divisor for the per-cell width worked out in initializeViews.
     */
    private int NUM=4;//显示的列数
    /**
     * Only stores references; nothing is drawn or wired until getView runs, and none of the views
     * may be null because initializeViews calls setOnClickListener on each of them.
     */
    public LousListItemAdapter(Context context, List<LousBean.DataBean.OrderlistBean> mList,String odm, String statuss,
                               TextView bt_qfk, TextView bt_qfk_qxdd, TextView bt_cd,
                               TextView bt_dfhqx, TextView bt_sqzc, TextView bt_qxzc,
                               TextView bt_scdd, TextView bt_sqsh, TextView bt_qrsh,
                               TextView bt_sh, TextView tv_canclorder, TextView tv_comment,
                               String status, TextView tv_look, TextView tv_tel,
                               TextView tv_tel1, TextView tv_tel2, TextView tv_tel3,
                               TextView id_bt_jiesuan) {
        this.context = context;
        this.statuss=statuss;
        this.mList = mList;
        this.odm = odm;
        this.bt_qfk = bt_qfk;
        this.bt_qfk_qxdd = bt_qfk_qxdd;
        this.bt_cd = bt_cd;
        this.bt_dfhqx = bt_dfhqx;
        this.bt_sqzc = bt_sqzc;
        this.bt_qxzc = bt_qxzc;
        this.bt_scdd = bt_scdd;
        this.bt_sqsh = bt_sqsh;
        this.bt_qrsh = bt_qrsh;
        this.bt_sh = bt_sh;
        this.tv_canclorder = tv_canclorder;
        this.tv_comment = tv_comment;
        this.status = status;
        this.tv_look = tv_look;
        this.tv_tel = tv_tel;
        this.tv_tel1 = tv_tel1;
        this.tv_tel2 = tv_tel2;
        this.tv_tel3 = tv_tel3;
        this.id_bt_jiesuan = id_bt_jiesuan;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names a different order once the list is reordered or
        // shrinks.
        return position;
    }
    /**
     * A single field reused by every getView call; initializeViews reads the holder from the row
     * tag instead, so this field only carries the latest lookup.
     */
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups happen only for new rows; a recycled row brings
        // its cached holder in its tag.
        if (convertView==null){
            holder= new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the root of the row layout
            // are not applied by LayoutInflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.louslistitem_orderlistlayout,null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.id_ll_item);
            holder.idGysname = (TextView) convertView.findViewById(R.id.id_gysname);
            holder.idDingdanmingxi = (MyListviewForScrollview) convertView.findViewById(R.id.id_dingdanmingxi);
            holder.idPrice = (TextView) convertView.findViewById(R.id.id_price_good);
            holder.horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.scrollView);
            holder.gridView = (GridView) convertView.findViewById(R.id.order_grid);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num_good);
            // The tag is how a recycled convertView finds its cached views on later calls.
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Both branches leave a ViewHolder in the tag, so this cast is valid for new rows and
        // reused rows alike.
        initializeViews((ViewHolder) convertView.getTag(),position);


        return convertView;
    }
    /**
     * Caches the row's child views so that scrolling does not repeat findViewById.
     */
    public class ViewHolder{
        HorizontalScrollView horizontalScrollView;
        TextView idGysname;
        MyListviewForScrollview idDingdanmingxi;
        LinearLayout ll_item;
        TextView idPrice;
        GridView gridView;
        TextView num;
    }
    /**
     * Fills one row from the order at position, then rebinds the shared action views to that same
     * order. Listeners capture position and the list reference, so a click reads the list as it is
     * at click time and throws if the list has since shrunk below position.
     */
    private void initializeViews(ViewHolder holder, final int position) {
        holder.horizontalScrollView.setHorizontalScrollBarEnabled(false);// 隐藏滚动条
        //计算宽度
        int gridviewWidth = (int) (MyApplication.getScreenWidth() - CommonUtils.dip2px(context,38));
        final int itemWidth = (gridviewWidth / NUM);
        // Same list object as mList, named so that the listeners can capture it.
        final List<LousBean.DataBean.OrderlistBean> array = mList;
        holder.idGysname.setText("供应商："+array.get(position).getShopname());
        // The pattern always prints two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
        DecimalFormat df=new DecimalFormat("0.00");//格式化小数
        // Counts the entries in the detail list, not any quantity inside them.
        holder.num.setText("共"+array.get(position).getLsitdetais().size()+"件商品");
        holder.idPrice.setText("￥"+df.format(array.get(position).getPrice()));
        final List<LousBean.DataBean.OrderlistBean.LsitdetaisBean> list = array.get(position).getLsitdetais();//获取商品的数据集合
        // A new nested adapter is built on every bind, so a recycled row never keeps the previous
        // order's items.
        LousorderlistiteminfolayoutAdapter adapter = new LousorderlistiteminfolayoutAdapter(context,list,status,statuss);
        holder.idDingdanmingxi.setAdapter(adapter);
        // INVISIBLE still takes up layout space, unlike GONE, so the scroll area keeps its height
        // while the nested list shows.
        holder.horizontalScrollView.setVisibility(View.INVISIBLE);
        holder.idDingdanmingxi.setVisibility(View.VISIBLE);
        final String groupcode;
        groupcode = array.get(position).getGroupcode();
        final Map<TextView, List<String>> mapId;
        mapId = new HashMap<>();
        // Built fresh on each bind with one entry, so the pay handlers read the group code of the
        // row bound last.
        final Map<TextView, String> mapPay = new HashMap<>();
        mapPay.put(bt_qfk, groupcode);
        // Collects actualpay for every order in the list, not just this row; a null actualpay
        // throws here, during binding.
        List<Double> alist = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            alist.add(array.get(i).getActualpay().doubleValue());
        }
        final Map<TextView, List<Double>> map = new HashMap<>();
        map.put(bt_qfk, alist);
        // Adds up the collected amounts and sends the total as text with no fixed decimals,
        // together with the group code and statas "0". With orders paying 10.0 and 25.5 the total
        // is "35.5". odm is saved before the activity starts.
        bt_qfk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.saveDataInto(context,"odm",odm);
                List<Double> list2 = map.get(bt_qfk);
                double actualpay = 0;
                for (int i = 0; i < list2.size(); i++) {
                    actualpay = actualpay + list2.get(i);
                }
                PayInfoPbject payInfoPbject = new PayInfoPbject();
                payInfoPbject.setTotalMoeny("" + actualpay);
                payInfoPbject.setOrderNun(mapPay.get(bt_qfk));
                payInfoPbject.setStatas("0");
                Intent intent = new Intent(context, ZhiFuUI.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", payInfoPbject);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //判断是否评论，0 表示未评论
        String comtent="";
        // Concatenation turns the value into text, so a null iscomment becomes "null" and fails
        // the "0" test, which hides the comment view.
        comtent=array.get(position).getIscomment()+"";
        // A comment view shows only when the order is not commented and statuss is not "6"; its
        // listener is set only in this branch.
        if (comtent.equals("0")&&!statuss.equals("6")){
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, Evaluate.class);
                    intent.putExtra("orderid",""+array.get(position).getId());
                    intent.putExtra("spuid",""+array.get(position).getShopid());
                    context.startActivity(intent);
                }
            });
        }else {
            tv_comment.setVisibility(View.GONE);
        }
        // These checks run after the comment decision, so status "5" hides tv_comment even when
        // the branch above showed it.
        if (status.equals("4")){
            bt_sh.setVisibility(View.GONE);
        }else if (status.equals("5")){
            tv_comment.setVisibility(View.GONE);
        }
        // Holds the ids of every order in the list; the cancel handler below reads the row's own
        // id instead.
        List<String> sList = new ArrayList<>();
        for(int i=0;i<array.size();i++){
            sList.add(""+array.get(i).getId());
        }
        mapId.put(bt_qfk_qxdd,sList);
        //取消订单
        bt_qfk_qxdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog=new MyDialog(context);
                final EditText editText = (EditText) dialog.getEditText();
                final String url = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive button stays disabled while the request runs, which blocks
                        // repeat sends, and is enabled again only on failure.
                        dialog.getPositiveButton().setEnabled(false);
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams requestParams = new RequestParams();
                        requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                        final String channelId = "1";
                        requestParams.addBodyParameter("ch", channelId);
                        requestParams.addBodyParameter("reason",editText.getText().toString());
                        requestParams.addBodyParameter("orderid",""+array.get(position).getId());
                        requestParams.addBodyParameter("status", "1");
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String resultJson = responseInfo.result.toString();
                                // Shows desc whatever code the body holds, and posts "refresh" on
                                // every HTTP success, including when the server turns the request
                                // down.
                                QXDDBean order = new Gson().fromJson(resultJson, QXDDBean.class);
                                Toast.makeText(context, order.getDesc(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(0,"refresh");
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                dialog.getPositiveButton().setEnabled(true);
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Same request as the handler above but with status "3"; this one leaves the positive
        // button enabled while the request runs, and on failure it toasts and keeps the dialog
        // open.
        tv_canclorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog=new MyDialog(context);
                final EditText editText = (EditText) dialog.getEditText();
                final String url = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams requestParams = new RequestParams();
                        requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                        final String channelId = "1";
                        requestParams.addBodyParameter("ch", channelId);
                        requestParams.addBodyParameter("reason",editText.getText().toString());
                        requestParams.addBodyParameter("orderid",""+array.get(position).getId());
                        requestParams.addBodyParameter("status", "3");
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String resultJson = responseInfo.result.toString();
                                QXDDBean order = new Gson().fromJson(resultJson, QXDDBean.class);
                                Toast.makeText(context, order.getDesc(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(0,"refresh");
                                dialog.dismiss();

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        final Map<TextView,String> mapCD;
        mapCD = new HashMap<>();
        // Fresh map with one entry keyed by bt_cd, read when the confirm button is pressed.
        mapCD.put(bt_cd,""+array.get(position).getId());
        bt_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before sending the row's order id to the cuidan path.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("是否确定催单？");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String cuidanId = mapCD.get(bt_cd);
                                String httpUrl = context.getResources().getString(R.string.host) + context.getString(R.string.cuidan);
                                RequestParams requestParams = new RequestParams();
                                requestParams.addBodyParameter("ch", "1");
                                requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                                requestParams.addBodyParameter("orderid", cuidanId);
                                HttpUtils httpUtils = new HttpUtils();
                                httpUtils.send(HttpRequest.HttpMethod.POST, httpUrl, requestParams, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String resultJson = responseInfo.result.toString();
                                        CuidanBean cuidanBean = new Gson().fromJson(resultJson, CuidanBean.class);
                                        // The seven codes listed each toast desc; any other code,
                                        // such as 5, shows nothing. No branch posts "refresh".
                                        if (cuidanBean.getCode() == 0) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -109) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -202) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -106) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -201) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -203) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        } else if (cuidanBean.getCode() == -900) {
                                            Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
                                        }
                                        // Closes the confirmation only after an HTTP success; on
                                        // failure the toast shows and the dialog is not dismissed
                                        // here.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

            }
        });
        final Map<TextView,String> mapFH;
        mapFH = new HashMap<>();
        mapFH.put(bt_dfhqx,""+array.get(position).getId());
        // Dialog with a reason field; confirming sends status "2" with the id held in mapFH under
        // bt_dfhqx.
        bt_dfhqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog= new MyDialog(context);
                final EditText editText = (EditText) dialog.getEditText();
                final String url =context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams requestParams = new RequestParams();
                        requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                        final String channelId = "1";
                        requestParams.addBodyParameter("ch", channelId);
                        requestParams.addBodyParameter("reason",editText.getText().toString());
                        requestParams.addBodyParameter("orderid",""+mapFH.get(bt_dfhqx));
                        requestParams.addBodyParameter("status", "2");
                        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String resultJson = responseInfo.result.toString();
                                QXDDBean order = new Gson().fromJson(resultJson, QXDDBean.class);
                                Toast.makeText(context, order.getDesc(), Toast.LENGTH_SHORT).show();
                                // Unlike the other cancel handlers, this success path does not
                                // dismiss the dialog, because the dialog is already closed right
                                // after the send.
                                EventBus.getDefault().post(0,"refresh");
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Runs as soon as the request is queued, before any response arrives, so a
                        // failure toast appears with no dialog left to retry from.
                        dialog.dismiss();
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        final Map<TextView,String> mapZC;
        mapZC = new HashMap<>();
        mapZC.put(bt_sqzc,""+array.get(position).getId());
        final String orderiddd = mapZC.get(bt_sqzc);
        // Sends the row's order id with type "1" to the sqzc path, turning off clicks while the
        // request is in flight.
        bt_sqzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_sqzc.setClickable(false);
                HttpUtils httpUtils = new HttpUtils();
                final String url = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.sqzc);
                RequestParams requestParams = new RequestParams();
                final String ch = "1";
                requestParams.addBodyParameter("ch", ch);
                requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                requestParams.addBodyParameter("orderid",mapZC.get(bt_sqzc) );
                final String type = "1";
                requestParams.addBodyParameter("type",type);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result.toString();
                        ZCBean order = new Gson().fromJson(resultJson, ZCBean.class);
                        Toast.makeText(context, order.getDesc(), Toast.LENGTH_SHORT).show();
                        // A non-zero code toasts desc and turns clicks back on but keeps bt_sqzc
                        // showing; only code 0 goes on to the swap below.
                        if (order.getCode() != 0) {
                            bt_sqzc.setClickable(true);
                            return;
                        }
                        // On code 0 storage records "zc" under the key "zc", and the two return
                        // buttons swap so that only bt_qxzc shows.
                        Util.saveDataInto(context,"zc","zc");
                        bt_sqzc.setVisibility(View.INVISIBLE);
                        bt_qxzc.setVisibility(View.VISIBLE);
                        bt_sqzc.setClickable(true);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure turns clicks back on without any toast.
                        bt_sqzc.setClickable(true);
                    }
                });
            }
        });
        final Map<TextView,String> mapQXZC;
        mapQXZC = new HashMap<>();
        mapQXZC.put(bt_qxzc,""+array.get(position).getId());
        // Mirror of bt_sqzc against the qxzc path: code 0 swaps back to bt_sqzc and stores "zzz"
        // under "zc".
        bt_qxzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_qxzc.setClickable(false);
                HttpUtils httpUtils = new HttpUtils();
                final String url = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.qxzc);
                RequestParams requestParams = new RequestParams();
                final String ch = "1";
                requestParams.addBodyParameter("ch", ch);
                requestParams.addBodyParameter("token", Util.getDataOut(context,"token"));
                requestParams.addBodyParameter("orderid",mapQXZC.get(bt_qxzc) );
                final String type = "1";
                requestParams.addBodyParameter("type",type);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resultJson = responseInfo.result.toString();
                        ZCBean order = new Gson().fromJson(resultJson, ZCBean.class);
                        Toast.makeText(context, order.getDesc(), Toast.LENGTH_SHORT).show();
                        // Clicks come back before the code check, so a refused request leaves the
                        // button usable and visible.
                        bt_qxzc.setClickable(true);
                        if (order.getCode() != 0) {
                            return;
                        }
                        bt_qxzc.setVisibility(View.INVISIBLE);
                        bt_sqzc.setVisibility(View.VISIBLE);
                        Util.saveDataInto(context,"zc","zzz");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        bt_qxzc.setClickable(true);
                    }
                });
            }
        });
        // Confirms first, then hands the row's id to ShanchuDingdan; the dialog closes right after
        // the request starts.
        bt_scdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("确定删除订单吗？");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //发送请求删除订单
                        ShanchuDingdan(""+array.get(position).getId());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        final Map<TextView,String> mapOid;
        mapOid = new HashMap<>();
        mapOid.put(bt_qrsh,""+array.get(position).getId());
        // The id goes through storage under "qrid", not as an intent extra; the extra only carries
        // type "2".
        bt_qrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到确认收货页面
                Util.saveDataInto(context,"qrid",mapOid.get(bt_qrsh));
                Intent intent = new Intent(context, QueRengshouhuoUI.class);
                intent.putExtra("type","2");
                context.startActivity(intent);
            }
        });
        // Saves odm, then branches on the row's status. At 11 it runs the same pay flow as bt_qfk,
        // summing every order's actualpay and adding a "type" string to the bundle; any other
        // status stores the id under "qrid" and opens QueRengshouhuoUI with type "3".
        id_bt_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结算点击事件
                Util.saveDataInto(context,"odm",odm);
                if (array.get(position).getStatus() ==11){
                    //跳转到支付页面
                    List<Double> list2 = map.get(bt_qfk);
                    double actualpay = 0;
                    for (int i = 0; i < list2.size(); i++) {
                        actualpay = actualpay + list2.get(i);
                    }
                    PayInfoPbject payInfoPbject = new PayInfoPbject();
                    payInfoPbject.setTotalMoeny("" + actualpay);
                    payInfoPbject.setOrderNun(mapPay.get(bt_qfk));
                    payInfoPbject.setStatas("0");
                    Intent intent = new Intent(context, ZhiFuUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payinfo", payInfoPbject);
                    bundle.putString("type","白条");
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }else {
                    //跳转到确认收货页面
                    Util.saveDataInto(context,"qrid",mapOid.get(bt_qrsh));
                    Intent intent = new Intent(context, QueRengshouhuoUI.class);
                    intent.putExtra("type","3");
                    context.startActivity(intent);
                }
            }
        });
        //查看物流
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LogisticsActivity.class);
                // Passes the id of the order at this row position.
                intent.putExtra("orderid",""+array.get(position).getId());
                context.startActivity(intent);
            }
        });
        //申请售后
        final Map<TextView,String> mapSHOU;
        mapSHOU = new HashMap<>();
        mapSHOU.put(bt_sh,""+array.get(position).getId());
        // Passes the id through storage under "shoid"; ShouHouUI is started with no extras.
        bt_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.saveDataInto(context,"shoid",mapSHOU.get(bt_sh));
                Intent intent = new Intent(context, ShouHouUI.class);
                context.startActivity(intent);
            }
        });
        //电话
        tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel=array.get(position).getSupporttel();
                get_tel(tel);
            }
        });
        tv_tel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel=array.get(position).getSupporttel();
                get_tel(tel);
            }
        });
        tv_tel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel=array.get(position).getSupporttel();
                get_tel(tel);
            }
        });
        tv_tel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tel=array.get(position).getSupporttel();
                get_tel(tel);
            }
        });
    }
    /**
     * Shows the number in a confirmation and, if confirmed, starts ACTION_CALL with a tel: URI. A
     * null phone becomes "tel:null" through concatenation. Android only allows ACTION_CALL with
     * the CALL_PHONE permission and throws a SecurityException otherwise.
     */
    private void get_tel( final String phone) {
        CustomDialog.Builder builder=new CustomDialog.Builder(context);
        builder.setMessage("呼叫"+phone+"?");
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:"+phone));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Deletes one order by id. This endpoint takes the key "id" where the others use "orderid".
     * Success shows desc and posts "refresh"; failure shows the message and does not refresh.
     */
    private void ShanchuDingdan(String did) {
        // Endpoint built like the others: host resource followed by the scdd path resource.
        String url = context.getResources().getString(R.string.host) + context.getString(R.string.scdd);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(context,"token"));
        params.addBodyParameter("id", did);
        // Goes through the shared NetUtils instance rather than the local HttpUtils, so NetUtils
        // decides when onSuccess or onFailure is called.
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean json) {
                Toast.makeText(context, json.getDesc(), Toast.LENGTH_SHORT).show();
                //通知刷新
                EventBus.getDefault().post(0,"refresh");
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
