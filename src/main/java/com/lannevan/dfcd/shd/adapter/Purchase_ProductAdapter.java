/*
 * Renders the SKU rows of one shop: name, price, count, minimum and maximum, stock, spec text and
 * image, plus a checkbox, plus and minus buttons and an editable count. Every control writes into
 * the SKU bean for its row and calls back into PurchaseOrderActivity: changeCount for typed
 * counts, add for button steps, and checkAll and sunMoney after selection changes. Selection rolls
 * upward. When all of this shop's SKUs are selected the shop at storePosition becomes selected,
 * and when all shops are selected select-all is turned on. The parent shop adapter is then
 * redrawn.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.PurchaseOredeBean;
import com.lannevan.dfcd.shd.ui.NearShopWebUI;
import com.lannevan.dfcd.shd.ui.vip.PurchaseOrderActivity;
import com.lannevan.dfcd.shd.utils.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class Purchase_ProductAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> list;

    /**
     * Maps a row position to the checkbox of the latest view inflated for it; exposed through
     * getHashMap and setHashMap.
     */
    private HashMap<Integer, CheckBox> hashMap = new HashMap<Integer, CheckBox>();
    private BitmapUtils bitmapUtils = new BitmapUtils();
    /**
     * Overwritten on every getView, so it only ever holds the holder of the row built last.
     */
    private ViewHolder holder = null;
    private PurchaseAdapter adapter;
    /**
     * Index of this shop in the parent adapter's list, used to update the shop's selection.
     */
    private int storePosition;
    private PurchaseOrderActivity context;


    public Purchase_ProductAdapter(PurchaseOrderActivity context, List<PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean> list, PurchaseAdapter adapter, int i) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.adapter = adapter;
        this.storePosition = i;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean data = list.get(position);
        // A new view is inflated on every call and convertView is ignored, so listeners are always
        // bound to a fresh view.
        View view = inflater.inflate(R.layout.purchase_two_item, null);
        holder = new ViewHolder();
        holder.cb_select = (CheckBox) view.findViewById(R.id.shopcar_two_item_cb);
        holder.tv_content = (TextView) view.findViewById(R.id.shopcar_two_item_tv);
        holder.tv_price = (TextView) view.findViewById(R.id.shopcar_two_item_price);
        holder.tv_count = (TextView) view.findViewById(R.id.count);
        holder.tv_add = (TextView) view.findViewById(R.id.tv_num_add);
        holder.tv_del = (TextView) view.findViewById(R.id.tv_num_del);
        holder.iv_img = (ImageView) view.findViewById(R.id.shopcar_two_item_iv);
        holder.counts_et = (EditText) view.findViewById(R.id.counts_et);

        holder.tv_activity = (TextView) view.findViewById(R.id.tv_activity); //规格
        holder.tv_lm = (TextView) view.findViewById(R.id.tv_lm);  //起购量
        holder.tv_stock = (TextView) view.findViewById(R.id.tv_stock);//当前库存


        view.setTag(holder);
        //设置输入框可以获取焦点
        holder.counts_et.setFocusable(true);
        holder.counts_et.setFocusableInTouchMode(true);
        final DecimalFormat df = new DecimalFormat("0.00");
        hashMap.put(position, holder.cb_select);
        holder.tv_content.setText(data.getName());
        // The "0.00" pattern always shows two decimals, for example 12.5 as "12.50".
        holder.tv_price.setText(df.format(data.getPrice()));
        holder.tv_count.setText(String.valueOf(data.getCount()));
        //输入框数据设置
        if (data.getLimitcount() < data.getCount()) {
            holder.counts_et.setText(String.valueOf(data.getCount()));
        } else {
            holder.counts_et.setText(String.valueOf(data.getLimitcount()));
        }

        // Clamps the count to stock: with count 5 and stock 3 the field shows 3 and the bean's
        // count becomes 3.
        if (data.getStock() < data.getCount()) {
            holder.counts_et.setText(String.valueOf(data.getStock()));
            data.setCount(data.getStock());
        } else {
            holder.counts_et.setText(String.valueOf(data.getCount()));
        }
        holder.cb_select.setChecked(data.getIsselected());

        holder.tv_lm.setText("最小购买量: " + data.getLimitcount() + " ，最大购买量: " + data.getMaxcount());
        holder.tv_stock.setText("库存: " + data.getStock());
        holder.tv_activity.setText(data.getSpecsinfo());  //规格


        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
        // Asks BitmapUtils not to show the original-size bitmap for this image.
        bigPicDisplayConfig.setShowOriginal(false);
        bitmapUtils.display(holder.iv_img, data.getImg(), bigPicDisplayConfig);


        Boolean select = holder.cb_select.isChecked();

        // Only the IME done action is handled; other actions return false and fall through to
        // default handling.
        holder.counts_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String textString = v.getText().toString();
                    // Empty text means 0, and text that is not an int makes parseInt throw; the
                    // typed value is not checked against stock or limits here.
                    int count = TextUtils.isEmpty(textString) ? 0 : Integer.parseInt(textString);
                    data.setCount(count);
                    v.setText(textString);
                    // Returning true afterwards marks the done action as consumed.
                    context.changeCount(data.getId(), count); //修改数量
                    handled = true;
                }
                return handled;
            }
        });

        holder.cb_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Boolean checked = ((CheckBox) v).isChecked();
                // The new state is stored on the SKU before the roll-up loops read it.
                data.setIsselected(checked);
                Boolean hasUncheckeds = false;
                //判断是否所有的子菜单都选中了。
                for (PurchaseOredeBean.DataBean.ShopsBean.SkuscdBean item : list) {
                    // For SKUs [true, true] the shop becomes selected; a single false clears it
                    // and ends the loop.
                    if (!item.getIsselected()) {
                        hasUncheckeds = false;
                        //若未全部选中则将店铺状态变为false
                        adapter.getList().get(storePosition).setIsselected(false);
                        break;
                    }
                    hasUncheckeds = true;
                }
                if (hasUncheckeds) {
                    adapter.getList().get(storePosition).setIsselected(true);
                }
                //若全部选中。将全部全选状态变为true
                Boolean hasUnchecked = false;
                // Same roll-up one level higher: the first unselected shop turns select-all off,
                // and an empty shop list changes nothing.
                for (PurchaseOredeBean.DataBean.ShopsBean item1 : adapter.getList()) {
                    if (!item1.getIsselected()) {
                        hasUnchecked = false;
                        context.checkAll(false);
                        break;
                    }
                    hasUnchecked = true;
                }
                if (hasUnchecked) {
                    context.checkAll(true);
                }
                if (checked) {
                } else {
                }
                // The parent adapter is redrawn, not this one, so the shop checkbox reflects the
                // roll-up.
                context.sunMoney();
                adapter.notifyDataSetChanged();
            }
        });

        holder.tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = data.getCount();
                // An increase is refused when the count already reaches stock or a maxcount other
                // than 0, which means no limit. For example, maxcount 10 with count 10 shows the
                // limit toast.
                if (count >= data.getStock()) {
                    Toast.makeText(context, "商品库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data.getMaxcount() != 0 && count >= data.getMaxcount()) {
                    Toast.makeText(context, "商品数量最多为" + data.getMaxcount() + "件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The activity receives the new count, not the step, before the bean is updated
                // and the rows redrawn.
                count = count + 1;
                int cid = data.getId();
                context.add(cid, count);
                data.setCount(count);
                notifyDataSetChanged();
            }
        });

        holder.tv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = data.getCount();
                // Only an exact match with limitcount is refused with a toast; with limit 2 and
                // count 2 the toast shows, and a count of 1 or less is left silently.
                if (count == data.getLimitcount()) {
                    Toast.makeText(context, "商品数量最少为" + data.getLimitcount() + "件！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (count <= 1) {
                    return;
                }
                count = count - 1;
                int cid = data.getId();
                // The same add call as the plus button, carrying the decreased count.
                context.add(cid, count);
                data.setCount(count);
                notifyDataSetChanged();
            }
        });

        holder.iv_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NearShopWebUI.class);
                // Opens the bundled product page with the SKU id, ch=1 and the stored token as
                // query parameters.
                intent.putExtra("url", "file:///android_asset/" + "h5/ProductDetails.html?sid=" + data.getSkuid() + "&ch=1" + "&token=" + Util.getDataOut(context, "token"));
                context.startActivity(intent);
            }
        });


        return view;
    }

    public HashMap<Integer, CheckBox> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<Integer, CheckBox> hashMap) {
        this.hashMap = hashMap;
    }

    /**
     * Views of one SKU row; a new instance is made for every getView.
     */
    public class ViewHolder {
        CheckBox cb_select;
        TextView tv_content;
        TextView tv_price;
        TextView tv_count;
        EditText counts_et;

        TextView tv_add;
        TextView tv_del;
        ImageView iv_img;
        TextView tv_activity;
        TextView tv_lm;
        TextView tv_stock;
    }

}
