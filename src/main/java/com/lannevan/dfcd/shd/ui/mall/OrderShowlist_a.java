/*
 * Shows one order's details and lets the member sign for it and submit a debt-note image to
 * confirm it. setControlBasis reads the intent extras and decides whether the signature area and
 * confirm button appear. prepareData and the "refreshorder" EventBus tag both call get_data, which
 * posts the order id and fills the views from the parsed response. Tapping the signature area
 * opens Shouhui (request 11), and the returned drawing is saved as a JPEG, uploaded, and its URL
 * kept in mImgurl. The confirm button needs that URL, then opens LousSingle (request 13); its
 * image is uploaded the same way and shenqing submits it, reloading the order on success.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.lannevan.dfcd.shd.adapter.OrderDetailsItemAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.vip.LousSingle;
import com.lannevan.dfcd.shd.ui.vip.Shouhui;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.OrderStatus;
import com.lannevan.dfcd.shd.utils.other.UploadUtil;
import com.lannevan.dfcd.shd.view.MyProcessDialog;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 订单详情
 *
 */
@ContentView(R.layout.orderinfolayout)
public class OrderShowlist_a extends BaseUI {

    /**
     * 地址
     */
    @ViewInject(R.id.address)
    TextView address;

    /**
     * 姓名
     */
    @ViewInject(R.id.name)
    TextView name;

    /**
     * 手机号码
     */
    @ViewInject(R.id.phone)
    TextView phone;

    /**
     * 供应商
     */
    @ViewInject(R.id.id_gongyingshangname)
    private TextView shopname;

    /**
     * Injected from the same view id as shopname, so both fields end up holding the same TextView.
     */
    @ViewInject(R.id.id_gongyingshangname)
    private TextView tv_gys;

    /**
     * 物流
     */
    @ViewInject(R.id.order_kd)
    TextView order_kd;
    /**
     * 总计
     */
    @ViewInject(R.id.all_price)
    TextView all_price;
    /**
     * 原因
     */
    @ViewInject(R.id.order_reason)
    TextView order_reason;
    /**
     * 下单时间
     */
    @ViewInject(R.id.end_time)
    TextView end_time;
    /**
     * 订单编号
     */
    @ViewInject(R.id.order_no)
    TextView order_no;
    /**
     * 订单状态
     */
    @ViewInject(R.id.order_statas)
    TextView order_statas;
    /**
     * 订单个数
     */
    @ViewInject(R.id.order_count)
    TextView count;
    /**
     * 支付方式
     */
    @ViewInject(R.id.order_pay)
    TextView order_pay;

    /**
     * 客服电话
     */
@ViewInject(R.id.rl_kefu)
private RelativeLayout bt_keFu;

    /**
     * 电话
     */
    private String tel;
    /**
     * 订单编号
     */
    private String code;
    /**
     * 优惠金额
     */
    @ViewInject(R.id.tv_youhui)
    TextView order_yy;

    /**
     * Item list of the last successfully parsed order. The item click handler indexes it by
     * position, and the adapter is built from this same list, so positions line up.
     */
    List<OrderDatailsbean.DataBean.ChildrenBean> childlist;
    /**
     * 配送员接单
     */
    @ViewInject(R.id.rl_ps)
    RelativeLayout rl_ps;
    /**
     * 配送员名字
     */
    @ViewInject(R.id.tv_psname)
    TextView tv_psname;

    /**
     * 配送员电话
     */
    @ViewInject(R.id.tv_pstell)
    TextView tv_pstell;

    /**
     * Shows the amount actually paid: actualPay minus backmoney, formatted in get_data.
     */
    @ViewInject(R.id.tv_shiji)
    private TextView tv_shiji;

    /**
     * 备注
     */
    @ViewInject(R.id.tv_say)
    TextView tv_say;
    /**
     * Shows the backmoney value, which is also subtracted from the actual payment shown in
     * tv_shiji.
     */
    @ViewInject(R.id.back_price)
    private TextView back_price;

