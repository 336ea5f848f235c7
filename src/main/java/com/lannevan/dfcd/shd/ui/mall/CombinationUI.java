/*
 * Activity for ordering one combination package: it reads the package, shop and quantity from the
 * launching intent, lists the package, shows prices, loads the user's addresses and fetches
 * coupons for the order. totalmoney is fixed once in setControlBasis, and every later price shown
 * is derived from it. Coupon choices, made in either coupon list or returned by an activity
 * result, update the shared fields mDelmoney, ShopId and Couponid and the shown price. settlement
 * turns these fields and the package SKUs into an order string, add posts it, and a successful
 * reply opens the payment screen and closes this one.
 */
package com.lannevan.dfcd.shd.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.mutils.views.MyListView;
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
import com.lannevan.dfcd.shd.adapter.CombinationCoupon_a_Adapter;
import com.lannevan.dfcd.shd.adapter.CombinationCoupon_b_Adapter;
import com.lannevan.dfcd.shd.adapter.PackageAdapter;
import com.lannevan.dfcd.shd.beans.AddressBean;
import com.lannevan.dfcd.shd.beans.AllAddressBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CouponsBean;
import com.lannevan.dfcd.shd.beans.FreightBean;
import com.lannevan.dfcd.shd.beans.GoodPackageBean;
import com.lannevan.dfcd.shd.beans.GoodPackageListBean;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.Prolist;
import com.lannevan.dfcd.shd.beans.ShopInvoiceFinishBean;
import com.lannevan.dfcd.shd.beans.Shop_CouponBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopInvoiceUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.combinationcon)
public class CombinationUI extends BaseUI {

    /**
     * Package being ordered, parsed from the "packs" intent extra; its SKUs, prices and package ID
     * feed the price views, the coupon request and the order string.
     */
    public GoodPackageBean gpBean;
    private PackageAdapter packageAdapter;

    /**
     * Read from the "spuid" extra and sent as the shop id, both in the coupon query JSON and in
     * the order string.
     */
    private int spuid;
    /**
     * Holds only gpBean, so the package adapter shows a single row.
     */
    private List<GoodPackageBean> packages = new ArrayList<>();
    /**
     * Addresses from the server; settlement refuses to submit while this is null or empty, so it
     * stays blocked until selectAddrByUserId has succeeded with at least one address.
     */
    private List<AllAddressBean> addressBean;
    private List<GoodPackageListBean> skus;
    /**
     * Quantity as the string from the "count" extra; it is parsed as an int for the total and sent
     * unchanged as procount for every SKU.
     */
    private String edtcount;
    /**
     * Package price times quantity with two decimals, e.g. 99.5 times "2" gives "199.00"; coupon
     * deductions are taken from this value and never stored back into it.
     */
    private String totalmoney;//总价格
    /**
     * Invoice details returned by ShopInvoiceUI; stays null until that screen returns one.
     */
    private ShopInvoiceFinishBean result;
    /**
     * Receiving address id sent with the order; set from the default address or from the address
     * the user picks.
     */
    private int addressID;
    /**
     * Starts at -1; add sends the zyconponid parameter only when this equals 0.
     */
    public int ShopId = -1;//优惠券所属店铺id
    public int Couponid = 0;//优惠券id
    /**
     * Face value of the chosen coupon as a string, subtracted from totalmoney for the shown price
     * and sent as delmoney.
     */
    public String mDelmoney = "0.00";//优惠金额
    private String paramstr;
    /**
     * JSON coupon query built by getStr and posted as paramstr by both coupon fetches.
     */
    private String str;
    @ViewInject(R.id.youhuiquanpt_num)
    private TextView youhuiquanpt_num;
    @ViewInject(R.id.youhuiquandp_num)
    private TextView youhuiquandp_num;

