/*
 * Shows the user's purchase list grouped by shop and lets them select items, change counts, and
 * delete or clear them. It then hands the selection to ShopcarConUI for checkout. getCartList
 * fills mList from the server, and every other method works on that list: the selection flags on
 * shops and SKUs drive the total in sunMoney, the delete button and the order built in bal. Count
 * changes and deletions go to the server first and update the screen only in their success
 * callbacks. The visibility of the empty-cart view ll also decides whether select-all is allowed.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.PurchaseAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.PurchaseOredeBean;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.Skuscd;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.shopcar.ShopcarConUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

@ContentView(R.layout.purchaseorder_activity)
public class PurchaseOrderActivity extends BaseUI {
    @ViewInject(R.id.shopcar_cb)
    private CheckBox shopcar_cb;// 全选
    @ViewInject(R.id.lv_store)
    private ListView lv_store;// 店铺商品
    @ViewInject(R.id.tv_amount)
    private TextView tv_amount;// 合计金额  
    /**
     * Formats the total with exactly two decimals. "0.00" is also the text bal tests to decide
     * that nothing is selected.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private PurchaseAdapter mAdapter;
    private PurchaseOredeBean mOredeBean;
    /**
     * Set from each getCartList response. The adapter, sunMoney, rightClick, shopcar_cb and bal
     * all read or change the selection flags on these same objects.
     */
    private List<PurchaseOredeBean.DataBean.ShopsBean> mList;
    /**
     * Empty-cart view; shopcar_cb checks its visibility to refuse select-all.
     */
    @ViewInject(R.id.ll_store)
    private LinearLayout ll;
    @ViewInject(R.id.chopcar_ll)
    private LinearLayout chopcar_ll;
    @ViewInject(R.id.back)
    private ImageView back;
    /**
     * Shared by both confirmation dialogs; each call replaces it with a new builder.
     */
    private AlertDialog.Builder builder;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("我的采购单");
        rightVisible("删除");
        shopcar_cb.setChecked(false);
    }

    @Override
    protected void prepareData() {
        getCartList();
    }

    /**
     * 查询购物车
     */
    private void getCartList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host).concat("/api/app/sl/getlist");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    Log.d("getCartList", bean.getData().toString());
                    Gson gson = new Gson();
                    // Gson parses bean.getH5Json(), not the getData() text logged above.
                    mOredeBean = gson.fromJson(bean.getH5Json(), PurchaseOredeBean.class);
                    mList = mOredeBean.getData().getShops();
                    // An empty shop list swaps the list for the empty view and hides the checkout
                    // bar. A non-empty one gets a fresh adapter over mList, so selections start
                    // from what the server sent.
                    if (mList.isEmpty()) {
                        lv_store.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        chopcar_ll.setVisibility(View.GONE);
                    } else {
                        mAdapter = new PurchaseAdapter(PurchaseOrderActivity.this, mList);
                        lv_store.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                makeText("网络断开！");
            }
        });
    }

    /**
     * 增加
     */
    public void add(int skuid,int count) {
        // add and del both pass the caller's count unchanged to changeCount; the caller decides
        // the value.
        changeCount(skuid,count);
    }

    /**
     * 减少
     */
    public void del(int id, int count) {
        changeCount(id, count);
    }

    /**
     * Posts the id and count to the update endpoint. On success only the total is recomputed, and
     * sunMoney reads counts from mList, not from the response.
     */
    public void changeCount(int id, int count) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("id", String.valueOf(id));
        params.addBodyParameter("count", String.valueOf(count));
        String url = getResources().getString(R.string.host).concat("/api/app/sl/updatecount");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                sunMoney();
            }

            @Override
            public void onFailure(String msg) {
                makeText("网络断开！");
            }
        });
    }

    /**
     * 删除
     */
    @OnClick(R.id.right_infor_tv)
    private void rightClick(View view) {
        // Stays true until a selected SKU is found, so true means nothing is selected.
        boolean ischeck = true;
        String productId = "";
        // A checked select-all box clears the whole cart after confirmation; otherwise only the
        // selected SKUs are deleted.
        if (shopcar_cb.isChecked()) {// 清空
            deleteUtils();
        } else {// 删除
            for (PurchaseOredeBean.DataBean.ShopsBean bean : mList) {
                List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> skuscd = bean.getSkuscd();
                for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean skuscdBean : skuscd) {
                    if (skuscdBean.getIsselected()) {
                        ischeck = false;
                        // Every selected SKU's id, joined by commas, is deleted per confirmation.
                        productId += (productId.isEmpty() ? "" : ",") + skuscdBean.getId();
                    }
                }
            }
            if (ischeck) {
                makeText("未选中商品");
            } else {
                try {
                    // For example, selected SKU rows with ids 5 and 9 give "5,9", sent as a single
                    // id parameter to deletebyid.
                    deleteUtil(productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        shopcar_cb.setChecked(false);// 点击删除全选按钮变未选择
    }

    /**
     * 清空购物车
     */
    private void deleteUtils() {
        // Confirming calls clearCart; AlertDialog buttons close the dialog on their own.
        builder = new AlertDialog.Builder(this);
        builder.setMessage("确认清空吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCart();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onResume();// 点取消刷新界面防止全选按钮被改变
            }
        });
        builder.show();
    }

    /**
     * 删除单个
     */
    private void deleteUtil(final String id) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleCartSpu(id);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onResume();// 点取消刷新界面防止全选按钮被改变
            }
        });
        builder.show();
    }

    /**
     * 清空购物车
     */
    private void clearCart() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host).concat("/api/app/sl/deleteall");
        // On success the empty view is shown, the checkout bar is hidden and the total is reset to
        // "0.00". A failed call shows no message, unlike the other requests here.
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                makeText(bean.getDesc());
                lv_store.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                chopcar_ll.setVisibility(View.GONE);
                tv_amount.setText("0.00");
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 删除某一商品
     */
    private void deleCartSpu(String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ch", String.valueOf(1));
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("id", String.valueOf(id));
        String url = getResources().getString(R.string.host).concat("/api/app/sl/deletebyid");
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                makeText(bean.getDesc());
                // getCartList is asynchronous, so notifyDataSetChanged runs on the current adapter
                // before the reloaded list arrives. The response then installs a new adapter.
                getCartList();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                makeText("网络断开！");
            }
        });
    }

    /**
     * 单独选择组内子项改变
     */
    public void checkAll(boolean isChecked) {
        // setChecked does not fire the OnClick handler below, so this syncs only the box, not the
        // items or the total.
        shopcar_cb.setChecked(isChecked);
    }

    /**
     * 店铺全选
     */
    @OnClick(R.id.shopcar_cb)
    private void shopcar_cb(View view) {
        // A visible empty view means there is nothing to select, so the box is unchecked again.
        if (ll.getVisibility() == View.VISIBLE) {
            makeText("购物车为空");
            shopcar_cb.setChecked(false);
        } else {
            // The CheckBox has already toggled before OnClick runs, so this reads the new state.
            // That state is then copied to every shop and every SKU.
            boolean isCheck = shopcar_cb.isChecked();
            for (PurchaseOredeBean.DataBean.ShopsBean bean : mList) {
                bean.setIsselected(isCheck);
                List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> skuscd = bean.getSkuscd();
                for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean skuscdBean : skuscd) {
                    if (skuscdBean.getIsselected() != isCheck) {
                        skuscdBean.setIsselected(isCheck);
                    }
                }
            }
            sunMoney();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 计算金额
     */
    public void sunMoney() {
        // Sums price times count over the selected SKUs in all shops. For example, 12.5 × 2 plus 3
        // × 1 gives 28.0, shown as "28.00".
        double shopSum = 0;
        for (PurchaseOredeBean.DataBean.ShopsBean bean : mList) {
            List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> asd = bean.getSkuscd();
            for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean as : asd) {
                if (as.getIsselected()) {
                    double pri = as.getPrice();
                    double count = as.getCount();
                    shopSum += (pri * count);
                }
            }
            // The text is set inside the shop loop, so it ends up showing the full sum; with no
            // shops it is left unchanged.
            tv_amount.setText( "" + df.format(shopSum));
        }
    }

    /**
     * 结算
     */
    @OnClick(R.id.chopcar_ll)
    private void bal(View view) {
        // With no stored token, the user is sent to login, the saved username and password in
        // "STSHD" are blanked, and this screen closes.
        if (TextUtils.isEmpty(Util.getDataOut(PurchaseOrderActivity.this, "token"))) {
            startActivity(new Intent(PurchaseOrderActivity.this, LoginUI.class));
            Util.setStringData(PurchaseOrderActivity.this, "STSHD", "username", "");
            Util.setStringData(PurchaseOrderActivity.this, "STSHD", "password", "");
            finish();
        } else {
            // The formatted total decides whether anything is selected, so a selection whose total
            // formats as "0.00" counts as none.
            if (tv_amount.getText().toString().equals("0.00")) {
                makeText("未选中商品");
            } else {
                String names = null;
                int counts = 0;
                int limitcount = 0;
                int maxcount = 0;
                int stock=0;
                CartList list = new CartList();
                for (PurchaseOredeBean.DataBean.ShopsBean bean : mList) {
                    List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> asd = bean.getSkuscd();
                    for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean skuscd : asd) {
                        if (skuscd.getIsselected()) {
                            // 1.看是否购买数量小于起订量
                            names = skuscd.getName();
                            counts = skuscd.getCount();
                            limitcount = skuscd.getLimitcount();
                            maxcount = skuscd.getMaxcount();
                            stock = skuscd.getStock();
                            // Checks run per selected SKU in this order: minimum order, purchase
                            // limit, stock, sold out. A zero limitcount or maxcount means no
                            // bound. The first failure shows its message and returns, discarding
                            // the partly built list. For example, limitcount 5 with count 3 stops
                            // at the first check.
                            if (limitcount != 0) {
                                if (counts < limitcount) {
                                    makeText(names + "购买数量小于起订量！");
                                    return;
                                }
                            }
                            if (maxcount != 0) {
                                if (maxcount < counts) {
                                    makeText(names + "购买数量不能超过限购！");
                                    return;
                                }
                            }
                            if (stock != 0) {
                                if (stock < counts) {
                                    makeText(names + "购买数量不能超过库存");
                                    return;
                                }
                            }
                            // Zero stock is always refused, so the stock != 0 guard above only
                            // decides whether the over-stock message can appear.
                            if (stock ==0){
                                makeText(names+"商品已售完");
                                return;
                            }
                            // SKUs are grouped under one Shops entry per shopid. The first
                            // selected SKU of a shop creates that entry with the shop's fields,
                            // delmoney "0" and asd null.
                            Shops shopobj = getShop(list, bean);
                            if (shopobj == null) {
                                shopobj = new Shops();
                                shopobj.setCount(bean.getCount());
                                shopobj.setIsselected(bean.getIsselected());
                                shopobj.setShopid(bean.getShopid());
                                shopobj.setShopname(bean.getShopname());
                                shopobj.setTotalmoney(bean.getTotalmoney() + "");
                                shopobj.setDelmoney("0");
                                shopobj.setAsd(null);
                                list.getShops().add(shopobj);
                            }

                            Skuscd skusbean = new Skuscd();
                            skusbean.setIsselected(skuscd.getIsselected());
                            skusbean.setCount(skuscd.getCount());
                            // The checkout entry's id is the SKU id from getSkuid, whereas
                            // rightClick deletes by getId.
                            skusbean.setId(skuscd.getSkuid());
                            skusbean.setImg(skuscd.getImg());
                            skusbean.setLimitcount(skuscd.getLimitcount());
                            skusbean.setMaxcount(skuscd.getMaxcount());
                            skusbean.setName(skuscd.getName());
                            skusbean.setPrice(skuscd.getPrice());
                            skusbean.setProunit(skuscd.getProunit());
                            skusbean.setSpecsinfo(skuscd.getSpecsinfo());
                            skusbean.setStock(skuscd.getStock());

                            shopobj.getSkuscd().add(skusbean);
                        }
                    }
                }
                // The total is passed as the displayed text. list travels as an intent extra, so
                // CartList is Serializable or Parcelable. type 1 and freightfee "0" are fixed for
                // this screen.
                Intent intent = new Intent(PurchaseOrderActivity.this, ShopcarConUI.class);
                intent.putExtra("amount", tv_amount.getText().toString());
                intent.putExtra("list", list);
                intent.putExtra("type", 1);
                intent.putExtra("freightfee", "0");
                startActivity(intent);
            }
        }
    }

    /**
     * Linear search of the shops already added, matched by shopid with ==. A null result tells bal
     * to create a new entry.
     */
    private Shops getShop(CartList list, PurchaseOredeBean.DataBean.ShopsBean bean) {
        for (Shops shops : list.getShops()) {
            if (shops.getShopid() == bean.getShopid()) return shops;
        }
        return null;
    }

}
