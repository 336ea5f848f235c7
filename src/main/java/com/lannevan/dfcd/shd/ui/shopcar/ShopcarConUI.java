/*
 * Runs the order confirmation screen. It takes a cart, a purchase type, a preset amount and
 * freight details from the launching Intent, and shows the item count, the payable price and the
 * user's default delivery address. It fetches platform and supplier coupons; picking one stores it
 * in the public coupon fields (Facevalue, actfacevalue, ShopId, Couponid, couponusetype) and
 * recomputes the price text. Returns from the invoice and address screens fill result and
 * addressid. On submit, add(View) reads all that shared state and turns every shop into one
 * delimited order string, which add(String, String) posts before opening payment. setControlBasis
 * must fill list before prepareData runs, because init and getStr read it.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.utils.Utils;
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
import com.lannevan.dfcd.shd.adapter.ShopCoupon_a_Adapter;
import com.lannevan.dfcd.shd.adapter.ShopCoupon_b_Adapter;
import com.lannevan.dfcd.shd.adapter.ShopStoreAdapter;
import com.lannevan.dfcd.shd.beans.AddressBean;
import com.lannevan.dfcd.shd.beans.AllAddressBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.CouponsBean;
import com.lannevan.dfcd.shd.beans.FreightBean;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.Prolist;
import com.lannevan.dfcd.shd.beans.ShopInvoiceFinishBean;
import com.lannevan.dfcd.shd.beans.Shop_CouponBean;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 确认订单
 */
@ContentView(R.layout.testshopcarcon)
public class ShopcarConUI extends BaseUI {
    @ViewInject(R.id.back)
    private ImageView back;    //返回按钮
    /**
     * Coupon label: holds text like "已减20.0元" while a coupon is applied, and is emptied whenever
     * the coupon is dropped.
     */
    @ViewInject(R.id.shopcarcon_coupon)
    public TextView shopcarcon_coupon;
    /**
     * Shows the platform coupon count; get_paltdata rewrites it on every fetch.
     */
    @ViewInject(R.id.youhuiquanpt_num)
    private TextView youhuiquanpt_num;
    @ViewInject(R.id.youhuiquandp_num)
    private TextView youhuiquandp_num;
    @ViewInject(R.id.coupon_list_pt)
    private NoScrollListView coupon_list_pt;
    @ViewInject(R.id.coupon_list_gys)
    private NoScrollListView coupon_list_gys;
    /**
     * Invoice summary; add(String, String) sends invoicetype 0 only when this text equals "否", and
     * 1 for anything else.
     */
    @ViewInject(R.id.invoice_tv)
    private TextView invoice_tv;
    @ViewInject(R.id.shopcarcon_count)
    private TextView shopcarcon_count;
    /**
     * Payable total shown to the user. The coupon handlers and tab switches rewrite it, add(View)
     * checks it before submitting, and the payment screen receives it as the order total.
     */
    @ViewInject(R.id.shopcarcon_price)
    public TextView price;
    /**
     * Shown while a coupon is applied and hidden when it is cancelled, so its visibility mirrors
     * whether a coupon is in use.
     */
    @ViewInject(R.id.yhq_down)
    public ImageView yhq_down;
    /**
     * Tapping this runs cancle(View); it is hidden once a coupon comes back through request code
     * 3.
     */
    @ViewInject(R.id.yhq_go)
    private ImageView yhq_go;
    @ViewInject(R.id.shopcon_price)
    private TextView shopcon_price;       //价格
    @ViewInject(R.id.shopcon_count)
    private TextView shopcon_coun;
    @ViewInject(R.id.lv_shopconstore)
    private ListView lv_shopconstore;
    @ViewInject(R.id.shopcarcon_jifen)
    private TextView tv_jifen;
    @ViewInject(R.id.img_no)
    private ImageView img_no;
    @ViewInject(R.id.shopcon_liuyan_et)
    private EditText shopcon_liuyan_et;    //留言
    @ViewInject(R.id.shop_name_tv)
    private TextView shop_name_tv;
    @ViewInject(R.id.shop_phone_tv)
    private TextView shop_phone_tv;
    @ViewInject(R.id.shop_cityname_tv)
    private TextView shop_cityname_tv;
    @ViewInject(R.id.shop_areaname_tv)
    private TextView shop_areaname_tv;
    @ViewInject(R.id.shop_address_tv)
    private TextView shop_address_tv;
    @ViewInject(R.id.shopcar_cb)
    private CheckBox cb_user;
    @ViewInject(R.id.tv_regist)
    TextView tv_finsh;
    private List<FreightBean> freights;
    /**
     * Invoice choice returned by ShopInvoiceUI on request code 1; it stays null until then, and
     * add(String, String) then sends no title or content fields.
     */
    private ShopInvoiceFinishBean result;
    private ShopStoreAdapter adapter;
    /**
     * Cart being confirmed, taken from the "list" extra; every total, count and order entry on
     * this screen is read from it.
     */
    public CartList list;
    private String paramstr;
    private List<AllAddressBean> addressBean;
    /**
     * JSON array of per-shop coupon queries built by getStr and sent as paramstr; it stays null
     * when the cart has no shops, and String.valueOf then sends the text "null".
     */
    private String str;
    private List<Integer> count;
    int data;
    private double all;
    private String priceTotal;
    /**
     * Shown unchanged as the starting price in both purchase types; it is not parsed.
     */
    private String amount;//---总金额----//
    /**
     * Holds a radio-button view id (freightfee_rbtn, onself or urgentfreightfee_rbtn) that
     * add(View) switches on; -1 or any other value adds no delivery fields to a shop.
     */
    private int freightfeeType = -1;//---运费选择类型 -1未选择-----//
    @ViewInject(R.id.shopcarcon_ll3)
    private LinearLayout ll3;
    /**
     * Parsed with Double.parseDouble every time the price is recomputed, so it must hold a numeric
     * string before any coupon is picked or any tab is tapped.
     */
    private String freightfee = null;//---运费---//

