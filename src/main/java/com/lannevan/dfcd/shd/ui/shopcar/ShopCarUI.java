/*
 * Shows the purchase order (cart) screen and keeps it in step with either a local store or the
 * server. With no saved token, products come from a JSON string held by the application and are
 * shown through LocalStoreAdapter. With a token, any locally stored products are first posted to
 * the server, and then getCount and getCartList load the server cart into StoreAdapter. Every cart
 * response replaces the shared list field, recomputes the product, freight and total text from it
 * and the chosen freight option, and updates the badge count in the application. Selection,
 * quantity and delete actions send a request and redraw from the server's cart, while checkout
 * builds a filtered copy of the selected items, checks per-item limits and passes it on to
 * ShopcarConUI.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.LocalStoreAdapter;
import com.lannevan.dfcd.shd.adapter.StoreAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CartList;
import com.lannevan.dfcd.shd.beans.LocalstoreBean;
import com.lannevan.dfcd.shd.beans.Shops;
import com.lannevan.dfcd.shd.beans.addCartsBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.home.HomeUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.core.StringUtils;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进货单
 */
@ContentView(R.layout.shopcar)
public class ShopCarUI extends BaseUI implements RadioGroup.OnCheckedChangeListener {
    /**
     * lv_store shows the server cart for a signed-in user, lv_localstore shows the locally stored
     * cart when there is no token, and ll is the empty-cart view; onResume and the response
     * callbacks decide which of them is visible.
     */
    @ViewInject(R.id.lv_store)
    private ListView lv_store;
    /**
     * Holds the payable total as text: product amount plus the freight shown in tv_freight.
     * rightClick parses it back with Double.parseDouble, so it must always hold a number.
     */
    @ViewInject(R.id.tv_amount)
    private TextView tv_amount;
    /**
     * Select-all box; seletAll reads its state after a click, and getCartList sets it from the
     * server-wide selection flag.
     */
    @ViewInject(R.id.shopcar_cb)
    private CheckBox shopcar_cb;
    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Latest server cart parsed from a response; each success callback replaces it, and bal,
     * seletAll, rightClick and onCheckedChanged read from it. It stays null until the first
     * response.
     */
    private CartList list;
    private LocalStoreAdapter lsAdapter;
    private StoreAdapter adapter;
    /**
     * Working value for the badge: shopcarcounts() fills it with the sum of item quantities, while
     * bal fills it with the number of entries left unselected.
     */
    private int shopcarcounts;
    private String localstore;
    /**
     * Products parsed from the application's stored JSON string (kept in localstore), used for the
     * signed-out list and for merging into the server cart after sign-in.
     */
    private List<LocalstoreBean> local;
    @ViewInject(R.id.ll_store)
    private LinearLayout ll;
    @ViewInject(R.id.lv_localstore)
    private ListView lv_localstore;
    /**
     * -1 until getCount receives a non-zero total from the server, which it then stores here.
     */
    private int sum = -1;
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;
    @ViewInject(R.id.tv_product)
    private TextView tv_product;
    /**
     * Cache the standard and urgent freight from the last cart response, so onCheckedChanged can
     * switch freight without a request; both stay null until such a response arrives.
     */
    private String freightfee = null, unfreightfee = null;
    @ViewInject(R.id.chopcar_ll)
    private LinearLayout chopcar_ll;
    /**
     * The three buttons pick pickup with free freight, standard freight or urgent freight; bal
     * passes the checked id on as freightfee_type.
     */
    @ViewInject(R.id.distribution_type)
    private RadioGroup distribution_radio;
    @ViewInject(R.id.onself)
    private RadioButton free_freight;
    @ViewInject(R.id.freightfee_rbtn)
    private RadioButton nomal_freight;
    @ViewInject(R.id.urgentfreightfee_rbtn)
    private RadioButton unnomal_freight;

    @Override
    protected void back() {
        exit();
    }