    @ViewInject(R.id.img_no)
    private ImageView img_no;
    @ViewInject(R.id.lv_combination)
    private MyListView lv_combination;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.shopcarcon_count)
    private TextView count;
    @ViewInject(R.id.shopcarcon_price)
    public TextView price;
    @ViewInject(R.id.combinationcon_shopname_tv)
    private TextView shopname;
    @ViewInject(R.id.combinationcon_liuyan_et)
    private EditText liuyan_et;
    @ViewInject(R.id.shopcon_count)
    private TextView shopcon_count;
    @ViewInject(R.id.shopcon_price)
    private TextView shopcon_price;
    @ViewInject(R.id.shopcarcon_coupon)
    public TextView shopcarcon_coupon;
    @ViewInject(R.id.coupon_list_pt)
    private NoScrollListView coupon_list_pt;
    @ViewInject(R.id.coupon_list_gys)
    private NoScrollListView coupon_list_gys;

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
    @ViewInject(R.id.shop_freight_tv)
    private TextView shop_freight_tv;
    @ViewInject(R.id.invoice_tv)
    private TextView invoice_tv;
    @ViewInject(R.id.tv_combin_skuPackPrice)
    private TextView tv_combin_skuPackPrice;
    @ViewInject(R.id.tv_combin_skuprice)
    private TextView tv_combin_skuprice;
    @ViewInject(R.id.tv_combin_shengPrice)
    private TextView tv_combin_shengPrice;
    @ViewInject(R.id.shopcarcon_ll5)
    private LinearLayout removeyhj;//删除优惠券
    @ViewInject(R.id.yhq_zh_down)
    public ImageView yhq_zh_down;
    @ViewInject(R.id.yhq_zh_go)
    private ImageView yhq_zh_go;
    @ViewInject(R.id.tv_line)
    TextView tv_line;
    @ViewInject(R.id.tv_line1)
    TextView tv_line1;
    @ViewInject(R.id.tv_regist)
    TextView tv_finsh;
    private List<FreightBean> freights;
    /**
     * Sent as freightmoney; nothing in this class assigns it after this, so the order always
     * carries 0.
     */
    private int yunfei = 0;//运费
    /**
     * Two-decimal pattern, so 20.5 formats as "20.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Filled by get_gysdata; supplier coupon clicks read the chosen coupon from here by row
     * position.
     */
    List<Shop_CouponBean.DataBean.SupplierCouponBean.ShopCouponBean> shoplist;

    @Override
    protected void back() {
        // Closes the screen without submitting anything.
        finish();
    }

    @Override
    protected void setControlBasis() {
        // Registers this activity with the application-wide instance.
        MyApplication.getInstance().addActivity(this);
        setTitle("组合商品订单");
        Intent intent = getIntent();
        // The package arrives as a JSON string, so it is parsed here rather than read as a
        // serialized extra.
        gpBean = JSON.parseObject(intent.getStringExtra("packs"), GoodPackageBean.class);
        spuid = intent.getIntExtra("spuid", -1);
        shopname.setText(intent.getStringExtra("name"));
        edtcount = intent.getStringExtra("count");
        // Throws NumberFormatException if "count" is not a whole number, before any view is
        // filled.
        totalmoney = df.format(gpBean.getPackagePrice() * Integer.parseInt(edtcount));
        skus = new ArrayList<GoodPackageListBean>();
        skus = gpBean.getSkus();
        // gpBean is put into a list because the adapter takes a list.
        packages.add(gpBean);

        packageAdapter = new PackageAdapter(this, packages, false);
        lv_combination.setAdapter(packageAdapter);
    }

    @Override
    protected void prepareData() {

        // The address request runs in the background, so addressBean may still be null when the
        // views below are filled and until the reply arrives.
        selectAddrByUserId();
        init();
        // The platform coupon tab is loaded first, matching its list being the one shown when the
        // screen opens.
        get_paltdata();
    }

    private void init() {

        tv_combin_skuPackPrice.setText(df.format(gpBean.getPackagePrice()));
        tv_combin_skuprice.setText(df.format(gpBean.getOldprice()));
        // Amount saved by buying the package, e.g. old price 120 minus package price 99.5 shows
        // "20.50".
        tv_combin_shengPrice.setText(df.format(gpBean.getOldprice() - gpBean.getPackagePrice()));

        // Both count views show how many SKUs the package has, not the ordered quantity.
        count.setText(String.valueOf(gpBean.getSkus().size()));
        shopcon_count.setText(String.valueOf(gpBean.getSkus().size()));
        // Before any coupon is chosen, the subtotal and the payable price both equal totalmoney.
        shopcon_price.setText(totalmoney);
        price.setText(totalmoney);
    }

    @OnClick(R.id.shop_address_ll)
    private void disp(View view) {
        // Request code 2 pairs with the address branch of onActivityResult, which expects result
        // code 2 and a "disp" parcelable.
        Intent intent = new Intent(this, Address.class);
        intent.putExtra("address", "true");
        startActivityForResult(intent, 2);
    }

    /**
     * Builds the coupon query as a JSON array holding one CouponsBean: the shop id, the order
     * total and one Prolist per SKU with its id, unit price and unit id. SkuID and SkuPrice are
     * strings and must parse as numbers, or the exception propagates to the caller.
     */
    private void getStr() {

        List<CouponsBean> list = new ArrayList<>();
        // Cleared first so each call rebuilds the query from the current package and totalmoney.
        str = null;
        CouponsBean couponsBean = new CouponsBean();
        List<Prolist> prolist = new ArrayList<>();
        for (int i = 0; i < gpBean.getSkus().size(); i++) {
            prolist.add(new Prolist(Integer.parseInt(gpBean.getSkus().get(i).getSkuID()), Double.parseDouble(gpBean.getSkus().get(i).getSkuPrice()), gpBean.getSkus().get(i).getSkuUnitID(),
                    0));
        }
        couponsBean.setShopid(spuid);
        couponsBean.setMoney(Double.parseDouble(totalmoney));
        couponsBean.setProlist(prolist);
        list.add(couponsBean);
        str = JSONArray.toJSONString(list);
    }

    @OnClick(R.id.invoice_ll)
    private void invoice(View view) {
        // Request code 1 pairs with the invoice branch of onActivityResult, which expects result
        // code 1 and a "res" extra.
        Intent intent = new Intent(this, ShopInvoiceUI.class);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.yhq_zh_down)
    private void cancel(View view) {
        try {
            shopcarcon_coupon.setText("");
            price.setText(totalmoney);
            Couponid = 0;
            yhq_zh_down.setVisibility(View.GONE);
            yhq_zh_go.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // Each branch checks both the request code and the matching result code, so a
            // cancelled sub-screen with a different result code changes nothing.
            result = (ShopInvoiceFinishBean) data.getSerializableExtra("res");
            if (result != null) {
                // Personal invoices show type and content only; any other type also shows the
                // title.
                if (result.getType().equals("个人")) {
                    invoice_tv.setText(result.getType() + " " + result.getInfo());
                } else {
                    invoice_tv.setText(result.getType() + " " + result.getTitle() + " " + result.getInfo());
                }
            }
        }
        if (requestCode == 2 && resultCode == 2) {
            // A null address clears the city, area and street views but leaves the name, phone and
            // addressID as they were.
            AddressBean.DataBean dataBean = data.getParcelableExtra("disp");
            if (dataBean == null) {
                shop_cityname_tv.setText("");
                shop_areaname_tv.setText("");
                shop_address_tv.setText("");
            } else {
                // Storing the id is what makes the picked address the one submitted by add.
                addressID = dataBean.getId();
                setAddress(dataBean);
            }
        }
        if (requestCode == 3 && resultCode == 3) {
            if (!data.getStringExtra("Facevalue").equals("") || data.getStringExtra("ShopId").equals("")
                    || data.getStringExtra("couponid").equals("")) {
                // Shows the cancel icon and hides the selection arrow, the inverse of cancel.
                yhq_zh_down.setVisibility(View.VISIBLE);
                yhq_zh_go.setVisibility(View.GONE);
                mDelmoney = data.getStringExtra("Facevalue");
                // ShopId and couponid arrive as strings and must be whole numbers, or parseInt
                // throws here.
                ShopId = Integer.parseInt(data.getStringExtra("ShopId"));
                Couponid = Integer.parseInt(data.getStringExtra("couponid"));
                shopcarcon_coupon.setText("已减" + mDelmoney + "元");
                // Payable price is total minus face value shown as a plain double, e.g. 199.00
                // minus 20 shows "179.0"; a coupon larger than the total shows "0" instead of a
                // negative price.
                if (Double.parseDouble(totalmoney) - Double.parseDouble(mDelmoney) >= 0) {
                    price.setText(Double.parseDouble(totalmoney) - Double.parseDouble(mDelmoney) + "");
                } else {
                    price.setText("0");
                }
            }
        }

    }

    /**
     * Fills the address views from a single picked address; the list overload below does the same
     * for the default address.
     */
    private void setAddress(AddressBean.DataBean dataBean) {
        shop_name_tv.setText(dataBean.getName());
        shop_phone_tv.setText(dataBean.getMobile());
        shop_cityname_tv.setText(dataBean.getCityname());
        shop_areaname_tv.setText(dataBean.getAreaname());
        shop_address_tv.setText(dataBean.getAddress());
    }

    /**
     * Collects the order into one string and hands it to add: shop-level fields separated by
     * commas, then one entry per SKU with fields separated by hyphens, entries joined by "|".
     */
    @OnClick(R.id.shopcon_settlement)
    private void settlement(View view) {

        if (addressBean == null || addressBean.size() == 0) {
            makeText("收货地址不能为空");
            return;
        }
        StringBuilder sb = new StringBuilder();
        String liuyan;
        // An empty note is replaced by a fixed default remark, so the remark field is never blank.
        if (liuyan_et.getText() == null || liuyan_et.getText().toString().equals("")) {
            liuyan = "尽快发货";
        } else {
            liuyan = liuyan_et.getText().toString();
        }
        // Example: spuid 5, totalmoney "199.00", no coupon gives
        // "shopid:5,totalmoney:199.00,delmoney:0.00,freightmoney:0,couponid:0,activityid:0,isinvoice:0,remark:<note>,"
        // with the trailing comma before the SKU entries.
        sb.append("shopid:" + String.valueOf(spuid) + ",totalmoney:" + totalmoney + ",delmoney:" + mDelmoney
                + ",freightmoney:" + String.valueOf(yunfei) + ",couponid:" + Couponid + ",activityid:0,"
                + "isinvoice:0,remark:" + liuyan + ",");
        for (int j = 0; j < gpBean.getSkus().size(); j++) {
            // Every SKU entry carries the same procount and packageid, e.g.
            // "skuid:11-procount:2-packageid:3-marketid:0-unitid:4-spikeid:0-type:1".
            sb.append("skuid:" + gpBean.getSkus().get(j).getSkuID() + "-procount:" + edtcount
                    + "-packageid:" + gpBean.getPackageID() + "-marketid:0-" + "unitid:" + gpBean.getSkus().get(j).getSkuUnitID()
                    + "-spikeid:0-type:1");
            // The separator goes between entries only, so two SKUs give "A|B" with no trailing
            // bar.
            if ((gpBean.getSkus().size() - 1) != j) {
                sb.append("|");
            }
        }
        add(sb.toString());
    }

    /**
     * Posts the order with the receiving address, invoice choice and coupon, and moves on to
     * payment once the server returns the order number.
     */
    private void add(String orderparams) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(CombinationUI.this, "token"));
        params.addBodyParameter("orderparams", orderparams);

        params.addBodyParameter("receiveaddrid", String.valueOf(addressID));
        params.addBodyParameter("disptype", "0");
        params.addBodyParameter("datetype", "0");
        params.addBodyParameter("timetype", "0");
        // The invoice text equal to the "no" label means no invoice; any other text sends
        // invoicetype 1, and the title fields follow only when result is set.
        if (invoice_tv.getText().equals("否")) {
            params.addBodyParameter("invoicetype", String.valueOf(0));
        } else {
            params.addBodyParameter("invoicetype", String.valueOf(1));
            if (result != null) {
                // Personal invoices send title type 0 and the content; other types send title type
                // 1 with both the title and the content.
                if (result.getType().equals("个人")) {
                    params.addBodyParameter("invoicetitletype", String.valueOf(0));
                    params.addBodyParameter("invoicecontent", result.getInfo());
                } else {
                    params.addBodyParameter("invoicetitletype", String.valueOf(1));
                    params.addBodyParameter("invoicetitle", result.getTitle());
                    params.addBodyParameter("invoicecontent", result.getInfo());
                }
            }
        }
        params.addBodyParameter("beans", "0");
        // Only coupons whose shop id is 0 add zyconponid; otherwise the coupon id travels only
        // inside orderparams.
        if (ShopId == 0) {
            params.addBodyParameter("zyconponid", String.valueOf(Couponid));
        }

        // Endpoint is the host string resource followed by the order path resource, the same
        // pattern every request in this class uses.
        String url = this.getResources().getString(R.string.host).concat(this.getString(R.string.add));


        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    Utils.getUtils().dismissDialog();
                    PayInfoPbject payPbject = new PayInfoPbject();
                    // The response data is taken as the order number.
                    payPbject.setOrderNun(baseBean.getData());
                    // The amount handed to payment is the price text on screen, so it includes any
                    // coupon deduction shown there.
                    payPbject.setTotalMoeny(price.getText().toString() + "");
                    payPbject.setType("0");
                    payPbject.setStatas("0");
                    Intent intent = new Intent(CombinationUI.this, ZhiFuUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("payinfo", payPbject);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving the payment
                    // screen does not return to the order form just submitted.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Mall", "", e, "/CombinationUI/add/onSuccess");
                }
            }

            @Override
            public void onFailure(String Msg) {
                // Only a message containing the out-of-stock phrase gets its own toast; every
                // other failure shows the network-disconnected text.
                if (Msg.indexOf("套餐库存不足") != -1) {
                    makeText("套餐库存不足");
                } else {
                    makeText("网络断开！");
                }
            }
        });
    }

    public static String toStringHex(String s) {
        s = s.substring(0, s.length() - 1);
        String[] baKeys = s.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < baKeys.length; i++) {
            sb.append((char) (Integer.parseInt(baKeys[i])));
        }
        return sb.toString();
    }

    /**
     * Loads all of the user's saved addresses with the stored token and, when there is at least
     * one, shows the default.
     */
    private void selectAddrByUserId() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = this.getResources().getString(R.string.host).concat(this.getString(R.string.alladdress));

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The parsed list replaces this empty one, and the size check below guards
                    // only the display step.
                    addressBean = new ArrayList<AllAddressBean>();
                    addressBean = JSONArray.parseArray(baseBean.getData(), AllAddressBean.class);
                    if (addressBean.size() > 0) {
                        setAddress(addressBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Mall", "", e, "/CombinationUI/selectAddrByUserId/onSuccess");
                }

            }

            @Override
            public void onFailure(String Msg) {

            }
        });
    }


    /**
     * Picks the entry whose isdefault is 1 and shows it; with several defaults the later one wins,
     * and with none the views and addressID stay as they were.
     */
    private void setAddress(List<AllAddressBean> addressBean) {
        for (int i = 0; i < addressBean.size(); i++) {
            if (addressBean.get(i).getIsdefault() == 1) {
                addressID = addressBean.get(i).getId();
                shop_name_tv.setText(addressBean.get(i).getName());
                shop_phone_tv.setText(addressBean.get(i).getMobile());
                shop_cityname_tv.setText(addressBean.get(i).getCityname());
                shop_areaname_tv.setText(addressBean.get(i).getAreaname());
                shop_address_tv.setText(addressBean.get(i).getAddress());
            }
        }

    }

    @OnClick({R.id.tv_tab_pt, R.id.tv_tab_gys})
    private void onclick(View v) {
        // Each tab shows its own list and underline, hides the other's, and fetches its coupons
        // again on every tap.
        switch (v.getId()) {
            case R.id.tv_tab_pt:
                coupon_list_gys.setVisibility(View.GONE);
                coupon_list_pt.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
                tv_line1.setVisibility(View.GONE);
                get_paltdata();
                break;
            case R.id.tv_tab_gys:
                coupon_list_gys.setVisibility(View.VISIBLE);
                coupon_list_pt.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
                tv_line1.setVisibility(View.VISIBLE);
                get_gysdata();
                break;
            default:
                break;
        }
    }

    /**
     * 获取组合商品平台优惠券
     */

    private void get_paltdata() {
        // The query is rebuilt first so it matches the current total.
        getStr();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");

        params.addBodyParameter("paramstr", String.valueOf(str));
        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        HttpUtils httpUtils = new HttpUtils();
        // Unlike the other requests, this goes through HttpUtils directly and parses the raw JSON
        // with Gson itself.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    String response = result.result.toString();
                    Log.e("gdfgdg", response);
                    Shop_CouponBean shop_couponBean = new Gson().fromJson(response, Shop_CouponBean.class);
                    // Only code 0 updates the views; any other code leaves counts and list
                    // untouched.
                    if (shop_couponBean.getCode() == 0) {
                        final List<Shop_CouponBean.DataBean.PlatCouponBean> list = shop_couponBean.getData()
                                .getPlatCoupon();// 平台优惠券
                        // The counter ends equal to the number of platform coupons.
                        int num_pt = 0;
                        if (!list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                num_pt++;
                            }
                        }
                        youhuiquanpt_num.setText("平台" + ": " + num_pt);// 获取平台优惠券总张数

                        final List<Shop_CouponBean.DataBean.SupplierCouponBean> list_sup = shop_couponBean
                                .getData().getSupplierCoupon();// 供应商优惠券
                        // Sums coupons across all suppliers, e.g. suppliers with 2 and 3 coupons
                        // give 5.
                        int num_sup = 0;
                        if (!list_sup.isEmpty()) {
                            for (int i = 0; i < list_sup.size(); i++) {
                                for (int j = 0; j < list_sup.get(i).getShopCoupon().size(); j++) {
                                    num_sup++;
                                }
                            }
                        }
                        youhuiquandp_num.setText(" , " + "供应商" + ": " + num_sup);// 获取供应商优惠券总张数
                        final CombinationCoupon_a_Adapter a_adapter = new CombinationCoupon_a_Adapter(
                                CombinationUI.this, list);
                        coupon_list_pt.setAdapter(a_adapter);
                        coupon_list_pt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // The tapped row's checkbox decides the action: unchecked selects
                                // that coupon, checked removes it.
                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.rb_select);
                                if (!checkBox.isChecked()) {
                                    // Selecting copies the coupon's face value, shop id and id
                                    // into the shared fields that settlement and add send.
                                    a_adapter.select(position);
                                    String faceValue = list.get(position).getFacevalue() + "";
                                    mDelmoney = faceValue;
                                    ShopId = list.get(position).getShopid();
                                    Couponid = list.get(position).getCouponid();
                                    yhq_zh_down.setVisibility(View.VISIBLE);
                                    shopcarcon_coupon.setText("已减" + mDelmoney + "元");
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    // Same clamp as the activity-result path: a face value above
                                    // the total shows "0".
                                    if (Double.parseDouble(totalmoney)
                                            - Double.parseDouble(mDelmoney) >= 0) {
                                        price.setText(
                                                Double.parseDouble(totalmoney)
                                                        - Double.parseDouble(
                                                        mDelmoney)
                                                        + "");
                                    } else {
                                        price.setText("0");
                                    }
                                } else {
                                    // Deselecting resets mDelmoney to "0" and Couponid to 0 and
                                    // restores totalmoney as the price; ShopId keeps its last
                                    // value.
                                    a_adapter.isselect();
                                    shopcarcon_coupon.setText("");
                                    price.setText(totalmoney);
                                    mDelmoney = "0";
                                    Couponid = 0;
                                    yhq_zh_down.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Refreshes the list so the newly set adapter draws its rows.
                        a_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e, "/Coupon_shop/get_paltdata/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /**
     * 获取组合商品供应商优惠券
     */

    private void get_gysdata() {
        // Same query and endpoint as get_paltdata; this reply is used for its supplier coupons
        // only.
        getStr();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(getActivity(), "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("paramstr", String.valueOf(str));

        String url = getResources().getString(R.string.host).concat(getString(R.string.getOrderCoupon));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    String response = result.result.toString();
                    Log.e("gdfgdgff", response);
                    Shop_CouponBean shop_couponBean = new Gson().fromJson(response, Shop_CouponBean.class);
                    if (shop_couponBean.getCode() == 0) {

                        final List<Shop_CouponBean.DataBean.SupplierCouponBean> list_sup = shop_couponBean
                                .getData().getSupplierCoupon();// 供应商优惠券
                        // After the loop shoplist holds the ShopCoupon list of the last supplier
                        // in list_sup.
                        if (!list_sup.isEmpty()) {
                            for (int i = 0; i < list_sup.size(); i++) {
                                shoplist = list_sup.get(i).getShopCoupon();
                            }
                        }
                        final CombinationCoupon_b_Adapter b_adapter = new CombinationCoupon_b_Adapter(CombinationUI.this,
                                list_sup);
                        coupon_list_gys.setAdapter(b_adapter);
                        coupon_list_gys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Same select and deselect rules as the platform list, but the
                                // coupon is read from shoplist at the tapped position.
                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.rb_select);
                                if (!checkBox.isChecked()) {
                                    b_adapter.select(position);
                                    String faceValue = shoplist.get(position).getFacevalue() + "";
                                    mDelmoney = String.valueOf(faceValue);
                                    ShopId = shoplist.get(position).getShopid();
                                    Couponid = shoplist.get(position).getCouponid();
                                    yhq_zh_down.setVisibility(View.VISIBLE);
                                    shopcarcon_coupon.setText("已减" + mDelmoney + "元");
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    // Payable price is totalmoney minus the face value, or "0"
                                    // when the coupon exceeds the total.
                                    if (Double.parseDouble(totalmoney)
                                            - Double.parseDouble(mDelmoney) >= 0) {
                                        price.setText(
                                                Double.parseDouble(totalmoney)
                                                        - Double.parseDouble(
                                                        mDelmoney)
                                                        + "");
                                    } else {
                                        price.setText("0");
                                    }
                                } else {
                                    // Clears the coupon the same way as the platform list:
                                    // mDelmoney "0", Couponid 0, price back to totalmoney.
                                    b_adapter.isselect();
                                    shopcarcon_coupon.setText("");
                                    price.setText(totalmoney);
                                    mDelmoney = "0";
                                    Couponid = 0;
                                    yhq_zh_down.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse or view errors are logged; the supplier list keeps whatever it showed
                    // before.
                    LogHandle.error("ShopCar", "", e, "/Coupon_shop/get_gysdata/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

}
