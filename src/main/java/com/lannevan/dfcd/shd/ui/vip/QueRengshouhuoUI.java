/*
 * Shows one order's details and handles confirming receipt, or settling the order, with a per-item
 * quantity the user enters. setControlBasis reads the "type" extra. prepareData then calls
 * getInfo, which posts the stored "qrid" and "token" and parses the JSON reply twice. It fills the
 * views and binds the item list. The click handlers read each row's edit_num text by row index and
 * pair it with children.get(i), so getInfo must have succeeded before either button is used.
 * Settling goes through settleorder (or the continue-sale screen), then getMoney, then ZhiFuUI.
 * The shared state is children, childrens, childrenid, csBean, receiveStr and mDesc, plus the
 * stored "return", "odm" and "token" values.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.QuerenshouhuoadapterAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean_Return;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.ShouHuoBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.OrderStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单详情
 */
@ContentView(R.layout.querengshouhuoui)
public class QueRengshouhuoUI extends BaseUI {
    @ViewInject(R.id.item_grida_image)
    private ImageView item_grida_image;
    @ViewInject(R.id.ll_qianming)
    private LinearLayout ll_qianming;
    @ViewInject(R.id.rel)
    private RelativeLayout rel;
    @ViewInject(R.id.qianming)
    private TextView qianming;
    /**
     * Row i of this list is matched to children.get(i) in every click handler, so the adapter's
     * rows and the children list must stay in the same order.
     */
    @ViewInject(R.id.order_datelis_list_sh)
    private MyListviewForScrollview listviewForScrollview;
    @ViewInject(R.id.name_sh)
    TextView name;
    @ViewInject(R.id.phone_sh)
    TextView phone;
    @ViewInject(R.id.address_sh)
    TextView address;
    @ViewInject(R.id.order_no_sh)
    TextView order_no;
    @ViewInject(R.id.order_pay_sh)
    TextView order_pay;
    @ViewInject(R.id.tv_youhui_sh)
    TextView order_yy;
    @ViewInject(R.id.order_kd_sh)
    TextView order_kd;
    @ViewInject(R.id.order_statas)
    TextView order_statas;
    @ViewInject(R.id.tv_psname)
    TextView tv_psname;
    @ViewInject(R.id.tv_pstell)
    TextView tv_pstell;
    @ViewInject(R.id.all_price_sh)
    TextView all_price;
    @ViewInject(R.id.tv_shiji)
    TextView tv_shiji;
    @ViewInject(R.id.tv_say_sh)
    TextView tv_say;
    @ViewInject(R.id.rl_ps)
    RelativeLayout rl_ps;
    /**
     * Rebuilt on each getInfo success around the newly parsed children list.
     */
    QuerenshouhuoadapterAdapter adapter;
    @ViewInject(R.id.end_time_sh)
    TextView end_time;   //下单时间
    @ViewInject(R.id.order_count_sh)
    TextView count;//共几件商品
    @ViewInject(R.id.id_queren)
    private TextView bt_queren;
    @ViewInject(R.id.delete)
    private ImageView delete;
    /**
     * This is the same list object held by mOdb's data, so the continue-sale branch edits mOdb in
     * place when it changes counts or removes entries.
     */
    List<OrderDatailsbean.DataBean.ChildrenBean> children;
    /**
     * The list from the second parse of the same reply, held by mOrderDatailsbean_return. It is
     * separate from children, so its counts can be set to the received quantities while children
     * keeps the remainder.
     */
    List<OrderDatailsbean_Return.DataBean.ChildrenBean> childrens;

    /**
     * Sent as the "img" parameter by shenqing when type is not "1".
     */
    private String QKD_imageurl;

    @ViewInject(R.id.id_jiesuan)
    private TextView id_jiesuan;

    private ArrayList lists = new ArrayList();
    private HashMap<Object, Object> map = new HashMap<>();
    private String mImgurl;
    private byte[] mBytes;
    private byte[] mBis;
    private String reslut;
    /**
     * Group number taken from the settleorder reply's desc. getMoney sends it as "groupnum" and
     * puts it on the payment info.
     */
    private String mDesc;
    /**
     * Sent as "paydate" by shenqing when type is not "1".
     */
    private String mDates;
    private JSONArray ja;
    /**
     * The parsed order. It is put into the ContinuedSale intent after the continue-sale branch has
     * edited its children.
     */
    private OrderDatailsbean mOdb;
    /**
     * Order id from the reply data, sent as "orderid" to the receive and settle endpoints.
     */
    private int childrenid;
    String qrid;
    private OrderDatailsbean_Return mOrderDatailsbean_return;
    /**
     * JSON array text of csBean, sent as "receivestr". If the list has no rows it keeps its
     * earlier value.
     */
    private String receiveStr;
    /**
     * "1" confirms through the qrsh path, "2" through receiveorderc, and "3" shows the settle
     * button. It stays "1" when the extra is missing or empty.
     */
    private String type = "1";