    /**
     * 签名
     */
    @ViewInject(R.id.ll_qianming)
    private LinearLayout ll_qianming;
    /**
     * Preview of the signature returned by Shouhui; its background becomes the add drawable when
     * signing is enabled.
     */
    @ViewInject(R.id.item_grida_image)
    private ImageView item_grida_image;
    /**
     * Lists the order's items through OrderDetailsItemAdapter; tapping an item opens its product
     * page.
     */
    @ViewInject(R.id.order_datelis_list)
    private NoScrollListView listView;
    /**
     * Confirm button, shown only when signing is enabled and hidden again after shenqing succeeds.
     */
    @ViewInject(R.id.id_queren)
    private TextView bt_queren;
    /**
     * Scrolled back to the top after a successful confirmation, before the order is reloaded.
     */
    @ViewInject(R.id.order_scrollView)
    private ScrollView order_scrollView;
    /**
     * 欠款单图片
     */
    private String QKD_imageurl;
    /**
     * Raw JSON text of the last order response, kept even if parsing fails. It is passed unchanged
     * to LousSingle as the "data" extra.
     */
    private String reslut;

    /**
     * 订单id
     */
    private int childrenid;
    /**
     * Defaults to "1" and is replaced only by a non-empty "type" extra. It is handed to the item
     * adapter and, together with statuss, decides whether signing is offered.
     */
    private String type = "1";

    /**
     * Taken from the "statuss" extra; it stays null when that extra is empty.
     */
    private String statuss;
    /**
     * Order id from the "oid" extra, sent as the "oid" body parameter of every get_data request.
     */
    String oid;
    /**
     * Progress dialog that get_data shows and that its callbacks dismiss.
     */
    MyProcessDialog dialog;
    /**
     * 电子签名
     */
    private String mImgurl;
    /**
     * 删除电子签名图标
     */
    @ViewInject(R.id.delete)
    private ImageView delete;
    private String info;
    /**
     * Debt-note image bytes returned by LousSingle under "qiankuandan_bitmap".
     */
    private byte[] mBytes;
    /**
     * Date string returned by LousSingle, later sent as "paydate" in shenqing.
     */
    private String mDates;