    int endYF = 0;    //----最终运费的价格-----//
    @Override
    protected void back() {
        finish();
    }

    /**
     * Turns a list of decimal character codes into text. Each code must be followed by a comma,
     * because the last character is cut off before splitting; "72,105," becomes "72,105" and then
     * "Hi".
     */
    public static String toStringHex(String s) {
        // An empty string makes substring(0, -1) throw StringIndexOutOfBoundsException, and any
        // piece that is not a number makes parseInt throw NumberFormatException.
        String[] baKeyword = s.substring(0, s.length() - 1).split(",");
        StringBuilder sb = new StringBuilder();
        char ch;
        for (int i = 0; i < baKeyword.length; i++) {
            int asciiCode = Integer.parseInt(baKeyword[i]);
            ch = (char) asciiCode;
            sb.append(ch);
        }
        return sb.toString();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder=new CustomDialog.Builder(ShopcarConUI.this);
            builder.setMessage("便宜不等人，请三思而行~");
            builder.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("我在想想", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void setControlBasis() {
        this.setTitle("确认订单");
        ll3.setVisibility(View.GONE);
        Intent intent = this.getIntent();
        list = (CartList) intent.getSerializableExtra("list");
        // A missing "type" extra gives -1, which later makes add(View) and get_gysdata use the
        // shops' own totalmoney strings instead of price × count.
        type = intent.getIntExtra("type", -1);//-----判断是立即购买 还是去结算提交----//
        amount = intent.getStringExtra("amount");
        freightfeeType = intent.getIntExtra("freightfee_type", -1);    //----选择运费类型 -1未选择-----//
        freightfee = intent.getStringExtra("freightfee");
        if (type == -1) {
            shopcon_price.setText(amount);
            price.setText(shopcon_price.getText().toString());
        } else {
            // Adds price × count over every item of every shop into the money field. Items at 12.5
            // × 2 and 5 × 1 give 30.0.
            for (Shops shops : list.getShops()) {
                for (Skuscd skuscd : shops.getSkuscd()) {
                    money += skuscd.getPrice() * skuscd.getCount();
                }
            }
            // Writes the sum back as text ("30.0" in the example above), because the coupon math
            // and cancle(View) later parse amountpayable.
            list.setAmountpayable(money + "");
            shopcon_price.setText(amount);
            price.setText(shopcon_price.getText().toString());
        }
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {
        init();
        selectAddrByUserId();
        get_paltdata();

        if (cb_user.isChecked()) {

        }
    }

    /**
     * Loads the user's saved addresses with the stored token and shows the default one. The
     * request needs no input besides the token, and onFailure leaves the address views untouched.
     */
    private void selectAddrByUserId() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", com.lannevan.dfcd.shd.utils.Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host).concat(getString(R.string.alladdress));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    addressBean = new ArrayList<>();
                    addressBean = com.alibaba.fastjson.JSONArray.parseArray(baseBean.getData(), AllAddressBean.class);
                    // An empty list clears the city, area and street views but leaves name and
                    // phone; add(View) refuses to submit while the city view is empty.
                    if (addressBean.size() > 0) {
                        setAddress(addressBean);
                    } else {
                        shop_cityname_tv.setText("");
                        shop_areaname_tv.setText("");
                        shop_address_tv.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/ShopcarConUI/selectAddrByUserId/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Scans every address and fills the views from each entry whose isdefault is 1, so with
     * several defaults the last one wins. With none, addressid stays 0 and the views keep their
     * current text.
     */
    private void setAddress(List<AllAddressBean> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsdefault() == 1) {
                addressid = list.get(i).getId();
                shop_name_tv.setText(list.get(i).getName());
                shop_phone_tv.setText(list.get(i).getMobile());
                shop_cityname_tv.setText(list.get(i).getCityname());
                shop_areaname_tv.setText(list.get(i).getAreaname());
                shop_address_tv.setText(list.get(i).getAddress());
            }
        }


    }

    /**
     * Fills the address views from a single picked address; it does not touch addressid, so the
     * caller sets that itself.
     */
    private void setAddress(AddressBean.DataBean bean) {
        shop_name_tv.setText(bean.getName());
        shop_phone_tv.setText(bean.getMobile());
        shop_cityname_tv.setText(bean.getCityname());
        shop_areaname_tv.setText(bean.getAreaname());
        shop_address_tv.setText(bean.getAddress());
    }

    /**
     * Binds the per-shop adapter and shows the total quantity in both count views. Shop A with
     * counts 2 and 1 plus shop B with count 3 shows 6.
     */
    private void init() {
        adapter = new ShopStoreAdapter(this, list);
        lv_shopconstore.setAdapter(adapter);
        int i = 0;
        for (int j = 0; j < list.getShops().size(); j++) {
            for (int n = 0; n < list.getShops().get(j).getSkuscd().size(); n++) {
                i = i + list.getShops().get(j).getSkuscd().get(n).getCount();
            }
        }
        shopcarcon_count.setText(String.valueOf(i));
        shopcon_coun.setText(String.valueOf(i));
    }

    @OnClick(R.id.shop_address)
    private void disp(View view) {
        Intent intent = new Intent(ShopcarConUI.this, Address.class);
        intent.putExtra("address", "true");
        startActivityForResult(intent, 2);

    }

    @OnClick(R.id.invoice_ll)
    private void invoice(View view) {
        startActivityForResult(new Intent(this, ShopInvoiceUI.class), 1);
    }

    /**
     * Builds str, the coupon query for the whole cart. It holds one CouponsBean per shop, each
     * with its shop id, a Prolist per item, and the shop's money as delmoney plus totalmoney.
     */
    private void getStr() {
        List<CouponsBean> listcup = new ArrayList<>();
        str = null;
        for (int i = 0; i < list.getShops().size(); i++) {
            CouponsBean couponsBean = new CouponsBean();

            List<Prolist> listpro = new ArrayList<>();
            for (int j = 0; j < list.getShops().get(i).getSkuscd().size(); j++) {    //------循环商品的个数-----//
                // An item with no activities gets a discount of 0; otherwise only the first
                // activity's delmoney counts. Price 10, count 3 and first delmoney 2 give
                // Prolist(id, 30.0, unit, 2.0).
                if (list.getShops().get(i).getSkuscd().get(j).getAsd().size() == 0) {
                    int skuid = list.getShops().get(i).getSkuscd().get(j).getId();
                    double totalMoney = list.getShops().get(i).getSkuscd().get(j).getPrice() * list.getShops().get(i).getSkuscd().get(j).getCount();
                    int unitid = list.getShops().get(i).getSkuscd().get(j).getProunit();
                    double discountMoney = 0;
                    listpro.add(new Prolist(skuid, totalMoney, unitid, discountMoney));
                } else {
                    int skuid = list.getShops().get(i).getSkuscd().get(j).getId();
                    double totalMoney = list.getShops().get(i).getSkuscd().get(j).getPrice() * list.getShops().get(i).getSkuscd().get(j).getCount();
                    int unitid = list.getShops().get(i).getSkuscd().get(j).getProunit();
                    double discountMoney = list.getShops().get(i).getSkuscd().get(j).getAsd().get(0).getDelmoney();
                    listpro.add(new Prolist(skuid, totalMoney, unitid, discountMoney));
                }

            }
            couponsBean.setShopid(list.getShops().get(i).getShopid());
            couponsBean.setProlist(listpro);
            // Both shop strings must be numeric or parseDouble throws. delmoney "5" with
            // totalmoney "25" gives 30.0.
            couponsBean.setMoney(Double.parseDouble(list.getShops().get(i).getDelmoney()) + Double.parseDouble(list.getShops().get(i).getTotalmoney()));
            listcup.add(couponsBean);
            // Re-serialised after each shop, so after the loop str covers every shop in order.
            str = JSONArray.toJSONString(listcup);//---所有提交的数据-----//

        }
    }

    /**
     * Face value of the chosen coupon as text: null until a coupon is first chosen, "0" after a
     * cancel. add(View) uses the no-coupon delMoney formula only while it is null.
     */
    public String Facevalue;
    /**
     * Shop that the chosen coupon belongs to; -1 matches no shop id, so each shop's couponID stays
     * 0.
     */
    public int ShopId = -1;        //店铺ID
    public int Couponid = 0;      //优惠卷id
    /**
     * Coupon kind from the server. In add(View), 0 spreads actfacevalue instead of Facevalue, and
     * 3 sends the coupon as zyconponid and gives every shop a couponID of 0.
     */
    public int couponusetype = 0;//优惠券类型
    /**
     * Amount the coupon actually takes off, rounded to two decimals when a list row is picked; 0
     * when no coupon is applied.
     */
    public double actfacevalue = 0;

    @OnClick(R.id.yhq_go)
    private void cancle(View view) {
        try {
            shopcarcon_coupon.setText("");//---取消优惠券TextView文字---//
            // Unlike the tab and deselect handlers, this reset adds no freight. A non-numeric
            // amountpayable lands in the catch below and leaves the coupon fields as they were.
            price.setText(df.format(Double.parseDouble(list.getAmountpayable())));//---总价格---//
            Facevalue = "0";//---优惠券价格---//
            Couponid = 0;//---优惠券id----//
            actfacevalue = 0;
            yhq_down.setVisibility(View.GONE);
            // ShopId and couponusetype keep their last values, but with Couponid at 0 any shop
            // that matches ShopId still gets couponID 0.
            get_paltdata();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            result = (ShopInvoiceFinishBean) data.getSerializableExtra("res");
            if (result != null) {
                if (result.getType().equals("个人")) {
                    invoice_tv.setText(result.getType() + " " + result.getTitle() + " " + result.getInfo());
                } else {
                    invoice_tv.setText(result.getType() + " " + result.getTitle() + " " + result.getInfo());
                }
            }

        }
        // A null "disp" clears only the city, area and street views and leaves addressid
        // unchanged.
        if (requestCode == 2 && resultCode == 2) {
            AddressBean.DataBean disp = data.getParcelableExtra("disp");
            if (disp == null) {
                shop_cityname_tv.setText("");
                shop_areaname_tv.setText("");
                shop_address_tv.setText("");
            } else {
                addressid = disp.getId();
                setAddress(disp);
            }
        }

        if (requestCode == 3 && resultCode == 3) {//优惠券使用
            yhq_down.setVisibility(View.VISIBLE);
            yhq_go.setVisibility(View.GONE);
            Facevalue = data.getStringExtra("Facevalue");
            // ShopId and couponid come back as strings and are parsed here, so a missing or
            // non-numeric value throws NumberFormatException.
            ShopId = Integer.parseInt(data.getStringExtra("ShopId"));
            Couponid = Integer.parseInt(data.getStringExtra("couponid"));//---优惠券id
            shopcarcon_coupon.setText("已减" + Facevalue + "元");
            DecimalFormat df = new DecimalFormat("0.00");
            // Price is amountpayable − Facevalue + freightfee when the difference is not negative.
            // "100", "20" and "8" give "88.00".
            if (Double.parseDouble(list.getAmountpayable()) - Double.parseDouble(Facevalue) >= 0) {
                price.setText(df.format(Double.parseDouble(list.getAmountpayable()) - Double.parseDouble(Facevalue) + Double.parseDouble(freightfee)) + "");
            } else {
                // When the coupon exceeds the amount, only freight is charged, written without
                // formatting: Facevalue "120" with freightfee "8" shows "8.0".
                price.setText(Double.parseDouble(freightfee) + "");
            }

        }
    }

    private boolean flag = false;
    /**
     * Sent as receiveaddrid; it is set by the default address or by a picked address, and stays 0
     * when neither happened.
     */
    private int addressid = 0;//地址id
    private int youhui_num = 0;
    /**
     * Two-decimal formatter for price texts and for the totalMoney and delMoney fields of the
     * order string; 5 becomes "5.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Purchase type from the "type" extra; -1 takes shop totals from the cart's totalmoney
     * strings, and any other value recomputes them as price × count.
     */
    private int type = -1;
    @OnClick(R.id.tv_regist)
    private void add(View view) {//提交按钮
        String isLog = Util.getDataOut(this, "isLog");
        String token = Util.getDataOut(this, "token");
        // Without both a stored login flag and a token, the branch at the end clears the saved
        // credentials and sends the user to log in instead.
        if (!TextUtils.isEmpty(isLog) && !TextUtils.isEmpty(token)) {

            // Only the exact text 0.0 stops here. That is the form the unformatted fallbacks write
            // (freightfee "0" gives "0.0"); formatted prices read "0.00" and pass.
            if (price.getText().toString().equals("0.0")) {//提交钱为0
                return;
            }
            if (TextUtils.isEmpty(shop_cityname_tv.getText().toString().trim())) {
                makeText("请输入收货地址");
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();//---提交订单的参数----//
            // Collects each sent line's shopcartproid followed by a comma; the trailing comma is
            // removed just before posting.
            StringBuilder stringBuilder1 = new StringBuilder();//----shopcartproid----//;
            // The shops' reductions add up here, apart from the money field that the price shows.
            Double money = 0.0;
            // A blank message is sent as "无", so the remark field is never empty.
            String strs = null;//---用户留言---//
            if (shopcon_liuyan_et.getText() != null && !shopcon_liuyan_et.getText().toString().equals("")) {
                strs = shopcon_liuyan_et.getText().toString();
            } else {
                strs = "无";
            }
            for (int i = 0; i < list.getShops().size(); i++) {
                StringBuffer stringBuffer = new StringBuffer();//---订单字符串---//
                double youdelmoney = 0;//---减免金额---//
                double totalmoney = 0;
                for (int n = 0; n < list.getShops().get(i).getSkuscd().size(); n++) {
                    // With type -1 the shop total is its totalmoney string, parsed again for every
                    // item. Otherwise it is the running sum of count × price. In both cases
                    // youdelmoney adds each item's first activity delmoney.
                    if (type == -1) {
                        totalmoney = Double.parseDouble(list.getShops().get(i).getTotalmoney());
                        if (list.getShops().get(i).getSkuscd().get(n).getAsd().isEmpty()) {
                        } else {
                            youdelmoney += list.getShops().get(i).getSkuscd().get(n).getAsd().get(0).getDelmoney();
                        }
                    } else {
                        totalmoney += list.getShops().get(i).getSkuscd().get(n).getCount() * list.getShops().get(i).getSkuscd().get(n).getPrice();
                        if (list.getShops().get(i).getSkuscd().get(n).getAsd().isEmpty()) {

                        } else {
                            youdelmoney += list.getShops().get(i).getSkuscd().get(n).getAsd().get(0).getDelmoney();
                        }
                    }
                }

                String delmoney = null;
                // Without a coupon, delMoney is the shop's delmoney plus its items' reductions:
                // "3" and 2 give "5.00".
                if (Facevalue == null) {
                    delmoney = df.format(Double.parseDouble(list.getShops().get(i).getDelmoney()) + youdelmoney);
                } else {//---多个店铺的优惠券分摊到各店铺-----//
                    if (type == -1) {
                        if (couponusetype == 0) {
                            // Spreads the coupon by the shop's share of the cart money. Shop total
                            // 60 of list money 100 with actfacevalue 10 gives 6, and shop delmoney
                            // 3 plus item reductions 2 make "11.00".
                            delmoney = df.format(Double.parseDouble(list.getShops().get(i).getTotalmoney()) / Double.parseDouble(list.getMoney()) * actfacevalue + Double.parseDouble(list.getShops().get(i).getDelmoney()) + youdelmoney);
                        } else {
                            delmoney = df.format(Double.parseDouble(list.getShops().get(i).getTotalmoney()) / Double.parseDouble(list.getMoney()) * Double.parseDouble(Facevalue) + Double.parseDouble(list.getShops().get(i).getDelmoney()) + youdelmoney);
                        }
                        money += Double.parseDouble(delmoney);
                    } else {
                        // In the price × count mode the share is based on amountpayable and
                        // Facevalue, and item reductions are not added: 30 of 100 with Facevalue
                        // 20 and shop delmoney 1 gives "7.00".
                        delmoney = df.format(totalmoney / Double.parseDouble(list.getAmountpayable()) * Double.parseDouble(Facevalue) + Double.parseDouble(list.getShops().get(i).getDelmoney()));
                        money += Double.parseDouble(delmoney);
                    }

                }

                int couponID = 0;//店铺优惠券id

                // Only the shop whose id equals ShopId gets the coupon id, and not even that one
                // when couponusetype is 3, because that kind is sent as zyconponid.
                if (couponusetype == 3 || ShopId != list.getShops().get(i).getShopid()) {
                    couponID = 0;
                } else {//店铺优惠券id
                    couponID = Couponid;
                }
                if (type == -1) {
                    if (!list.getShops().get(i).getAsd().isEmpty()) {
                        // When the shop's first activity is selected, it is named only if it still
                        // has something in stock: gifts are checked first, then its own items. If
                        // neither list has entries, its id is used directly.
                        if (list.getShops().get(i).getAsd().get(0).getIsselect()) {

                            stringBuffer.append("shopid:" + String.valueOf(list.getShops().get(i).getShopid()) + ","
                                    + "totalMoney:" + df.format(totalmoney) + "," + "delMoney:" + delmoney + "," + "freightMoney:0.00" + "," + "couponID:" + couponID);//---总价格 减免 运费 优惠券ID
                            if (list.getShops().get(i).getAsd().get(0).getGifscd().size() > 0) {
                                String activityID = "0";
                                for (int j = 0; j < list.getShops().get(i).getAsd().get(0).getGifscd().size(); j++) {
                                    if (list.getShops().get(i).getAsd().get(0).getGifscd().get(j).getStock() > 0) {
                                        activityID = "" + list.getShops().get(i).getAsd().get(0).getId();
                                        break;
                                    }
                                }
                                // An activity with gifts but none in stock is sent as
                                // activityid:0.
                                stringBuffer.append("," + "activityid:" + activityID + ",");
                            } else if (list.getShops().get(i).getAsd().get(0).getSkuscd().size() > 0) {
                                String activityID = "0";
                                for (int j = 0; j < list.getShops().get(i).getAsd().get(0).getSkuscd().size(); j++) {
                                    if (list.getShops().get(i).getAsd().get(0).getSkuscd().get(j).getStock() > 0) {
                                        activityID = String.valueOf(list.getShops().get(i).getAsd().get(0).getId());
                                        break;
                                    }
                                }
                                stringBuffer.append("," + "activityid:" + activityID + ",");
                            } else {
                                stringBuffer.append("," + "activityid:" + list.getShops().get(i).getAsd().get(0).getId() + ",");
                            }
                            // The header ends with a comma, so the first item entry follows it
                            // directly.
                            stringBuffer.append("isInvoice:0" + "," + "remark:" + strs + ",");
                        } else {
                            stringBuffer.append("shopid:" + String.valueOf(list.getShops().get(i).getShopid()) + ","
                                    + "totalMoney:" + df.format(totalmoney) + "," + "delMoney:" + delmoney + "," + "freightMoney:0.00" + "," + "couponID:" + couponID + ","
                                    + "activityid:0" + "," + "isInvoice:0" + "," + "remark:" + strs + ",");//---总价格 减免 运费 优惠券ID
                        }


                        stringBuilder.append(stringBuffer);
                    } else {
                        stringBuffer.append("shopid:" + String.valueOf(list.getShops().get(i).getShopid()) + ","
                                + "totalMoney:" + df.format(totalmoney) + "," + "delMoney:" + delmoney + "," + "freightMoney:0.00" + "," + "couponID:" + couponID + ","
                                + "activityid:0" + "," + "isInvoice:0" + "," + "remark:" + strs + ",");//---总价格 减免 运费 优惠券ID
                        stringBuilder.append(stringBuffer);
                    }
                } else {
                    // In the price × count mode a selected first activity is named without any
                    // stock check.
                    if (list.getShops().get(i).getAsd() != null && !list.getShops().get(i).getAsd().isEmpty() && list.getShops().get(i).getAsd().get(0).getIsselect()) {
                        stringBuffer.append("shopid:" + String.valueOf(list.getShops().get(i).getShopid()) + ","
                                + "totalMoney:" + df.format(totalmoney) + "," + "delMoney:" + delmoney + "," + "freightMoney:0.00" + "," + "couponID:" + couponID + ","
                                + "activityid:" + String.valueOf(list.getShops().get(i).getAsd().get(0).getId()) + "," + "isInvoice:0" + "," + "remark:" + strs + ",");//---总价格 减免 运费 优惠券ID
                    } else {
                        stringBuffer.append("shopid:" + String.valueOf(list.getShops().get(i).getShopid()) + ","
                                + "totalMoney:" + df.format(totalmoney) + "," + "delMoney:" + delmoney + "," + "freightMoney:0.00" + "," + "couponID:" + couponID + ","
                                + "activityid:0" + "," + "isInvoice:0" + "," + "remark:" + strs + ",");//---总价格 减免 运费 优惠券ID
                    }

                    stringBuilder.append(stringBuffer);
                }

                // Adds the shop-level activities' selected, in-stock items as entries with
                // marketid 0. Each entry also records that item's own shopcartproid.
                if (list.getShops().get(i).getAsd() != null) {//----判断是否勾选优惠
                    for (int j = 0; j < list.getShops().get(i).getAsd().size(); j++) {
                        for (int n = 0; n < list.getShops().get(i).getAsd().get(j).getSkuscd().size(); n++) {
                            if (!list.getShops().get(i).getAsd().get(j).getSkuscd().isEmpty()) {
                                if (list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getIsselected()) {
                                    if (list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getStock()>0){
                                        stringBuilder.append("skuid:" + String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getId()) + "-"//---商品ID
                                                + "procount:" + String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getCount()) + "-"//---商品的数量
                                                + "packageid:0" + "-" + "marketid:0"
                                                + "-" + "unitid:" + String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getProunit()) + "-" + "spikeid:"+ String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getSpikeid())+ "-" + "type:"+ String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getProtype()));//---单位id--
                                        stringBuilder1.append(String.valueOf(list.getShops().get(i).getAsd().get(j).getSkuscd().get(n).getShopcartproid()) + ",");//---shopcartproid---//
                                        // j here indexes activities, so the "|" is skipped only
                                        // when the activity index equals the shop's item count.
                                        if (list.getShops().get(i).getSkuscd().size() != j) {
                                            stringBuilder.append("|");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Adds one entry per cart item. Before that, each of its selected activities'
                // in-stock items get their own entries, and youhui_nums is worked out as the
                // marketid.
                for (int j = 0; j < list.getShops().get(i).getSkuscd().size(); j++) {

                    int youhui_nums = 0;
                    if (list.getShops().get(i).getSkuscd().get(j).getAsd() != null) {
                        for (int n = 0; n < list.getShops().get(i).getSkuscd().get(j).getAsd().size(); n++) {
                            if (list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getIsselect()) {
                                youhui_nums = list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getId();
                                if (!list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().isEmpty()) {
                                    for (int l = 0; l < list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().size(); l++) {
                                        // Stock above zero decides whether an activity item is
                                        // sent. These entries record the parent item's
                                        // shopcartproid, so one cart line can be listed more than
                                        // once.
                                        if (list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getStock()>0) {
                                            stringBuilder.append("skuid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getId()) + "-"//---商品Id
                                                    + "procount:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getCount()) + "-"//---数量
                                                    + "packageid:0" + "-" + "marketid:0"
                                                    + "-" + "unitid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getProunit()) + "-" + "spikeid:"+ String.valueOf(list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getSpikeid())+ "-" + "type:"+ String.valueOf(list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getProtype()));//---单位id
                                            stringBuilder1.append(String.valueOf(list.getShops().get(i).getSkuscd().get(j).getShopcartproid()) + ",");//---shopcartproid---//
                                            if (list.getShops().get(i).getSkuscd().size() != j) {
                                                stringBuilder.append("|");
                                            }
                                        }
                                        // youhui_nums ends up decided by the last activity item
                                        // scanned. For an activity of type 0 whose items are
                                        // [selected, not selected], it ends at 0.
                                        if (list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getSkuscd().get(l).getIsselected()) {//---判断是否有减免----//
                                            if (list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getType() == 0 || list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getType() == 1) {
                                                youhui_nums = list.getShops().get(i).getSkuscd().get(j).getAsd().get(n).getId();
                                            }
                                        } else {
                                            youhui_nums = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A non-zero spikeid marks the item as type 3; all other items go out as type
                    // 0.
                    if (list.getShops().get(i).getSkuscd().get(j).getSpikeid() != 0) {//----判断是否是秒杀----//
                        stringBuilder.append("skuid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getId()) + "-"//---商品ID
                                + "procount:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getCount()) + "-"//---商品的数量
                                + "packageid:0" + "-" + "marketid:" + youhui_nums + "-" + "unitid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getProunit()) + "-" + "spikeid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getSpikeid()) + "-" + "type:3");//---单位id
                    } else {
                        stringBuilder.append("skuid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getId()) + "-"//---商品ID
                                + "procount:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getCount()) + "-"//---商品的数量
                                + "packageid:0" + "-" + "marketid:" + youhui_nums + "-" + "unitid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getProunit()) + "-" + "spikeid:" + String.valueOf(list.getShops().get(i).getSkuscd().get(j).getSpikeid()) + "-" + "type:" + 0);//---单位id
                    }

                    stringBuilder1.append(String.valueOf(list.getShops().get(i).getSkuscd().get(j).getShopcartproid()) + ",");//---shopcartproid---//
                    // "|" goes between items but not after the last one: two items give
                    // "skuid:…|skuid:…".
                    if (list.getShops().get(i).getSkuscd().size() - 1 != j) {
                        stringBuilder.append("|");
                    }
                }
                // The same delivery fields are appended to every shop: mail gives distribMode 0
                // and isUrgent 0, pickup gives distribMode 1, and urgent gives distribMode 0 with
                // isUrgent 1.
                switch (freightfeeType) {
                    case R.id.freightfee_rbtn: {//邮寄
                        stringBuilder.append(",distribMode:0,");
                        stringBuilder.append("isUrgent:0");
                    }
                    break;
                    case R.id.onself: {//自提
                        stringBuilder.append(",distribMode:1,");
                        stringBuilder.append("isUrgent:0");
                    }
                    break;
                    case R.id.urgentfreightfee_rbtn: {//加急
                        stringBuilder.append(",distribMode:0,");
                        stringBuilder.append("isUrgent:1");
                    }
                    break;
                }
                // Shops are joined by ";" with none after the last one.
                if (list.getShops().size() - 1 != i) {
                    stringBuilder.append(";");

                }

            }
            String s = stringBuilder1.toString();
            // Strips the trailing comma: "11,12," becomes "11,12". At least one item must have
            // been added, or substring(0, -1) throws.
            add(stringBuilder.toString(), s.substring(0, s.length() - 1));
        } else {
            // Saved username and password are blanked before this screen closes.
            startActivity(new Intent(this, LoginUI.class));
            Util.setStringData(ShopcarConUI.this, "STSHD", "username", "");
            Util.setStringData(ShopcarConUI.this, "STSHD", "password", "");
            finish();
        }
    }

    private void add(String scids, String shopcartidold) {//提交订单
        // Posts the order with the order string, address id, invoice fields and cart-line ids. On
        // success it moves to payment or to the paid screen, depending on the response code.
        String url = getResources().getString(R.string.host).concat(getString(R.string.add));
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Log.d("-------------------", scids);
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", com.lannevan.dfcd.shd.utils.Util.getDataOut(this, "token"));
        params.addBodyParameter("orderparams", scids);
        params.addBodyParameter("receiveaddrid", String.valueOf(addressid));//---收货地址id
        // Dispatch, date and time types are always sent as 0.
        params.addBodyParameter("disptype", String.valueOf(0));
        params.addBodyParameter("datetype", String.valueOf(0));
        params.addBodyParameter("timetype", String.valueOf(0));
        if (invoice_tv.getText().equals("否")) {
            params.addBodyParameter("invoicetype", "0");//---是否开票  0否 1是
        } else {
            params.addBodyParameter("invoicetype", "1");//---是否开票  0否 1是
            // A personal invoice sends title type 0 with a fixed title. Any other type sends title
            // type 1 with the title the user entered. Without a result, only invoicetype 1 is
            // sent.
            if (result != null) {
                if (result.getType().equals("个人")) {
                    params.addBodyParameter("invoicetitletype", String.valueOf(0));//---发票类型
                    params.addBodyParameter("invoicecontent", result.getInfo());//---发票内容
                    params.addBodyParameter("invoicetitle", "个人发票");//---发票抬头
                } else {
                    params.addBodyParameter("invoicetitletype", String.valueOf(1));//---发票类型
                    params.addBodyParameter("invoicetitle", result.getTitle());//---发票抬头
                    params.addBodyParameter("invoicecontent", result.getInfo());//---发票内容
                }
            }
        }
        // A coupon of kind 3 goes in its own parameter; ShopId is set to 0 so no shop matches it
        // afterwards.
        if (couponusetype == 3){
            ShopId = 0;
            params.addBodyParameter("zyconponid", String.valueOf(Couponid));//---优惠券id
        }

        params.addBodyParameter("scids", shopcartidold);//---购物车商品id
        Log.d("add", url + params.getBodyParams().toString());
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                try {
                    BaseBean requestResult = JSON.parseObject(objectResponseInfo.result, BaseBean.class);
                    // Code "0" means an order was created; data holds the order number, which is
                    // stored under "odm" and passed to ZhiFuUI with the displayed price as the
                    // total.
                    if ("0".equals(requestResult.getCode())) {
                        Utils.getUtils().dismissDialog();
                        PayInfoPbject infoPbject = new PayInfoPbject();
                        infoPbject.setOrderNun(requestResult.getData());
                        Util.saveDataInto(ShopcarConUI.this, "odm", requestResult.getData());
                        infoPbject.setTotalMoeny(price.getText().toString());
                        infoPbject.setType("0");
                        infoPbject.setStatas("0");
                        Intent intent = new Intent(ShopcarConUI.this, ZhiFuUI.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putSerializable("payinfo", infoPbject);
                        intent.putExtras(bundle5);
                        startActivity(intent);
                        finish();
                        // Posted after finish() so other screens listening on the "refresh" tag
                        // can reload.
                        EventBus.getDefault().post(0, "refresh");
                    } else if ("100".equals(requestResult.getCode())) {
                        // Code "100" opens the success screen directly with the displayed price;
                        // this screen stays open. Any other code shows the server's desc as a
                        // toast.
                        Intent intent = new Intent(ShopcarConUI.this, PaySeccessful.class);
                        intent.putExtra("name", "优惠券支付");
                        intent.putExtra("money", price.getText().toString());
                        intent.putExtra("type", "正常");
                        startActivity(intent);
                    } else {
                        Toast.makeText(ShopcarConUI.this, requestResult.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @ViewInject(R.id.tv_line)
    TextView tv_line;
    @ViewInject(R.id.tv_line1)
    TextView tv_line1;

    @OnClick({R.id.tv_tab_gys, R.id.tv_tab_pt})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_gys://供应商
                coupon_list_gys.setVisibility(View.VISIBLE);
                coupon_list_pt.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
                tv_line1.setVisibility(View.VISIBLE);
                get_gysdata();
                // Only the price text is reset to amountpayable + freightfee ("100" and "8" give
                // "108.00"); Facevalue, Couponid and the other coupon fields keep their values.
                price.setText(df.format(Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(freightfee)) + "");

                break;
            case R.id.tv_tab_pt://平台
                coupon_list_gys.setVisibility(View.GONE);
                coupon_list_pt.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
                tv_line1.setVisibility(View.GONE);
                get_paltdata();
                price.setText(df.format(Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(freightfee)) + "");
                break;
        }
    }

    /**
     * Posts str to the order-coupon endpoint. It shows the platform and supplier coupon counts,
     * then binds a new platform adapter, so any earlier selection in that list is dropped.
     */
    private void get_paltdata() {
        getStr();
        RequestParams params = new RequestParams();
        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        HttpUtils httpUtils = new HttpUtils();
        params.addBodyParameter("token", com.lannevan.dfcd.shd.utils.Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("paramstr", String.valueOf(str));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                try {
                    String s = objectResponseInfo.result.toString();
                    final Shop_CouponBean fromJson = new Gson().fromJson(s, Shop_CouponBean.class);
                    // Anything other than code 0 leaves the lists and counts as they were. Parse
                    // errors go to LogHandle.
                    if (fromJson.getCode() == 0) {
                        List<Shop_CouponBean.DataBean.PlatCouponBean> listplat = fromJson.getData().getPlatCoupon();
                        int youhuiquan_num = 0;    //平台优惠券数量
                        if (!listplat.isEmpty()) {
                            for (int i = 0; i < listplat.size(); i++) {
                                youhuiquan_num++;
                            }
                        }

                        youhuiquanpt_num.setText("平台: " + youhuiquan_num);//优惠券数量
                        List<Shop_CouponBean.DataBean.SupplierCouponBean> listbean = fromJson.getData().getSupplierCoupon();
                        // Supplier coupons are counted across every supplier's shopCoupon list:
                        // suppliers with 2 and 3 coupons give 5.
                        int shangjia_num = 0;
                        if (!listbean.isEmpty()) {
                            for (int i = 0; i < listbean.size(); i++) {
                                for (int j = 0; j < listbean.get(i).getShopCoupon().size(); j++) {
                                    shangjia_num++;
                                }
                            }
                        }

                        youhuiquandp_num.setText(" ," + " 供应商: " + shangjia_num);//优惠券数量

                        final ShopCoupon_a_Adapter a_adapter = new ShopCoupon_a_Adapter(ShopcarConUI.this, listplat);
                        coupon_list_pt.setAdapter(a_adapter);//平台优惠
                        final List<Shop_CouponBean.DataBean.PlatCouponBean> finalListplat = listplat;
                        coupon_list_pt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The row's own CheckBox decides the action. If unchecked, the
                                // tapped coupon is applied; if already checked, the coupon is
                                // cleared.
                                boolean isSelect = ((CheckBox) view.findViewById(R.id.rb_select)).isChecked();
                                if (!isSelect) {
                                    a_adapter.select(i);
                                    String s = finalListplat.get(i).getFacevalue() + "";//价格
                                    DecimalFormat format = new DecimalFormat("#.00");
                                    // The "#.00" round trip rounds the deducted amount to two
                                    // decimals: 19.999 becomes "20.00" and then 20.0.
                                    actfacevalue = Double.valueOf(format.format(finalListplat.get(i).getActfacevalue()));//实减金额
                                    Facevalue = s;
                                    ShopId = finalListplat.get(i).getShopid();
                                    Couponid = finalListplat.get(i).getCouponid();//优惠券id
                                    couponusetype = finalListplat.get(i).getCouponusetype();//优惠券类型
                                    yhq_down.setVisibility(View.VISIBLE);
                                    shopcarcon_coupon.setText("已减" + actfacevalue + "元");
                                    // Uses amountpayable in both purchase types and needs a
                                    // strictly positive remainder: 100 − 20 + 8 shows "88.00",
                                    // while an exact 0 falls to freight only.
                                    if (Double.parseDouble(list.getAmountpayable()) - actfacevalue > 0) {
                                        price.setText(format.format(Double.parseDouble(list.getAmountpayable()) - actfacevalue + Double.parseDouble(freightfee)) + "");
                                    } else {
                                        price.setText(Double.parseDouble(freightfee) + "");
                                    }
                                } else {
                                    // Deselecting empties the label and restores amountpayable +
                                    // freightfee.
                                    a_adapter.isselect();
                                    shopcarcon_coupon.setText("");
                                    price.setText(df.format(Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(freightfee)) + "");
                                    Facevalue = "0";//价格
                                    Couponid = 0;
                                    actfacevalue = 0;
                                    yhq_down.setVisibility(View.GONE);
                                }

                            }
                        });

                        a_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/Coupon_shop/get_paltdata/onSuccess");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * The items' price × count, used for price display when type is not -1. It is summed once, in
     * setControlBasis.
     */
    private Double money = 0.0;//记录tottalmonery
    /**
     * Ends up holding only the last supplier's coupon list from the latest supplier fetch; the
     * supplier list's click handler reads coupons from it by the tapped row position.
     */
    List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> shoplist  ;
    /**
     * Same request as get_paltdata, but it binds the supplier coupons. Selecting a row stores the
     * coupon, and the price is recomputed according to the purchase type.
     */
    private void get_gysdata() {
        getStr();
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        params.addBodyParameter("token", com.lannevan.dfcd.shd.utils.Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("paramstr", String.valueOf(str));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                try {
                    final String s = objectResponseInfo.result.toString();
                    Shop_CouponBean fromJson = new Gson().fromJson(s, Shop_CouponBean.class);
                    if (fromJson.getCode() == 0) {

                        final List<Shop_CouponBean.DataBean.SupplierCouponBean> shop_couponBeens = fromJson.getData().getSupplierCoupon();
                        if (!shop_couponBeens.isEmpty()){
                            for (int i = 0; i < shop_couponBeens.size(); i++) {
                                // Each pass replaces shoplist, so after the loop it points to the
                                // last supplier's coupons.
                                shoplist = shop_couponBeens.get(i).getShopCoupon();
                            }
                        }
                        final ShopCoupon_b_Adapter b_adapter = new ShopCoupon_b_Adapter(ShopcarConUI.this, shop_couponBeens);
                        coupon_list_gys.setAdapter(b_adapter);//供应商优惠
                        coupon_list_gys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                boolean isSelect = ((CheckBox) view.findViewById(R.id.rb_select)).isChecked();
                                if (!isSelect) {
                                    b_adapter.select(i);
                                    String s = shoplist.get(i).getFacevalue() + "";//价格
                                    DecimalFormat format = new DecimalFormat("#.00");
                                    actfacevalue = Double.valueOf(format.format(shoplist.get(i).getActfacevalue()));//实减金额

                                    Facevalue = String.valueOf(s);
                                    ShopId = shoplist.get(i).getShopid();//店铺id
                                    Couponid = shoplist.get(i).getCouponid();//优惠券id
                                    couponusetype = shoplist.get(i).getCouponusetype();//优惠券类型
                                        yhq_down.setVisibility(View.VISIBLE);
                                    // With type -1 this matches the platform handler. In the other
                                    // mode the label is left untouched, and the price is the money
                                    // field minus Facevalue plus freight when not negative. Money
                                    // 30, Facevalue "5" and freightfee "0" give "25.00". "#.00"
                                    // drops a leading zero, so 0.5 shows ".50".
                                    if (type == -1){
                                        shopcarcon_coupon.setText("已减" + actfacevalue + "元");
                                        if (Double.parseDouble(list.getAmountpayable()) - actfacevalue > 0){
                                            price.setText(format.format(Double.parseDouble(list.getAmountpayable()) - actfacevalue + Double.parseDouble(freightfee)) + "");
                                        }else{
                                            price.setText(Double.parseDouble(freightfee) + "");
                                        }
                                    }else{
                                        if (money - Double.parseDouble(Facevalue) >= 0 ){
                                            price.setText(format.format(money - Double.parseDouble(Facevalue) + Double.parseDouble(freightfee)) + "");
                                        }else{
                                            price.setText(Double.parseDouble(freightfee) + "");
                                        }
                                    }
                                } else {
                                    b_adapter.isselect();
                                    shopcarcon_coupon.setText("");//取消优惠
                                    // Deselecting restores amountpayable + freight for type -1 and
                                    // money + freight otherwise, then clears the coupon fields.
                                    if (type == -1){
                                        price.setText(df.format(Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(freightfee)) + "");
                                    }else{
                                        price.setText(df.format(money + Double.parseDouble(freightfee)) + "");
                                    }
                                    Facevalue = "0";//价格
                                    Couponid = 0;//优惠券id
                                    actfacevalue = 0;
                                    yhq_down.setVisibility(View.GONE);
                                }

                            }
                        });

                    }
                } catch (Exception e) {
                    LogHandle.error("ShopCar", "", e, "/Coupon_shop/get_gysdata/onSuccess");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