    @Override
    protected void back() {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setControlBasis() {
        // Registers this screen with the application's activity list.
        MyApplication.getInstance().addActivity(this);
        setTitle("确认收货");
        // Clears the "return" flag for this screen. id_jiesuan also clears it before each check.
        Util.saveDataInto(QueRengshouhuoUI.this, "return", "false");
        delete.setVisibility(View.GONE);
        try {
            // getStringExtra returns null when the extra is absent. Calling isEmpty on null then
            // throws NullPointerException, the catch below swallows it, and type keeps its default
            // "1".
            if (!getIntent().getStringExtra("type").isEmpty()) {
                type = getIntent().getStringExtra("type");
            }
            if (type.equals("2")) {

            }
            // Only type "3" exposes the settle button that runs id_jiesuan.
            if (type.equals("3")) {
                id_jiesuan.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The thread policy logs disk and network access on the main thread. The VM policy kills
        // the process when a leaked SQLite cursor or closable object is detected, because
        // penaltyDeath is set.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
                .detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
    }

    @Override
    protected void prepareData() {
        // Loads the order as soon as the screen is prepared. Every later action depends on the
        // fields this fills.
        getInfo();
    }

    /**
     * 请求订单数据
     */
    private void getInfo() {
        // The endpoint is the host resource plus the order_info path resource.
        String url = getResources().getString(R.string.host) + getResources().getString(R.string.order_info);
        RequestParams params = new RequestParams();
        // The order id comes from the stored "qrid" value, not from the intent.
        params.addBodyParameter("oid", Util.getDataOut(QueRengshouhuoUI.this, ("qrid")));
        params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
        params.addBodyParameter("ch", "1");
        HttpUtils h = new HttpUtils();
        h.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    reslut = arg0.result.toString();
                    Gson gson = new Gson();
                    // The same text is parsed into two bean types, giving two independent object
                    // graphs.
                    mOdb = gson.fromJson(arg0.result.toString(), OrderDatailsbean.class);
                    mOrderDatailsbean_return = gson.fromJson(reslut, OrderDatailsbean_Return.class);
                    // Views are filled only for code 0. For any other code the screen stays empty
                    // and children stays null.
                    if (mOdb.getCode() == 0) {
                        order_no.setText(mOdb.getData().getCode());
                        // Stores the order's group code under "odm". The continue-sale path later
                        // overwrites it with a new code.
                        Util.saveDataInto(QueRengshouhuoUI.this, "odm", mOdb.getData().getGroupCode());  //商品总单号
                        name.setText(mOdb.getData().getContactname());
                        address.setText(mOdb.getData().getAddress());
                        phone.setText(mOdb.getData().getContacttel());
                        childrenid = mOdb.getData().getId();
                        // The numeric pay type is compared as text. For example, 6 becomes "6" and
                        // shows "支付宝支付". A value outside 0 to 14 leaves the field's previous text.
                        String pay_type = String.valueOf(mOdb.getData().getPayType());
                        if (pay_type.equals("1")) {
                            order_pay.setText("在线支付");
                        } else if (pay_type.equals("2")) {
                            order_pay.setText("余额支付");
                        } else if (pay_type.equals("3")) {
                            order_pay.setText("优惠券支付");
                        } else if (pay_type.equals("4")) {
                            order_pay.setText("混合支付");
                        } else if (pay_type.equals("5")) {
                            order_pay.setText("货到付款");
                        } else if (pay_type.equals("6")) {
                            order_pay.setText("支付宝支付");
                        } else if (pay_type.equals("7")) {
                            order_pay.setText("微信支付");
                        } else if (pay_type.equals("8")) {
                            order_pay.setText("IPS支付");
                        } else if (pay_type.equals("9")) {
                            order_pay.setText("快捷支付");
                        } else if (pay_type.equals("10")) {
                            order_pay.setText("银联支付");
                        } else if (pay_type.equals("0")) {
                            order_pay.setText("未支付");
                        } else if (pay_type.equals("11")) {
                            order_pay.setText("浦发支付");
                        }else if (pay_type.equals("12")) {
                            order_pay.setText("农行支付");
                        }else if (pay_type.equals("13")) {
                            order_pay.setText("农行贷记卡");
                            } else if (pay_type.equals("14")) {
                            order_pay.setText("白条支付");
                        }
                        // Only modes 0 and 1 are mapped. Any other mode leaves the field
                        // unchanged.
                        String delivery_mode = String.valueOf(mOdb.getData().getDeliveryMode());
                        if (delivery_mode.equals("0")) {

                            order_kd.setText("自配");
                        } else if (delivery_mode.equals("1")) {
                            order_kd.setText("TMS物流");
                        }
                        String status = String.valueOf(mOdb.getData().getStatus());
                        order_statas.setText(OrderStatus.StatusIdToShowText(status));

                        String clerk_name = mOdb.getData().getClerkName();
                        String clerk_tell = mOdb.getData().getClerkcontact();
                        // The courier row stays hidden unless the name or the phone is non-empty.
                        // Either one alone makes it visible.
                        if (!clerk_name.equals("")) {
                            tv_psname.setText("配送员：" + clerk_name);
                            rl_ps.setVisibility(View.VISIBLE);
                        }
                        if (!clerk_tell.equals("")) {
                            tv_pstell.setText(clerk_tell);
                            rl_ps.setVisibility(View.VISIBLE);
                        }
                        // The "0.00" pattern always shows two decimals, so 12.5 shows as ￥12.50
                        // and 3 as ￥3.00.
                        DecimalFormat df = new DecimalFormat("0.00");
                        all_price.setText("￥" + df.format(mOdb.getData().getPrice()));
                        tv_shiji.setText("￥" + df.format(mOdb.getData().getActualPay()));
                        tv_say.setText(String.valueOf(mOdb.getData().getRemark()));
                        order_yy.setText("￥" + df.format(mOdb.getData().getDiscount()));
                        // The order time is read from the first item, so this needs at least one
                        // child in the reply.
                        end_time.setText("下单时间：" + mOdb.getData().getChildren().get(0).getOrderTime());
                        children = mOdb.getData().getChildren();
                        childrens = mOrderDatailsbean_return.getData().getChildren();
                        // The confirm button appears only while the status equals the 待收货 value.
                        // Any other status also hides the signature row.
                        if (mOdb.getData().getStatus() == OrderStatus.orderstatus.待收货.getValue()) {
                            bt_queren.setVisibility(View.VISIBLE);
                        } else {
                            ll_qianming.setVisibility(View.GONE);
                            bt_queren.setVisibility(View.GONE);
                        }
                        // The count shown is the number of item entries, not the sum of their
                        // quantities.
                        count.setText("共" + children.size() + "件商品");
                        adapter = new QuerenshouhuoadapterAdapter(QueRengshouhuoUI.this, children, type);
                        listviewForScrollview.setAdapter(adapter);
                        listviewForScrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Opens the bundled product page with the tapped item's SKU id,
                                // ch=1 and the stored token as query parameters.
                                Intent intent = new Intent(getActivity(), NearShopWebUI.class);
                                intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html?" +
                                        "sid=" + children.get(position).getSkuId() + "&ch=1&" +
                                        "token=" + Util.getDataOut(getActivity(), "token"));
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/QueRengshouhuoUI/getInfo/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

        });
    }

    /**
     * Settles the order. A row whose entered quantity is below its ordered count means part of the
     * goods was not taken. In that case a dialog offers to continue selling the remainder or to
     * refund it. Otherwise the order is settled directly with the entered counts.
     */
    @OnClick(R.id.id_jiesuan)
    private void id_jiesuan(View view) {
        // Resetting the flag first keeps a "true" from an earlier click from forcing the dialog.
        Util.saveDataInto(this, "return", "false");
        for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
            TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
            // Out-of-stock items are skipped, so they never trigger the dialog.
            if (children.get(i).isIsOOSFlag()){
                continue;
            }
            // parseInt throws NumberFormatException on empty or non-numeric text, which aborts the
            // click.
            int num = Integer.parseInt(textView.getText().toString());
            int childrenNum = children.get(i).getProductcount();
            // For example, ordered 5 and entered 3 sets the flag, while entered 5 does not.
            if(num<childrenNum){
                Util.saveDataInto(this, "return", "true");
            }
        }
        // The flag is read back from storage rather than kept in a local variable.
        if (Util.getDataOut(QueRengshouhuoUI.this, "return").equals("true")) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("是否继续售卖？");
            builder.setPositiveButton("继续售卖", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    int offSet = 0;
                    // For each row, when the entered amount is below the ordered count, children
                    // keeps the remainder and childrens gets the entered amount. For example,
                    // ordered 5 and entered 3 gives children 2 and childrens 3. Out-of-stock rows
                    // get 0 in both lists. An exact match is removed from children only. An
                    // entered amount above the ordered count matches no branch and leaves the item
                    // as it is.
                    for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
                        TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
                        // children 会随删除而缩短，offSet 为已删除的条数
                        if (!children.get(i - offSet).isIsOOSFlag()&&children.get(i - offSet).getProductcount() > Integer.parseInt(textView.getText().toString())) {
                            children.get(i - offSet).setProductcount(children.get(i - offSet).getProductcount() - Integer.parseInt(textView.getText().toString()));
                            // childrens is indexed by i, not i - offSet, because nothing is
                            // removed from it.
                            childrens.get(i).setProductcount(Integer.parseInt(textView.getText().toString()));
                        } else if (children.get(i - offSet).isIsOOSFlag()) {
                            children.get(i - offSet).setProductcount(0);
                            childrens.get(i).setProductcount(0);
                        } else if (!children.get(i - offSet).isIsOOSFlag()&&children.get(i - offSet).getProductcount() == Integer.parseInt(textView.getText().toString())) {
                            children.remove(i - offSet);
                            offSet++;
                        }
                    }
                    // Both edited beans travel to ContinuedSale. The screen starts only after
                    // getcode succeeds.
                    final Intent intent = new Intent(QueRengshouhuoUI.this, ContinuedSale.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OrderDatailsbean_Return", mOdb);
                    bundle.putSerializable("mOrderDatailsbean_return", mOrderDatailsbean_return);
                    intent.putExtras(bundle);
                    //这个是获取出单号的信息
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("ch", "1");
                    params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
                    // Requests a new order number. It is stored under "odm" and also passed as the
                    // "odm" extra.
                    String url = getResources().getString(R.string.host) + "/api/app/order/getcode";
                    NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            try {
                                Util.saveDataInto(QueRengshouhuoUI.this, "odm", baseBean.getData().toString());
                                startActivity(intent.putExtra("odm", baseBean.getData()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String result) {

                        }
                    });
                    // Runs right after the getcode request is queued, without waiting for it. It
                    // reloads the order and reassigns children and childrens to freshly parsed
                    // lists.
                    getInfo();
                }
            });
            // Refund settles with the entered counts and marks the request with stype 1.
            builder.setNegativeButton("退款", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cleared so repeated clicks do not send rows from an earlier attempt.
                    csBean.clear();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("orderid", "" + childrenid);
                    params.addBodyParameter("ch", "1");
                    params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
                    // One ShouHuoBean per row, holding the detail id, SKU id and entered count as
                    // text. receiveStr is reserialized each pass, so after the loop it holds every
                    // row.
                    for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
                        ShouHuoBean item = new ShouHuoBean();
                        TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
                        item.setOrderdetaileid(children.get(i).getId());
                        item.setSkuid(children.get(i).getSkuId());
                        item.setCount("" + textView.getText().toString());
                        csBean.add(item);
                        receiveStr = com.alibaba.fastjson.JSONArray.toJSONString(csBean);
                    }
                    params.addBodyParameter("receivestr", receiveStr);
                    params.addBodyParameter("stype", "1");
                    HttpUtils http = new HttpUtils();
                    String url = getResources().getString(R.string.host) + "/api/app/order/settleorder";
                    Log.d("TGA", "结算+url+" + url);
                    NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            try {
                                // The reply's desc is the group number that getMoney needs.
                                makeText("结算成功");
                                mDesc = baseBean.getDesc().toString();
                                getMoney();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String result) {

                        }
                    });
                }
            });
            builder.create().show();
        } else {
            // All entered quantities cover the ordered counts, so the order is settled directly.
            // This request omits stype.
            csBean.clear();
            RequestParams params = new RequestParams();
            params.addBodyParameter("orderid", "" + childrenid);
            params.addBodyParameter("ch", "1");
            params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
            for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
                ShouHuoBean item = new ShouHuoBean();
                TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
                item.setOrderdetaileid(children.get(i).getId());
                item.setSkuid(children.get(i).getSkuId());
                item.setCount("" + textView.getText().toString());
                csBean.add(item);
                receiveStr = com.alibaba.fastjson.JSONArray.toJSONString(csBean);
            }
            params.addBodyParameter("receivestr", receiveStr);
            HttpUtils http = new HttpUtils();
            String url = getResources().getString(R.string.host) + "/api/app/order/settleorder";
            NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

                @Override
                public void onSuccess(BaseBean baseBean) {
                    try {
                        makeText("结算成功");
                        mDesc = baseBean.getDesc().toString();
                        getMoney();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String result) {

                }
            });
        }
    }

    /**
     * Asks the server for the amount due on group mDesc. On success it opens ZhiFuUI with that
     * amount and closes this screen, so getMoney must run after mDesc is set.
     */
    private void getMoney() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
        params.addBodyParameter("groupnum", mDesc);
        HttpUtils http = new HttpUtils();
        String url = getResources().getString(R.string.host) + "/api/app/pay/getmoney";
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                PayInfoPbject pbject = new PayInfoPbject();
                pbject.setOrderNun(mDesc);
                // The amount is taken from the reply's data as text.
                pbject.setTotalMoeny(baseBean.getData().toString());
                pbject.setType("0");
                pbject.setStatas("0");
                Intent intent = new Intent(QueRengshouhuoUI.this, ZhiFuUI.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", pbject);
                // The payment screen receives the fixed type "白条" along with the payment info.
                bundle.putString("type", "白条");
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing here means going back from the payment screen skips this order page.
                finish();
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * Confirms receipt for type "2". Only the order id is sent, without per-item counts. On code
     * "0" it shows the server's message and reloads the order.
     */
    private void Receiveorderc() {
        //通知确认收货
        String url = getResources().getString(R.string.host) + "/api/app/order/receiveorderc";
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderid", "" + childrenid);
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The code is compared as the string "0". On any other code the request is
                    // ignored without a message.
                    if (baseBean.getCode().equals("0")) {
                        makeText(baseBean.getDesc());
                        getInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/QueRengshouhuoUI/Receiveorderc/onSuccess");
                }
            }

            @Override
            public void onFailure(String result) {
                makeText("网络断开！");

            }
        });
    }

    /**
     * Reused by every request that sends "receivestr". Each path clears it before filling.
     */
    List<ShouHuoBean> csBean = new ArrayList<>();

    /**
     * Confirms receipt with per-item counts. Type "1" posts to the qrsh path. Other types post to
     * receiveorderc and also send paydate and img. onclick calls it only for type "1".
     */
    private void shenqing() {
        String url;
        csBean.clear();
        RequestParams params = new RequestParams();
        if (type.equals("1")) {
            url = getResources().getString(R.string.host) + getString(R.string.qrsh);
        } else {
            url = getResources().getString(R.string.host) + "/api/app/order/receiveorderc";
            params.addBodyParameter("paydate", mDates);
            params.addBodyParameter("img", QKD_imageurl);
        }
        params.addBodyParameter("orderid", "" + childrenid);
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(QueRengshouhuoUI.this, "token"));
        // Builds the same receivestr rows as the settle paths, using each visible row's entered
        // count.
        for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
            ShouHuoBean item = new ShouHuoBean();
            TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
            item.setOrderdetaileid(children.get(i).getId());
            item.setSkuid(children.get(i).getSkuId());
            item.setCount("" + textView.getText().toString());
            csBean.add(item);
            receiveStr = com.alibaba.fastjson.JSONArray.toJSONString(csBean);
        }
        params.addBodyParameter("receivestr", receiveStr);
        HttpUtils h = new HttpUtils();
        Log.d("TGA", "确认收货+url+" + url);

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // A success reply reloads the order, so the status and the confirm button's
                    // visibility update.
                    if (baseBean.getCode().equals("0")) {
                        makeText(baseBean.getDesc());
                        getInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/QueRengshouhuoUI/shenqing/onSuccess");
                }
            }

            @Override
            public void onFailure(String result) {
                makeText("网络断开！");
            }
        });
    }

    /**
     * Checks every row before sending anything. A single row over its limit stops the whole
     * confirmation.
     */
    @OnClick(R.id.id_queren)
    private void onclick(View view) {
        // 管理员填写收货数量未超过预定数为收货，超过预定数不让点确定收货
        for (int i = 0; i < listviewForScrollview.getChildCount(); i++) {
            TextView textView = (TextView) listviewForScrollview.getChildAt(i).findViewById(R.id.edit_num);
            int num = Integer.parseInt(textView.getText().toString());
            // The limit is the ordered count times the unit count. For example, 2 times 6 allows
            // up to 12, so entering 13 shows the toast and returns. id_jiesuan compares against
            // the ordered count alone.
            int childrenNum = children.get(i).getProductcount() * children.get(i).getUnitcount();
            if (num > childrenNum) {
                Toast.makeText(this, "收货数量大于预定", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Type "3" matches neither branch, so this button sends nothing for it.
        if (type.equals("1")) {
            shenqing();
        } else if (type.equals("2")) {
            Receiveorderc();
        }
    }
}