    // 返回键跳转首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens HomeUI and consumes the event, so the default handling that
        // would finish this activity does not run; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, HomeUI.class));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void setControlBasis() {
        // Registers the activity with the application, sets up pull-down refresh and listens for
        // freight changes; loading the cart itself is left to onResume.
        setTitle("进货单");
        backGone();
        MyApplication.getInstance().addActivity(this);
        initPtrClassicFrameLayout();
        distribution_radio.setOnCheckedChangeListener(this);
    }

    //显示空进货单
    public void refreshcar(int i) {
        // Shows only the empty-cart view and hides both lists and the bottom bar with totals and
        // buttons.
        lv_store.setVisibility(View.GONE);
        ll.setVisibility(View.VISIBLE);
        lv_localstore.setVisibility(View.GONE);
        chopcar_ll.setVisibility(View.GONE);
    }

    //刷新CheckBox
    public void checkAll(boolean check) {
        // Lets callers bring the select-all box in line with the data; getCartList passes the
        // server's isselected flag here.
        shopcar_cb.setChecked(check);
    }

    /**
     * Shared by the three deleteUtils overloads; each call replaces it with a new builder.
     */
    private AlertDialog.Builder builder;

    @OnClick(R.id.btn_bal)
    private void bal(View v) {
        // Checkout needs a token, so a signed-out user is sent to login and this screen closes.
        if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {//未登录先登录后结算
            quiteUser();
        } else {
            // list is null until the first cart response has been parsed.
            if (list == null) {
                makeText("请选择商品！");
                return;
            }
            // l becomes a filtered copy: totals are copied from list, but its shops receive only
            // the selected SKUs. A failure while copying totals is logged and checkout continues.
            CartList l = new CartList();
            try {
                l.setAmountpayable(list.getAmountpayable());
                l.setDelmoney(list.getDelmoney());
                l.setCount(list.getCount());
                l.setSelectedcount(list.getSelectedcount());
                l.setIsselected(list.getIsselected());
                l.setMoney(list.getMoney());
            } catch (Exception e) {
                e.printStackTrace();
                LogHandle.error("Log", "", e,
                        "/ShopCarUI/bal/");
            }
            // Records shop ids already added to l, so each shop appears once in l holding all of
            // its selected SKUs.
            HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
            // Both loops run backwards, so l comes out reversed: if list has shops A then B, and A
            // has selected SKUs a1 and a2, l holds B first and A's SKUs as a2 then a1.
            for (int i = list.getShops().size() - 1; i >= 0; i--) {// 循环商家
                for (int j = list.getShops().get(i).getSkuscd().size() - 1; j >= 0; j--) {// 循环商家下商品
                    Shops s11 = list.getShops().get(i);
                    if (s11.getSkuscd().get(j).getIsselected()) {
                        String skuName = s11.getSkuscd().get(j).getName();
                        int count = s11.getSkuscd().get(j).getCount();
                        int limitcount = s11.getSkuscd().get(j).getLimitcount(); // 起订量
                        int maxcount = s11.getSkuscd().get(j).getMaxcount(); // 限购量
                        int stock = s11.getSkuscd().get(j).getStock();// 库存
                        // Zero in limitcount, maxcount or stock means that check is skipped. With
                        // count 6: limitcount 10 fails, maxcount 5 fails, stock 4 fails. The first
                        // failing SKU ends checkout with a toast naming it.
                        if (limitcount != 0 && count < limitcount) {
                            makeText(skuName + "购买数量小于起订量！");
                            return;
                        }
                        if (maxcount != 0 && maxcount < count) {
                            makeText(skuName + "购买数量不能超过限购！");
                            return;
                        }
                        if (stock != 0 && stock < count) {
                            makeText(skuName + "购买数量不能超过库存");
                            return;
                        }
                        // The shop is already in l, so the SKU is appended to the Shops in l with
                        // the same id.
                        if (map.containsKey(s11.getShopid())) {
                            for (Shops shops : l.getShops()) {
                                if (s11.getShopid() == shops.getShopid()) {
                                    shops.getSkuscd().add(s11.getSkuscd().get(j));
                                }
                            }
                        } else {
                            map.put(s11.getShopid(), 0);
                            // First selected SKU of this shop: a new Shops copies the shop-level
                            // fields of the source and starts its SKU list with this same SKU
                            // object.
                            Shops s = new Shops();
                            s.setDelmoney(s11.getDelmoney());
                            s.setIscyjs(s11.iscyjs());
                            s.setCount(s11.getCount());
                            s.setIsselected(s11.getIsselected());
                            s.setActivityid(s11.getActivityid());
                            s.setShopid(s11.getShopid());
                            s.setAsd(s11.getAsd());
                            s.setShopname(s11.getShopname());
                            s.setCsd(s11.getCsd());
                            s.setFreightMoney(s11.getFreightMoney());
                            s.setIscoupon(s11.getIscoupon());
                            s.setSelectTotalMoney(s11.getSelectTotalMoney());
                            s.setPackscd(s11.getPackscd());
                            s.setTotalmoney(s11.getTotalmoney());
                            s.setSelectCount(s11.getSelectCount());
                            s.getSkuscd().add(s11.getSkuscd().get(j));
                            l.getShops().add(s);
                        }

                    }
                }
            }
            // Nothing was selected, so there is nothing to check out.
            if (l.getShops().size() <= 0) {
                makeText("请选择商品！");
                return;
            }

            // count is the number of SKU entries in the whole cart and selectCount the number
            // carried into l; their difference, the entries left after checkout, becomes the
            // badge. Example: 5 entries with 2 selected sets "3", and 0 sets an empty string.
            int count = 0, selectCount = 0;
            for (int i = 0; i < list.getShops().size(); i++) {
                for (int j = 0; j < list.getShops().get(i).getSkuscd().size(); j++) {
                    count++;
                }
            }

            for (int i = 0; i < l.getShops().size(); i++) {
                for (int j = 0; j < l.getShops().get(i).getSkuscd().size(); j++) {
                    selectCount++;
                }
            }
            shopcarcounts = count - selectCount;
            if (shopcarcounts == 0) {
                application.setCounts("");
            } else {
                application.setCounts(String.valueOf(shopcarcounts));
            }

            // The confirmation screen receives the displayed total, the filtered cart, the checked
            // freight button id and the freight text.
            Intent intent = new Intent(this, ShopcarConUI.class);
            intent.putExtra("amount", tv_amount.getText().toString());
            intent.putExtra("list", l);
            intent.putExtra("freightfee_type", distribution_radio.getCheckedRadioButtonId());
            intent.putExtra("freightfee", tv_freight.getText());
            startActivity(intent);
        }
    }

    /**
     * Sets the selection of a single cart entry on the server, passing selectType as sel, then
     * refetches the whole cart so totals and flags match; a failure is ignored.
     */
    public void selCart(int shopcartproid, int selectType) {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("id", String.valueOf(shopcartproid));
        rp.addBodyParameter("sel", String.valueOf(selectType));
        // Each request URL is the host string resource followed by an endpoint string resource.
        String url = getResources().getString(R.string.host) + getString(R.string.selcar);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean bean) {
                Utils.getUtils().dismissDialog();
                getCartList();
            }

            @Override
            public void onFailure(String arg0) {
            }
        });

    }

    /**
     * 调整单产品数量增加
     *
     * @param shopcartproid
     */
    public void add(int shopcartproid, int count) {
        // add and del both hand their arguments unchanged to changeCount, so the change is carried
        // only by the count value the caller passes.
        changeCount(shopcartproid, count);
    }

    /**
     * 调整单产品数量减
     *
     * @param shopcartproid
     */
    public void del(int shopcartproid, int count) {
        changeCount(shopcartproid, count);
    }

    @OnClick(R.id.shopcar_cb)
    private void shopcar_cb(View v) {
        // A CheckBox toggles before its click handler runs, so seletAll reads the new state.
        seletAll();
    }

    @Override
    protected void prepareData() {
    }

    /**
     * 用户未登录,清空本地数据
     */
    private void quiteUser() {
        // Opens login, blanks the stored username and password entries and finishes this screen.
        startActivity(new Intent(this, LoginUI.class));
        Util.setStringData(this, "STSHD", "username", "");
        Util.setStringData(this, "STSHD", "password", "");
        finish();
    }

    /**
     * 全选
     */
    private void seletAll() {
        // A visible empty view means there is nothing to select, so select-all is refused and the
        // box reset.
        if (ll.getVisibility() == View.VISIBLE) {
            makeText("进货单为空");
            shopcar_cb.setChecked(false);
        } else {
            // Signed out: only the selection flags of the local adapter and of each per-shop
            // adapter change, then the list redraws; no request is sent.
            if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {
                boolean isCheck = shopcar_cb.isChecked();
                for (int i = 0; i < lsAdapter.getSelect().size(); i++) {
                    lsAdapter.getSelect().set(i, isCheck);
                    for (int j = 0; j < lsAdapter.getPAdapter(i).getSelect().size(); j++) {
                        lsAdapter.getPAdapter(i).getSelect().set(j, isCheck);
                    }
                }
                lsAdapter.notifyDataSetChanged();
            } else {
                // Signed in: the adapter flags change at once for display, then the server is
                // told; its response rebuilds the adapter through getCartList.
                boolean isCheck = shopcar_cb.isChecked();
                for (int i = 0; i < adapter.getSelect().size(); i++) {
                    {
                        adapter.getSelect().set(i, isCheck);
                        for (int j = 0; j < adapter.getPAdapter(i).getSelect().size(); j++) {
                            adapter.getPAdapter(i).getSelect().set(j, isCheck);
                        }
                    }
                }
                // ids covers every entry in list, not only the ones whose state changes.
                List<String> ids = new ArrayList<String>();
                for (int i = 0, l = list.getShops().size(); i < l; i++) {
                    for (int j = 0; j < list.getShops().get(i).getSkuscd().size(); j++) {
                        ids.add(String.valueOf(list.getShops().get(i).getSkuscd().get(j).getShopcartproid()));
                    }
                }
                // isFirst skips the separator before the first id, giving for example "11,12,13"
                // with no trailing comma.
                StringBuilder sb1 = new StringBuilder();
                boolean isFirst = false;
                for (String id : ids) {
                    if (isFirst) {
                        sb1.append(",");
                    } else {
                        isFirst = true;
                    }
                    sb1.append(id);
                }
                // sels holds one flag per id in the same order: all "1" when checked and all "0"
                // otherwise, so three entries send "1,1,1" or "0,0,0".
                if (shopcar_cb.isChecked()) {
                    List<String> sels = new ArrayList<String>();
                    for (int j = 0; j < ids.size(); j++) {
                        sels.add("1");
                    }
                    StringBuilder sb2 = new StringBuilder();
                    isFirst = false;
                    for (String id : sels) {
                        if (isFirst) {
                            sb2.append(",");
                        } else {
                            isFirst = true;
                        }
                        sb2.append(id);
                    }
                    selCartList(sb1.toString(), sb2.toString());
                } else {
                    List<String> sels = new ArrayList<String>();
                    for (int j = 0; j < ids.size(); j++) {
                        sels.add("0");
                    }
                    StringBuilder sb2 = new StringBuilder();
                    isFirst = false;
                    for (String id : sels) {
                        if (isFirst) {
                            sb2.append(",");
                        } else {
                            isFirst = true;
                        }
                        sb2.append(id);
                    }
                    selCartList(sb1.toString(), sb2.toString());
                }
            }
        }
    }


    @OnClick(R.id.right_txt)
    private void rightClick(View v) {
        // Signed out, deleting means clearing the whole local cart after confirmation.
        if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {//未登录
            deleteUtils();
        } else {
            // A total of zero is taken as nothing selected.
            if (Double.parseDouble(tv_amount.getText().toString()) == 0) {
                Toast.makeText(ShopCarUI.this, "未选中商品", Toast.LENGTH_SHORT).show();
            } else {
                // With select-all checked the whole cart is cleared through clearCart instead of
                // sending a list of ids.
                if (shopcar_cb.isChecked()) {
                    deleteUtils();
                } else {
                    List<String> delids = new ArrayList<String>();
                    if (list == null) {
                        shopcar_cb.setChecked(false);
                        return;
                    }
                    // Collects the ids of the selected entries only.
                    for (int i = 0, l = list.getShops().size(); i < l; i++) {
                        for (int j = 0, m = list.getShops().get(i).getSkuscd().size(); j < m; j++) {
                            if (list.getShops().get(i).getSkuscd().get(j).getIsselected()) {
                                delids.add(String.valueOf(list.getShops().get(i).getSkuscd().get(j).getShopcartproid()));
                            }
                        }
                    }
                    StringBuilder sb1 = new StringBuilder();
                    boolean isFirst = false;
                    for (String id : delids) {
                        if (isFirst) {
                            sb1.append(",");
                        } else {
                            isFirst = true;
                        }
                        sb1.append(id);
                    }
                    // Both branches call the String overload: one id is sent as is, several as a
                    // comma list such as "11,13", and deleCartSpuList deletes them.
                    if (delids.size() == 1)
                        deleteUtils(delids.get(0));
                    else
                        deleteUtils(sb1.toString());
                }
                // The select-all box is reset after any delete attempt, though not on the
                // zero-amount or null-list paths.
                shopcar_cb.setChecked(false);
            }
        }
    }

    /**
     * Confirms clearing the whole cart.
     */
    private void deleteUtils() {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("确认清空吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Signed out, the stored product string is emptied and onResume rerun to show the
                // empty view; signed in, clearCart asks the server. The badge is cleared at once
                // in both cases, before any reply.
                if (TextUtils.isEmpty(Util.getDataOut(ShopCarUI.this, "token"))) {
                    application.setProlist("");
                    onResume();
                } else {
                    clearCart();
                }
                application.setCounts("");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling reruns onResume to redraw; signed in, that sends the merge or count
                // request again.
                dialog.dismiss();
                onResume();
            }
        });
        builder.show();
    }

    /**
     * Confirms deleting the given comma-separated ids through deleCartSpuList.
     */
    private void deleteUtils(final String ids) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleCartSpuList(ids);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onResume();
            }
        });
        builder.show();
    }

    /**
     * Same confirmation for a single entry, deleted through deleCartSpu.
     */
    private void deleteUtils(final int shopcartproid) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleCartSpu(shopcartproid);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onResume();
            }
        });
        builder.show();
    }

    /**
     * 清空进货单
     */
    private void clearCart() {
        // Asks the server to empty the signed-in cart.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host) + getString(R.string.cleancar);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // Only code "0" shows the empty view; prices are reset and the loading dialog
                    // dismissed whatever the code.
                    if (bean.getCode().equals("0")) {
                        lv_store.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        chopcar_ll.setVisibility(View.GONE);
                        // An empty CartList replaces list so later reads see no shops instead of
                        // the old cart.
                        list = new CartList();
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }
                    cleanPrice();
                    Utils.getUtils().dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/clearCart/onSuccess");
                }
            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 请求角标
     */
    public void getCount() {
        // Fetches the server's cart total, which decides whether the full list is loaded.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host) + getString(R.string.getCount);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // A total of 0 shows the empty view and clears the badge without fetching the
                    // list; otherwise getCartList runs and the total is kept in sum.
                    if (bean.getSum() == 0) {
                        lv_store.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        chopcar_ll.setVisibility(View.GONE);
                        application.setCounts("");
                    } else {
                        getCartList();
                        sum = bean.getSum();
                    }
                    Utils.getUtils().dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/getCount/onSuccess");
                }
            }

            @Override
            public void onFailure(String arg0) {
                // Only this exact message signs the user out: the user bean is cleared, the
                // message shown and login opened. Other failures are ignored.
                if (arg0.equals("用户未登录")) {
                    application.setUserBean(null);
                    makeText(arg0);
                    quiteUser();
                }
            }
        });
    }

    /**
     * 获取进货单列表
     */
    public void getCartList() {
        // Main refresh path: loads the server cart and rebuilds totals, select-all state, list and
        // badge.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host) + getString(R.string.getCarList);

        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(final BaseBean bean) {
                try {
                    list = JSONObject.parseObject(bean.getData(), CartList.class);
                    Log.e("----", "-----------------" + bean.getData());
                    // The select-all box mirrors the server-wide isselected flag of the cart.
                    if (list.getIsselected()) {
                        checkAll(true);
                    } else {
                        checkAll(false);
                    }
                    if (list != null) {
                        tv_product.setText(list.getAmountpayable());
                        freightfee = list.getFreightFee();
                        unfreightfee = list.getUrgentFreightFee();
                        // Freight follows the checked option: pickup gives 0.0, otherwise the
                        // standard or urgent fee. With no option checked, the freight text keeps
                        // its previous value.
                        if (free_freight.isChecked()) {
                            tv_freight.setText("0.0");
                        } else if (nomal_freight.isChecked()) {
                            tv_freight.setText(list.getFreightFee());
                        } else if (unnomal_freight.isChecked()) {
                            tv_freight.setText(list.getUrgentFreightFee());
                        }
                        // Example: amountpayable "100.0" with standard freight "8.0" gives
                        // "108.0". If either string fails to parse, the exception is caught and
                        // logged, and the adapter is not rebuilt.
                        double amount = Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(tv_freight.getText().toString());
                        tv_amount.setText(amount + "");
                    } else {
                        cleanPrice();
                    }

                    // A new StoreAdapter is created and attached on every response instead of
                    // updating the old one.
                    adapter = new StoreAdapter(ShopCarUI.this);
                    lv_store.setAdapter(adapter);
                    adapter.setList(list);
                    shopcarcounts();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/getCartList/onSuccess");
                }

            }

            @Override
            public void onFailure(String arg0) {
            }
        });
    }

    /**
     * 商品数量角标计算
     */
    public void shopcarcounts() {
        // Sums the quantity of every SKU in every shop. Example: entries with quantities 3 and 2
        // give "5"; a total of 0 gives an empty string instead of "0".
        shopcarcounts = 0;
        // The loop condition lets a null list or null shop list yield 0.
        for (int i = 0; list != null && list.getShops() != null
                && i < list.getShops().size(); i++) {
            for (int j = 0; j < list.getShops().get(i).getSkuscd().size(); j++) {
                shopcarcounts += list.getShops().get(i).getSkuscd().get(j).getCount();
            }
        }
        if (shopcarcounts == 0) {
            application.setCounts("");
        } else {
            application.setCounts(String.valueOf(shopcarcounts));
        }
    }

    /**
     * Sends a new count for one entry; the reply carries the whole updated cart, which is drawn as
     * in getCartList except that the select-all box is left alone. A failure only dismisses the
     * loading dialog.
     */
    public void changeCount(final int shopcartproid, int count) {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("id", String.valueOf(shopcartproid));
        rp.addBodyParameter("count", String.valueOf(count));
        String url = getResources().getString(R.string.host) + getString(R.string.changeCount);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    list = JSONObject.parseObject(bean.getData(), CartList.class);
                    if (list != null) {
                        tv_product.setText(list.getAmountpayable());
                        freightfee = list.getFreightFee();
                        unfreightfee = list.getUrgentFreightFee();
                        if (free_freight.isChecked()) {
                            tv_freight.setText("0.0");
                        } else if (nomal_freight.isChecked()) {
                            tv_freight.setText(list.getFreightFee());
                        } else if (unnomal_freight.isChecked()) {
                            tv_freight.setText(list.getUrgentFreightFee());
                        }
                        double amount = Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(tv_freight.getText().toString());
                        tv_amount.setText(amount + "");
                    } else {
                        cleanPrice();
                    }
                    adapter = new StoreAdapter(ShopCarUI.this);
                    lv_store.setAdapter(adapter);
                    adapter.setList(list);
                    shopcarcounts();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/changeCount/onSuccess");
                }

            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 删除单品
     */
    private void deleCartSpu(int shopcartproid) {
        // Deletes one entry and redraws from the cart in the reply, in the same way as
        // changeCount.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("id", String.valueOf(shopcartproid));
        String url = getResources().getString(R.string.host) + getString(R.string.delgood);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    list = JSONObject.parseObject(bean.getData(), CartList.class);
                    if (list != null) {
                        tv_product.setText(list.getAmountpayable());
                        freightfee = list.getFreightFee();
                        unfreightfee = list.getUrgentFreightFee();
                        if (free_freight.isChecked()) {
                            tv_freight.setText("0.0");
                        } else if (nomal_freight.isChecked()) {
                            tv_freight.setText(list.getFreightFee());
                        } else if (unnomal_freight.isChecked()) {
                            tv_freight.setText(list.getUrgentFreightFee());
                        }
                        double amount = Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(tv_freight.getText().toString());
                        tv_amount.setText(amount + "");
                    } else {
                        cleanPrice();
                    }
                    adapter = new StoreAdapter(ShopCarUI.this);
                    lv_store.setAdapter(adapter);
                    adapter.setList(list);
                    shopcarcounts();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/deleCartSpu/onSuccess");
                }

            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * Deletes the comma-separated ids in one request and redraws from the cart in the reply.
     */
    private void deleCartSpuList(String ids) {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("ids", ids);
        String url = getResources().getString(R.string.host) + getString(R.string.delgoods);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    list = JSONObject.parseObject(bean.getData(), CartList.class);
                    if (list != null) {
                        tv_product.setText(list.getAmountpayable());
                        freightfee = list.getFreightFee();
                        unfreightfee = list.getUrgentFreightFee();
                        if (free_freight.isChecked()) {
                            tv_freight.setText("0.0");
                        } else if (nomal_freight.isChecked()) {
                            tv_freight.setText(list.getFreightFee());
                        } else if (unnomal_freight.isChecked()) {
                            tv_freight.setText(list.getUrgentFreightFee());
                        }
                        double amount = Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(tv_freight.getText().toString());
                        tv_amount.setText(amount + "");
                    } else {
                        cleanPrice();
                    }
                    adapter = new StoreAdapter(ShopCarUI.this);
                    lv_store.setAdapter(adapter);
                    adapter.setList(list);
                    shopcarcounts();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/deleCartSpuList/onSuccess");
                }

            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }


    /**
     * Merges locally stored products into the server cart; cartstr is the JSON array of
     * addCartsBean built in onResume.
     */
    private void addCarts(String cartstr) {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("cartstr", cartstr);
        String url = getResources().getString(R.string.host)
                + getString(R.string.addgoods);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The local store is emptied first so a later onResume does not send the same
                    // items again. getCount then loads the fresh list, which replaces the one
                    // parsed here.
                    application.setProlist("");
                    list = JSONObject.parseObject(bean.getData(),
                            CartList.class);
                    cleanPrice();
                    getCount();
                    Utils.getUtils().dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/addCarts/onSuccess");
                }
            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 选中或反选
     *
     * @param cartproids 单品Id，多个以逗号分隔
     * @param selectType 选中状态，1选中，0未选中，多个以逗号分隔
     */
    public void selCartList(String cartproids, String selectType) {
        // cartproids and selectType are parallel comma lists of equal length; success reloads the
        // cart through getCartList.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("ch", String.valueOf(1));
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        rp.addBodyParameter("ids", cartproids);
        rp.addBodyParameter("sels", selectType);
        String url = getResources().getString(R.string.host)
                + getString(R.string.selgoods);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    Utils.getUtils().dismissDialog();
                    getCartList();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/selCartList/onSuccess");
                }
            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 添加商品至进货单
     *
     * @param sid
     * @param proid
     * @param prdcount
     * @param type
     */
    private void addCart(int sid, int proid, int prdcount, int type) {
        // Adds one product to the server cart and shows the server's description as a toast.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("sid", String.valueOf(sid));
        rp.addBodyParameter("proid", String.valueOf(proid));
        rp.addBodyParameter("procount", String.valueOf(prdcount));
        rp.addBodyParameter("type", String.valueOf(type));
        rp.addBodyParameter("ch", "1");
        rp.addBodyParameter("token", Util.getDataOut(this, "token"));
        String url = getResources().getString(R.string.host)
                + getString(R.string.addcart);
        NetUtils.getNetUtils().send(url, rp, new NetUtils.NetBack() {

            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    makeText(bean.getDesc());
                    Utils.getUtils().dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("ShopCar", "", e,
                            "/addCart/onSuccess");
                }
            }

            @Override
            public void onFailure(String arg0) {
                Utils.getUtils().dismissDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set visible first; the signed-out empty branch hides it again.
        chopcar_ll.setVisibility(View.VISIBLE);
        // The token alone decides between the local cart and the server cart.
        if (TextUtils.isEmpty(Util.getDataOut(this, "token"))) {// 未登录
            rightVisible("清空");
            local = new ArrayList<>();
            localstore = application.getProlist();
            if (!TextUtils.isEmpty(localstore)) {
                local = JSONArray.parseArray(localstore, LocalstoreBean.class);
            }
            // An empty or missing local store shows only the empty view.
            if (local.size() == 0) {
                lv_store.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                lv_localstore.setVisibility(View.GONE);
                chopcar_ll.setVisibility(View.GONE);
            } else {
                lv_store.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                lv_localstore.setVisibility(View.VISIBLE);
                // A new LocalStoreAdapter is built over local on each resume.
                lsAdapter = new LocalStoreAdapter(this, local);
                lv_localstore.setAdapter(lsAdapter);
            }
            // Signed-out totals are always shown as zero.
            cleanPrice();
            shopcar_cb.setChecked(false);
        } else {// 登录
            rightVisible("刪除");
            local = new ArrayList<>();
            localstore = application.getProlist();
            if (!TextUtils.isEmpty(localstore)) {
                local = JSONArray.parseArray(localstore, LocalstoreBean.class);
                // Each locally stored product becomes one addCartsBean. issel 0 means merged
                // items reach the server cart unselected.
                List<addCartsBean> listb = new ArrayList<addCartsBean>();
                // If the stored string parses to an empty list, neither addCarts nor getCount runs
                // on this pass.
                if (local.size() >= 1) {
                    for (int i = 0; i < local.size(); i++) {
                        for (int j = 0; j < local.get(i).getList().size(); j++) {
                            addCartsBean cartsBean = new addCartsBean();
                            cartsBean.setSid(local.get(i).getShopid());
                            cartsBean.setProid(local.get(i).getList().get(
                                    j).getId());
                            cartsBean.setProcount(local.get(i).getList().get(j).getProcount());
                            // spikeid is sent only for type 3 items.
                            if (local.get(i).getList().get(j).getType() == 3) {
                                cartsBean.setSpikeid(local.get(i).getList()
                                        .get(j).getSpikeid());
                            }
                            cartsBean.setIssel(0);
                            listb.add(cartsBean);
                        }
                    }
                    String str = JSON.toJSONString(listb);
                    // A successful addCarts calls getCount, which then loads the list.
                    addCarts(str);
                }
            } else {// 如本地无数据即更新购物车数量
                // No local data, so the total is fetched straight away.
                getCount();
            }
            // The server list is shown at once; getCount switches to the empty view if the total
            // is 0.
            ll.setVisibility(View.GONE);
            lv_store.setVisibility(View.VISIBLE);
            lv_localstore.setVisibility(View.GONE);
            // Totals read zero until a cart response fills them.
            cleanPrice();
            shopcar_cb.setChecked(false);
        }
    }

    private void cleanPrice() {
        // The product text has the form amount followed by the item count in brackets, as in
        // "0.0(0件)".
        tv_amount.setText("0.0");
        tv_freight.setText("0.0");
        tv_product.setText("0.0(0件)");
    }

    /**
     * 刷新控件
     */
    private void initPtrClassicFrameLayout() {

        // header
        mPtrClassicFrameLayout.setResistance(1.5f);
        // Refresh fires after pulling 1.2 times the header height against a resistance of 1.5;
        // with setPullToRefresh(false) it starts on release, not on reaching that distance.
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        // Close durations are given in milliseconds: 200 for the content and 1000 for the header.
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 2000 ms, then calls getCount and ends the refresh at once, so the header
                // closes without waiting for the reply.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCount();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // While either fee is missing, the choice is forced back to standard freight. Checking a
        // different button fires this listener again, which finds standard already checked, so no
        // further event follows.
        if (StringUtils.isNull(freightfee) || StringUtils.isNull(unfreightfee)) {
            (((RadioButton) group.findViewById(R.id.freightfee_rbtn))).setChecked(true);
        } else {
            // Example: amountpayable "50.0" and urgent fee "12.0" give freight "12.0" and total
            // "62.0"; pickup sets freight "0.0".
            switch (checkedId) {
                case R.id.onself:
                    tv_freight.setText("0.0");
                    break;
                case R.id.freightfee_rbtn:
                    tv_freight.setText(freightfee);
                    break;
                case R.id.urgentfreightfee_rbtn:
                    tv_freight.setText(unfreightfee);
                    break;
            }
            double amount = Double.parseDouble(list.getAmountpayable()) + Double.parseDouble(tv_freight.getText().toString());
            tv_amount.setText(amount + "");
        }
    }
}