    @Override
    protected void back() {
        // Leaving the screen only finishes it; unregistering from EventBus happens in onDestroy.
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("订单详情");
        // Registration lets refreshorder receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        oid = getIntent().getStringExtra("oid");
        dialog = new MyProcessDialog(this);
        MyApplication.getInstance().addActivity(this);
        delete.setVisibility(View.GONE);
        try {
            // If an extra is absent, getStringExtra gives null and the call throws. The catch
            // below absorbs this, so type keeps "1" and the signing views keep their layout state.
            if (!getIntent().getStringExtra("type").isEmpty())
                type = getIntent().getStringExtra("type");

            if (!getIntent().getStringExtra("statuss").isEmpty())
                statuss = getIntent().getStringExtra("statuss");
            // Signing is offered only for type "2" with statuss "5". For example, type "2" with
            // statuss "4" skips this block and leaves the signature area and button as the layout
            // defines them.
            if (type.equals("2") && statuss.equals("5")) {
                ll_qianming.setVisibility(View.VISIBLE);
                item_grida_image.setBackgroundResource(com.lannevan.dfcd.shd.R.drawable.add);
                bt_queren.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports disk reads, disk writes and network access made on this thread, and only writes
        // them to the log.
        StrictMode.ThreadPolicy oldThreadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(oldThreadPolicy);

        // Reports leaked SQLite cursors and unclosed closeable objects; penaltyDeath makes any
        // such detection end the process.
        StrictMode.VmPolicy oldVmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build();
        StrictMode.setVmPolicy(oldVmPolicy);

    }

    @Override
    protected void prepareData() {
// The first load of the order; later reloads come from refreshorder and from a successful
// shenqing.
get_data();
    }
    //关闭当前界面。刷新本页面
    @Subscriber(tag = "refreshorder")
    public void refreshorder(int l) {
        // The posted int is ignored; any event on this tag simply reloads the order.
        get_data();
    }
    private void get_data() {
        try {
            // An exception while showing the dialog is caught, so the request is still sent.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        // The token is read from the app's stored data, and the same key is used by every request
        // in this screen.
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("oid", oid);

        // The endpoint is the host resource followed by the order_info path resource.
        String url = getResources().getString(com.lannevan.dfcd.shd.R.string.host) + getResources().getString(com.lannevan.dfcd.shd.R.string.order_info);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Stored before parsing, so LousSingle still gets the raw text even if the JSON
                // turns out to be malformed.
                reslut = info.result.toString();
                try {
                    OrderDatailsbean orderDatailsbean = new Gson().fromJson(reslut, OrderDatailsbean.class);
                    order_no.setText(String.valueOf(orderDatailsbean.getData().getCode()));//订单编号
                    address.setText(String.valueOf(orderDatailsbean.getData().getAddress()));//订单地址
                    name.setText(String.valueOf(orderDatailsbean.getData().getContactname()));//订单名字
                    phone.setText(orderDatailsbean.getData().getContacttel());//订单电话
                    String payType = String.valueOf(orderDatailsbean.getData().getPayType());//订单支付类型
                    // This mobile number is what the customer-service button offers to call.
                    tel = orderDatailsbean.getData().getMobile();
                    // The order's numeric id; shenqing sends it as "orderid".
                    childrenid = orderDatailsbean.getData().getId();
                    // The pay type number is compared as text, so for example 6 shows "支付宝支付". A
                    // code not listed here leaves whatever text the view already had.
                    if (payType.equals("1")) {
                        order_pay.setText("在线支付");
                    } else if (payType.equals("2")) {
                        order_pay.setText("余额支付");
                    } else if (payType.equals("3")) {
                        order_pay.setText("优惠券支付");
                    } else if (payType.equals("4")) {
                        order_pay.setText("混合支付");
                    } else if (payType.equals("5")) {
                        order_pay.setText("货到付款");
                    } else if (payType.equals("6")) {
                        order_pay.setText("支付宝支付");
                    } else if (payType.equals("7")) {
                        order_pay.setText("微信支付");
                    } else if (payType.equals("8")) {
                        order_pay.setText("IPS支付");
                    } else if (payType.equals("9")) {
                        order_pay.setText("快捷支付");
                    } else if (payType.equals("10")) {
                        order_pay.setText("银联支付");
                    } else if (payType.equals("0")) {
                        order_pay.setText("未支付");
                    }else if (payType.equals("11")) {
                        order_pay.setText("浦发支付");
                    }else if (payType.equals("12")) {
                        order_pay.setText("农行支付");
                    }else if (payType.equals("13")) {
                        order_pay.setText("农行贷记卡");
                    }else if (payType.equals("14")) {
                        order_pay.setText("白条支付");
                    }
                    shopname.setText("供应商：" + orderDatailsbean.getData().getShopname());//供应商
                    String deliveryMode = String.valueOf(orderDatailsbean.getData().getDeliveryMode());//配送方式
                    // Only delivery modes 0 and 1 have labels; any other value leaves the view
                    // unchanged.
                    if (deliveryMode.equals("0")) {
                        order_kd.setText("自配");
                    } else if (deliveryMode.equals("1")) {
                        order_kd.setText("TMS物流");
                    }
                    // Always two decimals: 12.5 formats as "12.50" and 3 as "3.00".
                    DecimalFormat df = new DecimalFormat("0.00");
                    all_price.setText("￥" + df.format(orderDatailsbean.getData().getPrice()));//总计
                    back_price.setText("￥" + df.format(orderDatailsbean.getData().getBackmoney()));//返利
                    // For example, with actualPay 100.0 and backmoney 5.0, tv_shiji shows
                    // "￥95.00".
                    double m = orderDatailsbean.getData().getActualPay() - orderDatailsbean.getData().getBackmoney();
                    tv_shiji.setText("￥" + df.format(m));//实付
                    tv_say.setText(String.valueOf(orderDatailsbean.getData().getRemark()));//备注
                    order_yy.setText("￥" + df.format(orderDatailsbean.getData().getDiscount()));//优惠券金额
                    // The order time is read from the first child item rather than from the order
                    // itself.
                    end_time.setText("下单时间：" + orderDatailsbean.getData().getChildren().get(0).getOrderTime());//下单时间
                    //取消原因
                    if (!TextUtils.isEmpty(orderDatailsbean.getData().getCancelReason())) {
                        order_reason.setVisibility(View.VISIBLE);
                        order_reason.setText("原因：" + orderDatailsbean.getData().getCancelReason());
                    } else {
                        order_reason.setVisibility(View.GONE);
                    }
                    //订单状态帅选
                    String statusText = String.valueOf(orderDatailsbean.getData().getStatus());
                    // Status ids are turned into display text by OrderStatus.
                    order_statas.setText(OrderStatus.StatusIdToShowText(statusText));
                    String clerkName = orderDatailsbean.getData().getClerkName();
                    // rl_ps is shown if either the name or the contact is non-empty. Nothing here
                    // hides it again, so once shown it stays visible across reloads.
                    if (!clerkName.equals("")) {
                        tv_psname.setText("配送员：" + clerkName);
                        rl_ps.setVisibility(View.VISIBLE);
                    }
                    String clerkcontact = orderDatailsbean.getData().getClerkcontact();
                    if (!clerkcontact.equals("")) {
                        tv_pstell.setText(clerkcontact);
                        rl_ps.setVisibility(View.VISIBLE);
                    }
                    childlist = orderDatailsbean.getData().getChildren();
                    //打印子item状态
                    for (int i = 0; i < childlist.size(); i++) {
                        // Logs each item's status under the tag "status".
                        Log.d("status",childlist.get(i).getStatus()+"");
                    }
                    count.setText("共" + childlist.size() + "件商品");
                    // A new adapter is built on every reload, passing type so the rows can depend
                    // on it.
                    OrderDetailsItemAdapter adapter = new OrderDetailsItemAdapter(OrderShowlist_a.this, childlist, type);
                    listView.setAdapter(adapter);
                    /**
                     * 点击商品跳转详情页
                     */
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(),NearShopWebUI.class);
                            // Opens the bundled product-details page with the item's sku id, ch=1
                            // and the stored token as query parameters.
                            intent.putExtra("url","file:///android_asset/h5/ProductDetails.html?sid="+childlist.get(position).getSkuId()+"&ch=1&token="+Util.getDataOut(getActivity(),"token"));
                            startActivity(intent);
                        }
                    });
                    // The dialog is dismissed only after every view above has been filled.
                    dialog.dismiss();

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("order", "", e, "/OrderShowlist_a/get_data/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog closes and all views keep the values from the last
                // successful load.
                dialog.dismiss();
            }
        });
        // The listener is set again on every get_data call. It reads tel when clicked, so it
        // always uses the latest loaded number.
        bt_keFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number loaded, it shows a message instead of opening the call dialog.
                if (TextUtils.isEmpty(tel)) {
                    makeText("无联系电话");
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(OrderShowlist_a.this);
                    builder.setMessage("呼叫" + tel + "?");
                    builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // ACTION_CALL dials straight away instead of opening the dialer, which
                            // requires the CALL_PHONE permission.
                            intent.setAction(Intent.ACTION_CALL);
                            //设置要拨打的电话号码
                            intent.setData(Uri.parse("tel:" + tel));
                            startActivity(intent);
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
            }
        });
    }

    /**
     * 删除当前签名图片
     *
     * @param view
     */
    @OnClick(R.id.delete)
    private void delete(View view) {
        // Clearing mImgurl makes the confirm button refuse until a new signature has been
        // uploaded; mBis is left as it was.
        item_grida_image.setImageBitmap(null);
        mImgurl = null;
        delete.setVisibility(View.GONE);
    }

    /**
     * 当前界面添加签名图片
     *
     * @param view
     */
    @OnClick(R.id.ll_qianming)
    private void qianming(View view) {
        Intent intent = new Intent(this, Shouhui.class);
        // Request code 11. onActivityResult accepts the drawing only when Shouhui returns result
        // code 12.
        startActivityForResult(intent, 11);

    }

    @OnClick(R.id.id_queren)
    private void onclick(View view) {
        // mImgurl is set only when the signature upload reports a URL, so tapping confirm before
        // the upload finishes shows this message.
        if (mImgurl == null) {
            Toast.makeText(this, "签名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, LousSingle.class);
            // LousSingle receives the raw order JSON, the signature bytes and flag "1"; its result
            // comes back under request code 13.
            intent.putExtra("data", reslut);
            intent.putExtra("bitmap", mBis);
            intent.putExtra("flag", "1");
            startActivityForResult(intent, 13);
        }

    }

    private byte[] mBis;
    /**
     * 接收签名图片和欠款单图片并上传
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 brings the signature and request 13 the debt note. Each is saved to a JPEG
        // and uploaded, but only the debt-note branch goes on to submit.
        if (requestCode == 11) {
            if (resultCode == 12) {
                if (data != null) {
                    delete.setVisibility(View.VISIBLE);
                    // The drawn signature arrives as encoded image bytes, which are decoded for
                    // the preview and re-encoded below as JPEG.
                    mBis = data.getByteArrayExtra("shouhui_bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(mBis, 0, mBis.length);
                    item_grida_image.setImageBitmap(bitmap);
                    // The concat joins the query onto the upload path, giving host + upload +
                    // "?relationtype=0&token=...&ch=1".
                    String uploadUrl = getResources().getString(R.string.host) + getString(R.string.upload)
                            .concat("?relationtype=0&token=" + Util.getDataOut(this, "token") + "&ch=1");
                    File pFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
                    // 判断文件夹是否存在,如果不存在则创建文件夹
                    if (!pFile.exists()) {
                        pFile.mkdirs();
                    }
                    // A fixed file name, overwritten by each new signature. The debt note uses
                    // IMG_002, so the two images never share a file.
                    File cFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_001" + ".jpg");
                    try {
                        cFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream pOut = null;
                    try {
                        pOut = new FileOutputStream(cFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "签名保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Written at JPEG quality 80; the debt note below uses 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, pOut);
                    try {
                        pOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        pOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The upload runs on a worker thread. mImgurl is set to the first entry of the
                    // response's "data" array, back on the UI thread, once that response is parsed.
                    UploadUtil.uploadInBackground(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_001" + ".jpg", uploadUrl, new UploadUtil.FirstUrlBack() {
                        @Override
                        public void onFirstUrl(String url) {
                            // When no URL comes back, only a message is shown and mImgurl keeps
                            // its previous value.
                            if (url == null) {
                                Toast.makeText(OrderShowlist_a.this, "签名上传失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mImgurl = url;
                        }
                    });
                }
            }
        }
        // Request 13 is handled only for result code 13. A null intent shows the "欠款单错误" message
        // instead.
        if (requestCode == 13) {
            if (resultCode == 13) {
                if (data != null){
                mBytes = data.getByteArrayExtra("qiankuandan_bitmap");
                mDates = data.getStringExtra("date");
                    // The bytes are decoded and then re-encoded as JPEG into IMG_002.jpg for
                    // upload.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
                    String uploadUrl = getResources().getString(R.string.host) + getString(R.string.upload)
                            .concat("?relationtype=0&token=" + Util.getDataOut(this, "token") + "&ch=1");
                    File pFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
                    // 判断文件夹是否存在,如果不存在则创建文件夹
                    if (!pFile.exists()) {
                        pFile.mkdirs();
                    }
                    File cFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_002" + ".jpg");
                    try {
                        cFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream pOut = null;
                    try {
                        pOut = new FileOutputStream(cFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "欠款单保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, pOut);
                    try {
                        pOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        pOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    UploadUtil.uploadInBackground(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_002" + ".jpg", uploadUrl, new UploadUtil.FirstUrlBack() {
                        @Override
                        public void onFirstUrl(String url) {
                            if (url == null) {
                                Toast.makeText(OrderShowlist_a.this, "欠款单上传失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            QKD_imageurl = url;
                            // Submission starts only after the upload has produced a URL, because
                            // shenqing sends QKD_imageurl as "img".
                            shenqing();
                        }
                    });
                } else {
                    Toast.makeText(this, "欠款单错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void shenqing() {
        // The confirm endpoint path is fixed here and appended to the host resource.
        String url = getResources().getString(R.string.host).concat("/api/app/order/memberComfirm");
        final RequestParams params = new RequestParams();
        params.addBodyParameter("paydate", mDates);
        params.addBodyParameter("img", QKD_imageurl);
        // childrenid comes from the last successful get_data, so a confirmation before any load
        // sends 0.
        params.addBodyParameter("orderid", childrenid + "");
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        HttpUtils httpUtils = new HttpUtils();
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    String code = baseBean.getCode();

                    // Only code "0" counts as success: it hides the signing controls, scrolls to
                    // the top and reloads the order. Any other code leaves the screen unchanged
                    // and shows nothing.
                    if (code.equals("0")) {
                        makeText(baseBean.getDesc());
                        ll_qianming.setVisibility(View.GONE);
                        bt_queren.setVisibility(View.GONE);
                        order_scrollView.fullScroll(ScrollView.FOCUS_UP);//页面滚动到上面
                        get_data();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/QueRengshouhuoUI/shenqing/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Shows whatever message NetUtils passes back for the failure.
                makeText(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refreshorder from being delivered to this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
