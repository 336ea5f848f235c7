/*
 * Screen for continuing an order's sale on credit. It lists the order's lines with the sum of
 * those not flagged out of stock, then collects a signature and a debt note image, uploads both,
 * settles the order and opens payment. The signature button starts Shouhui with request 11, and a
 * reply coded 12 is saved as IMG_001.jpg and uploaded into mImgurl. Confirm then starts LousSingle
 * with request 13, and its reply coded 13 is saved as IMG_002.jpg and uploaded into QKD_imageurl.
 * That upload calls QueReng, whose reply feeds getMoney, which opens ZhiFuUI and closes this
 * screen.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.ContinuedSaleAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean_Return;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.ShouHuoBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_continue)
public class ContinuedSale extends BaseUI {
    @ViewInject(R.id.order_count_sh)//商品数量
    TextView count;
    @ViewInject(R.id.delete)
    ImageView delete;
    @ViewInject(R.id.end_time_sh)//下单时间
            TextView end_time;
    @ViewInject(R.id.all_price_sh)//应付金额
            TextView all_price;
    @ViewInject(R.id.name_sh)//收货人
            TextView name;
    @ViewInject(R.id.order_no_sh)//订单编号
            TextView order_no;
    @ViewInject(R.id.address_sh)//地址
            TextView address;
    @ViewInject(R.id.phone_sh)//电话
            TextView phone;
    @ViewInject(R.id.tv_shiji)//实收
            TextView tv_shiji;
    @ViewInject(R.id.order_datelis_list_sh)
    MyListviewForScrollview listviewForScrollview;
    /**
     * Order used by QueReng to build the receivestr list of detail id, SKU and count per line.
     */
    private OrderDatailsbean_Return mOrderDatailsbean;
    /**
     * Order shown on screen, summed, serialized for LousSingle and used for the order id in
     * QueReng; setData needs it to have come in the extras.
     */
    private OrderDatailsbean mOrderDatailsbean_return;
    @ViewInject(R.id.item_grida_image)
    ImageView item_grida_image;
    /**
     * Uploaded signature URL; onclick refuses to continue while it is null, and delete resets it.
     */
    private String mImgurl;
    /**
     * Uploaded debt note URL, sent as img by QueReng.
     */
    private String QKD_imageurl;
    /**
     * Raw signature bytes from the code 12 reply, also forwarded to LousSingle.
     */
    private byte[] mBis;
    /**
     * Date returned with the debt note, sent as paydate.
     */
    private String mDates;
    @ViewInject(R.id.id_queren)
    TextView id_queren;
    private byte[] mBytes;
    /**
     * Desc of the settle reply, used as groupnum in getMoney and as the payment's order number.
     */
    private String mDesc;
    /**
     * Running total of the lines not flagged out of stock, built up by setData.
     */
    private double moneys;
    @ViewInject(R.id.tv_youhui_sh)//省
            TextView order_yy;

    @Override
    protected void back() {
        finish();
    }

    /**
     * Cleared at the start of each QueReng call so a repeated settle does not carry entries from
     * an earlier one.
     */
    private List<ShouHuoBean> csBean = new ArrayList<>();

    @Override
    protected void setControlBasis() {
        setTitle("继续销售");
        delete.setVisibility(View.GONE);
        MyApplication.getInstance().addActivity(this);
        // Order number shown on screen and sent as ordernum when settling.
        ordernum = getIntent().getStringExtra("odm");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is cast to its field's type, so the caller must store an OrderDatailsbean
            // under "OrderDatailsbean_Return" and an OrderDatailsbean_Return under
            // "mOrderDatailsbean_return", or the cast throws.
            mOrderDatailsbean_return = (OrderDatailsbean) extras.getSerializable("OrderDatailsbean_Return");
            mOrderDatailsbean = (OrderDatailsbean_Return) extras.getSerializable("mOrderDatailsbean_return");
        }

        // Disk and network access on this thread is only logged, not stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        // Leaked SQLite objects or unclosed closeable objects are logged and then end the process,
        // so every stream opened on this screen has to be closed.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().penaltyDeath().build());
    }

    @Override
    protected void prepareData() {
        setData();
    }

    private String ordernum = null;
    /**
     * Two fixed decimals, so 7.5 prints as 7.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private void setData() {


        // Example: lines of 2 × 3.50 and 1 × 4.00, with the second flagged out of stock, give
        // moneys = 7.00 and show ￥7.00.
        for (int i = 0; i < mOrderDatailsbean_return.getData().getChildren().size(); i++) {
            if (!mOrderDatailsbean_return.getData().getChildren().get(i).isIsOOSFlag()) {
                //取到所有正常的金额
                int qty = mOrderDatailsbean_return.getData().getChildren().get(i).getProductcount();
                double price = mOrderDatailsbean_return.getData().getChildren().get(i).getProductprice();
                moneys += (price * qty);
            }
        }
        order_no.setText(ordernum);
        name.setText(mOrderDatailsbean_return.getData().getContactname());
        address.setText(mOrderDatailsbean_return.getData().getAddress());
        phone.setText(mOrderDatailsbean_return.getData().getContacttel());
        tv_shiji.setText("￥" + df.format(moneys));//实际付款
        // The time comes from the first line; an order with no lines throws here, and the catch
        // lets the count and list still be set.
        try {
            end_time.setText("下单时间：" + mOrderDatailsbean_return.getData().getChildren().get(0).getOrderTime());//时间
        } catch (Exception e) {
            e.printStackTrace();
        }

        count.setText("共" + mOrderDatailsbean_return.getData().getChildren().size() + "件商品");//商品数量
        // The adapter gets the same children list that the click handler indexes by position.
        ContinuedSaleAdapter continuedSaleAdapter = new ContinuedSaleAdapter(this, mOrderDatailsbean_return.getData().getChildren());
        listviewForScrollview.setAdapter(continuedSaleAdapter);
        listviewForScrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NearShopWebUI.class);
                // Opens the bundled product page for the clicked line's SKU, with channel 1 and
                // the stored token as query parameters.
                intent.putExtra("url", "file:///android_asset/h5/ProductDetails.html" + "?sid=" +
                        mOrderDatailsbean_return.getData().getChildren().get(position).getSkuId() + "&ch=" + 1 + "&token=" + Util.getDataOut(getActivity(), "token"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signature reply: request 11 is sent by qianming, and result 12 is the code that carries
        // the image bytes.
        if (requestCode == 11 && resultCode == 12 && data != null) {
            // Shows the delete button so the new signature can be cleared.
            delete.setVisibility(View.VISIBLE);
            //取出bitmap
            mBis = data.getByteArrayExtra("shouhui_bitmap");
            Bitmap bmp = BitmapFactory.decodeByteArray(mBis, 0, mBis.length);
            item_grida_image.setImageBitmap(bmp);
            // Upload endpoint with relationtype 0, the token and channel 1; the debt note branch
            // builds the same URL.
            String url = getResources().getString(R.string.host).concat(getString(R.string.upload)).concat("?relationtype=0&token=" + Util.getDataOut(this, "token") + "&ch=1");
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Fixed name, so each new signature overwrites the previous file.
            File myCaptureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_001" + ".jpg");
            try {
                myCaptureFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileOutputStream fileOutputStream = null;
            try {
                // If the file cannot be opened, the signature stays shown but nothing is uploaded
                // and mImgurl keeps its old value.
                fileOutputStream = new FileOutputStream(myCaptureFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(this, "签名保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Quality 100 JPEG, fully written and closed before the upload reads the same path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            try {
                fileOutputStream.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fileOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            //上传file图片, on a worker thread; the reply is read back on the UI thread
            UploadUtil.uploadInBackground(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_001" + ".jpg", url, new UploadUtil.FirstUrlBack() {
                @Override
                public void onFirstUrl(String imgurl) {
                    //解析图片
                    if (imgurl == null) {
                        Toast.makeText(ContinuedSale.this, "签名上传失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The first element of the upload response's "data" array becomes the signature
                    // URL. onclick needs this to be non-null. A reply without one is reported above,
                    // and mImgurl stays unchanged.
                    mImgurl = imgurl;
                }
            });
        }
        // Debt note reply from LousSingle, which onclick starts with request 13.
        if (requestCode == 13 && resultCode == 13) {
            //欠款
            if (data != null) {
                mBytes = data.getByteArrayExtra("qiankuandan_bitmap");
                mDates = data.getStringExtra("date");
                // Decoded only to be written out as a JPEG; this image is not shown on screen.
                Bitmap bmp = BitmapFactory.decodeByteArray(mBytes, 0, mBytes.length);
                String url = getResources().getString(R.string.host).concat(getString(R.string.upload)).concat("?relationtype=0&token=" + Util.getDataOut(this, "token") + "&ch=1");
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A different name from the signature file, so the two never overwrite each other.
                File myCaptureFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_002" + ".jpg");
                try {
                    myCaptureFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(myCaptureFile);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(this, "欠款单保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                try {
                    fileOutputStream.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                //上传欠款单file图片, on a worker thread; the reply is read back on the UI thread
                UploadUtil.uploadInBackground(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + "IMG_002" + ".jpg", url, new UploadUtil.FirstUrlBack() {
                    @Override
                    public void onFirstUrl(String imageurl) {
                        //解析图片
                        if (imageurl == null) {
                            Toast.makeText(ContinuedSale.this, "欠款单上传失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Stored before QueReng, which reads it as the img parameter.
                        QKD_imageurl = imageurl;

                        //发下单地址接口
                        QueReng();

                        //上传完图片，发接口
                    }
                });
            } else {
                Toast.makeText(this, "欠款单错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //发接口
    private void QueReng() {
        csBean.clear();
        RequestParams params = new RequestParams();
        // Settles the order with stype 2, the debt note image and date, the order id and number,
        // and the received lines.
        String url = getResources().getString(R.string.host).concat("/api/app/order/settleorder");

        params.addBodyParameter("paydate", mDates);//时间
        params.addBodyParameter("img", QKD_imageurl); //欠款单
        params.addBodyParameter("orderid", "" + mOrderDatailsbean_return.getData().getId());
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));

        String message = null;
        // Each pass rebuilds message from the whole list, so after the loop it holds the JSON
        // array of every line; with no lines it stays null.
        for (int i = 0; i < mOrderDatailsbean.getData().getChildren().size(); i++) {
            ShouHuoBean shouhuo = new ShouHuoBean();
            shouhuo.setOrderdetaileid(mOrderDatailsbean.getData().getChildren().get(i).getId());
            shouhuo.setSkuid(mOrderDatailsbean.getData().getChildren().get(i).getSkuId());
            shouhuo.setCount(mOrderDatailsbean.getData().getChildren().get(i).getProductcount() + "");
            csBean.add(shouhuo);
            String str = com.alibaba.fastjson.JSONArray.toJSONString(csBean);
            message = str;
        }

        params.addBodyParameter("receivestr", message);//集合
        params.addBodyParameter("stype", "2");
        params.addBodyParameter("ordernum", ordernum);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    makeText("结算成功");
                    // The reply's desc becomes the group number for getMoney; a null desc throws
                    // here, is logged, and getMoney is not called.
                    mDesc = bean.getDesc().toString();
                    getMoney();
                } catch (Exception e) {

                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/QueRengshouhuoUI/shenqing/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                makeText(msg);

            }
        });

    }

    //联网获取实际金额//该支付的金额
    private void getMoney() {
        RequestParams params = new RequestParams();

        params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        // Group number taken from the settle reply.
        params.addBodyParameter("groupnum", mDesc);
        HttpUtils utils = new HttpUtils();
        String url = getResources().getString(R.string.host).concat("/api/app/pay/getmoney");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {

                // Payment info: mDesc as the order number, the reply data as the amount, and "0"
                // as both type and status.
                PayInfoPbject pbject = new PayInfoPbject();
                pbject.setOrderNun(mDesc);
                pbject.setTotalMoeny(bean.getData().toString());
                pbject.setType("0");
                pbject.setStatas("0");
                Intent intent = new Intent(ContinuedSale.this, ZhiFuUI.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", pbject);
                bundle.putString("type", "白条");
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing this screen keeps back navigation from payment from returning to the
                // settled order.
                finish();
            }
            @Override
            public void onFailure(String msg) {
                makeText(msg);
            }
        });
    }

    //点击确认
    @OnClick(R.id.id_queren)
    private void onclick(View view) {
        // mImgurl is only set by a successful signature upload, so the signature must finish
        // uploading before confirm works.
        if (mImgurl == null) {
            Toast.makeText(this, "签名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            // LousSingle gets the order as JSON, the signature bytes and flag 1, and its reply
            // comes back to request 13.
            String  s = gson.toJson(mOrderDatailsbean_return);
            Intent intent2 = new Intent(this, LousSingle.class);
            intent2.putExtra("data", s);
            intent2.putExtra("bitmap", mBis);
            intent2.putExtra("flag", "1");
            startActivityForResult(intent2, 13);
        }
    }

    /**
     * Clears the shown signature and its URL, so confirm stays blocked until a new signature is
     * uploaded.
     */
    @OnClick(R.id.delete)
    private void delete(View view) {
        item_grida_image.setImageBitmap(null);
        mImgurl = null;
        delete.setVisibility(View.GONE);
    }

    //点击签名
    @OnClick(R.id.shouhuo_ben)
    private void qianming(View view) {
        Intent intent = new Intent(this, Shouhui.class);
        // onActivityResult matches request 11 together with result code 12.
        startActivityForResult(intent, 11);
    }


}
