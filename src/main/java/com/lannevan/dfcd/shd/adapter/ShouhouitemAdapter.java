/*
 * Shows the line items of an order as list rows, one row per item. Each row shows the product
 * name, quantity, price and image, and an after-sale status. The status code decides which of
 * three actions are shown: start after-sale, apply for arbitration, or cancel arbitration. The two
 * arbitration actions post a request through NetUtils and, on a "0" reply code, broadcast a
 * refresh tag on EventBus. The after-sale action opens a popup that stores item details through
 * Util and starts either a partial-return or a whole-order-return screen. All row binding goes
 * from getView into initializeViews, which reads items by position from the shared list.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.vip.BuFengtuiUI;
import com.lannevan.dfcd.shd.ui.vip.ZhengdantuiUI;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ShouhouitemAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Replaced by the constructor argument, so the initial empty list is only the value before
     * construction finishes.
     */
    private List<T> objects = new ArrayList<T>();

    /**
     * Keeps the caller's list by reference, so later edits to it show up after
     * notifyDataSetChanged. Every element must be an OrderDatailsbean.DataBean.ChildrenBean,
     * because initializeViews casts each one and a different type throws ClassCastException.
     */
    public ShouhouitemAdapter(Context context, List objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return (T) objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the index, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled view to hand back. Inflating
        // with a null parent means the XML layout params on the layout's root are not applied.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shouhouitem, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Recycled rows are rebound here, so any view property initializeViews does not set keeps
        // the value from the item the row showed before.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(T object, final ViewHolder holder, final int position) {
        // children is the same list object as objects. The click listeners capture it together
        // with position, so they read whatever element sits at that index when the click happens.
        final List<T> children = objects;
        holder.idShouhouname.setText(((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductname());
        holder.idShouhoushuliang.setText("数量：" + ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductcount());
        // A zero price marks the item as a gift: the price slot shows a gift label and the
        // after-sale button is hidden. A nonzero price leaves the button's visibility for the
        // status branches to decide.
        if (((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductprice() != 0) {
            holder.id_shouhouprice.setText("￥: " + ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductprice() + "");
        }else {
            holder.id_shouhouprice.setText("(赠品)");
            holder.refund_btn.setVisibility(View.GONE);
        }

        // Each status value below sets the label and the visibility of the three action views. No
        // branch handles other values, so such rows keep the text and visibility the row already
        // had.
        final int st = ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getStatus();
        System.out.println("--------------------st----"+st);
        if (st==50) {
            holder.refund_statas.setText("退货申请中");
            holder.refund_btn.setVisibility(View.GONE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
        }else if (st==51) {
            holder.refund_statas.setText("退货审核通过");
            holder.refund_btn.setVisibility(View.GONE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
        }else if (st==52) {
            holder.refund_statas.setText("退货审核不通过");
            holder.refund_btn.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
            // Status 52 is the only case that offers applying for arbitration.
            holder.tv_applyzc.setVisibility(View.VISIBLE);
        } else if (st==59) {
            holder.refund_statas.setText("已退货");
            // INVISIBLE keeps the button's space in the row, unlike GONE in the earlier branches.
            holder.refund_btn.setVisibility(View.INVISIBLE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);

        }else if (st==60) {
            // Status 60 is the only case that offers cancelling arbitration.
            holder.refund_statas.setText("仲裁待处理");
            holder.refund_btn.setVisibility(View.GONE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.VISIBLE);
        }else if (st==61) {
            holder.refund_statas.setText("仲裁已处理");
            holder.refund_btn.setVisibility(View.INVISIBLE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
        }else if (st==62) {
            holder.refund_statas.setText("已取消仲裁");
            holder.refund_btn.setVisibility(View.INVISIBLE);
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
        }else if (st==99) {
            // Status 99 clears the label and shows the after-sale button only for paid items. For
            // example, a price of 0 keeps it hidden, matching the gift rule above.
            holder.refund_statas.setText("");
            holder.tv_applyzc.setVisibility(View.GONE);
            holder.tv_cancal.setVisibility(View.GONE);
            if (((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductprice() != 0) {
                holder.refund_btn.setVisibility(View.VISIBLE);
            } else {
                holder.refund_btn.setVisibility(View.GONE);
            }
        }
        ///申请助仲裁操作处理
        holder.tv_applyzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The endpoint is the host string followed by the sqzc path, both read from
                // resources. The body sends ch 1, the stored token, the line item id as orderid,
                // and type 2.
                String address = context.getResources().getString(R.string.host).concat(context.getResources().getString(R.string.sqzc));
                RequestParams params = new RequestParams();
                params.addBodyParameter("ch", "1");
                params.addBodyParameter("token", Util.getDataOut(context, "token"));
                params.addBodyParameter("orderid", "" + ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getId());
                params.addBodyParameter("type", "2");
                NetUtils.getNetUtils().send(address, params, new NetUtils.NetBack() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // Only reply code "0" gives feedback. Any other code returns without a
                        // message or a refresh.
                        if (result.getCode().equals("0")) {
                            Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
                            // Posts the value 0 under the tag "refreshsh", so a subscriber
                            // registered for that tag can reload the data.
                            EventBus.getDefault().post(0,"refreshsh");
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        ///取消申请助仲裁操作处理
        holder.tv_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request as the apply listener except that the path comes from the qxzc
                // resource.
                String address = context.getResources().getString(R.string.host).concat(context.getResources().getString(R.string.qxzc));
                RequestParams params = new RequestParams();
                params.addBodyParameter("ch", "1");
                params.addBodyParameter("token", Util.getDataOut(context, "token"));
                params.addBodyParameter("orderid", "" + ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getId());
                params.addBodyParameter("type", "2");
                NetUtils.getNetUtils().send(address, params, new NetUtils.NetBack() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        if (result.getCode().equals("0")) {
                            Toast.makeText(context, result.getDesc(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(0,"refreshsh");
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        // A new BitmapUtils is created on every bind. display loads the product image URL into the
        // row's ImageView.
        BitmapUtils utils = new BitmapUtils(context);
        utils.display(holder.idShouhouimg, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductimg());
        holder.refund_btn.setText("申请售后");
        // These single-entry maps are keyed by the row's refund button and rebuilt on each bind.
        // They carry this item's values into the popup listeners below.
        final Map mapId = new HashMap();
        mapId.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getId() + "");
        final Map mapOid = new HashMap();
        mapOid.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrderid() + "");
        final Map mapO = new HashMap();
        mapO.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrdercode());
        //订单时间
        final Map mapTime = new HashMap();
        mapTime.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrderTime());
        //商品名字
        final Map mapName = new HashMap();
        mapName.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductname());
        //商品数量
        final Map mapCount = new HashMap();
        mapCount.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductcount() + "");
        final Map mapUn = new HashMap();
        mapCount.put(holder.refund_btn, ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getUnitcount() + "");
        holder.refund_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View v = LayoutInflater.from(context).inflate(R.layout.popshouhou, null);
                // The popup fills the screen. A background alpha of 80 out of 255 leaves it about
                // 31% opaque, which dims the list behind the three options.
                final PopupWindow pop = new PopupWindow(v, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                v.getBackground().setAlpha(80);
                TextView zhengdan = (TextView) v.findViewById(R.id.id_zhengdan);
                TextView bufen = (TextView) v.findViewById(R.id.id_bufen);
                TextView quxiao = (TextView) v.findViewById(R.id.id_quxiao);
                // Anchoring to the button only supplies the window. Gravity.BOTTOM with zero
                // offsets places the content at the bottom of the screen.
                pop.showAtLocation(holder.refund_btn, Gravity.BOTTOM, 0,0);
                // Return type 2 hides the partial-return option, so only whole-order return and
                // cancel remain.
                if (((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getReturntype() == 2) {
                    bufen.setVisibility(View.GONE);
                } else {
                    bufen.setVisibility(View.VISIBLE);
                }
                bufen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The partial-return values are both saved through Util and sent as intent
                        // extras. num is the received count, not the ordered product count.
                        Util.saveDataInto(context, "returntype", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getReturntype() + "");
                        Util.saveDataInto(context, "name", (String) mapName.get(holder.refund_btn));
                        Util.saveDataInto(context, "num", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getReceivecount() + "");
                        Util.saveDataInto(context, "ot", (String) mapTime.get(holder.refund_btn));
                        Util.saveDataInto(context, "ocode", (String) mapO.get(holder.refund_btn));
                        Util.saveDataInto(context, "mingxiid", (String) mapOid.get(holder.refund_btn));
                        Intent intent = new Intent(context, BuFengtuiUI.class);
                        intent.putExtra("returntype", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getReturntype() + "");
                        intent.putExtra("name", (String) mapName.get(holder.refund_btn));
                        intent.putExtra("num", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getReceivecount() + "");
                        intent.putExtra("time", (String) mapTime.get(holder.refund_btn));
                        intent.putExtra("ocode", (String) mapO.get(holder.refund_btn));
                        // Here orderid carries the line item id. The whole-order path below sends
                        // the parent order id under the same key.
                        intent.putExtra("orderid", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getId() + "");//明细ID
                        intent.putExtra("img", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getProductimg());//图片

                        context.startActivity(intent);
                        // The popup is dismissed only after the activity start has been requested.
                        pop.dismiss();
                    }
                });
                zhengdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.saveDataInto(context, "ot", (String) mapTime.get(holder.refund_btn));
                        Util.saveDataInto(context, "ocode", (String) mapO.get(holder.refund_btn));
                        // tuioid stores the line item id, while the intent's orderid extra below
                        // carries the parent order id.
                        Util.saveDataInto(context, "tuioid", (String) mapId.get(holder.refund_btn));
                        Intent intent = new Intent(context, ZhengdantuiUI.class);
                        intent.putExtra("time", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrderTime());
                        intent.putExtra("code", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrdercode());
                        intent.putExtra("orderid", ((OrderDatailsbean.DataBean.ChildrenBean) children.get(position)).getOrderid() + "");//父订单ID
                        context.startActivity(intent);
                        pop.dismiss();
                    }
                });
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the popup and stores nothing.
                        pop.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Looks up each view once per inflated row so that rebinding avoids repeated findViewById
     * calls. refund_btn is the view with id id_shengqingbt.
     */
    protected class ViewHolder {
        private ImageView idShouhouimg;
        private TextView idShouhouname;
        private TextView idShouhoushuliang,id_shouhouprice;
        private TextView refund_btn,tv_cancal,tv_applyzc;
        private TextView refund_statas;

        public ViewHolder(View view) {
            idShouhouimg = (ImageView) view.findViewById(R.id.id_shouhouimg);
            idShouhouname = (TextView) view.findViewById(R.id.id_shouhouname);
            idShouhoushuliang = (TextView) view.findViewById(R.id.id_shouhoushuliang);
            id_shouhouprice = (TextView) view.findViewById(R.id.id_shouhouprice);
            refund_btn = (TextView) view.findViewById(R.id.id_shengqingbt);
            refund_statas = (TextView) view.findViewById(R.id.refund_statas);
            tv_cancal =(TextView) view.findViewById(R.id.tv_cancalapply);
            tv_applyzc =(TextView) view.findViewById(R.id.tv_zcapply);
        }
    }
}
