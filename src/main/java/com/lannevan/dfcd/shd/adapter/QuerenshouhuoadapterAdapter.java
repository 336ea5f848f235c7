/*
 * Fills one list row per order line item with its name, packaging, ordered quantity, price, image
 * and status, and sets an editable quantity that starts at the ordered count or at zero when the
 * item is out of stock. The constructor stores the row list and a mode string. getView reuses a
 * ViewHolder kept as the row's tag and passes each position to initializeViews. initializeViews
 * reads the whole list as OrderDatailsbean.DataBean.ChildrenBean items, and the mode string
 * decides whether the quantity can be edited and which of the quantity box and the status label is
 * shown.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.beans.ShouHuoBean;
import com.lannevan.dfcd.shd.utils.other.OrderStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuerenshouhuoadapterAdapter<T> extends BaseAdapter {
   private List<T> objects = new ArrayList<T>();
   private BitmapUtils bitmapUtils = new BitmapUtils();
   private Context context;
   private LayoutInflater layoutInflater;
   private int id;
   private String str;
   private List<JSONObject> list;
   private String num;
   List<ShouHuoBean> csBean;
   private TextView bt_qeren;
   private List<OrderDatailsbean.DataBean.ChildrenBean> children;
   private String type;

   /**
    * The list is stored by reference and is not copied, and it must hold ChildrenBean items
    * because initializeViews casts it to that type; type must be non-null, since it is compared
    * with equals on every bind.
    */
   public QuerenshouhuoadapterAdapter(Context context, List objects,String type) {
      this.context = context;
      layoutInflater = LayoutInflater.from(context);
      this.objects = objects;
      this.type = type;
   }


   public List<T> getObjects() {
      return objects;
   }

   @Override
   public int getCount() {
      return objects.size();
   }

   @Override
   public T getItem(int position) {
      return objects.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, final ViewGroup parent) {

      if (convertView == null) {
         convertView = layoutInflater.inflate(R.layout.querenshouhuoadapter, null);
         convertView.setTag(new ViewHolder(convertView));
      }

      initializeViews((T) this.getItem(position), (ViewHolder) convertView.getTag(), position);
      return convertView;
   }

   private void initializeViews(final T object, final ViewHolder holder, final int position) {
      if(type.equals("2")) { //不允许修改数量
         holder.edit_num.setEnabled(false);
      }
       // The raw element type T is set aside here: each bind reads the items as ChildrenBean, so
       // any other element type fails at the first getter call.
       children = (List<OrderDatailsbean.DataBean.ChildrenBean>) objects;
       holder.tv_baozhuang.setText("包装: "+children.get(position).getUnitvalue()+" , 数量: "+ children.get(position).getUnitcount());
       holder.tvOrderName.setText(children.get(position).getProductname());
       holder.tvOrderSum.setText("订货: "+children.get(position).getProductcount()+children.get(position).getUnitvalue());
       int num = children.get(position).getProductcount();
       holder.tvOrderPrice.setText("￥" + children.get(position).getProductprice());
       // An empty image path shows the bundled zanwu drawable, and any other path is loaded by
       // BitmapUtils into the same ImageView.
       if (children.get(position).getProductimg().equals("")) {
          holder.imgOrder.setImageResource(R.drawable.zanwu);
       } else {
          bitmapUtils.display(holder.imgOrder, children.get(position).getProductimg());
       }
       int status = children.get(position).getStatus();
       // Items in the pending-receipt child status show the quantity box and hide the status text.
       // Otherwise mode "3" keeps the box visible and relabels it, and every other mode hides the
       // box and shows the text mapped from the numeric status.
       if(status==OrderStatus.orderschildtatus.待收货.getValue()){
              holder.idShishouLl.setVisibility(View.VISIBLE);
          holder.tv_status.setVisibility(View.GONE);
       }else{
          if(type.equals("3")){
             holder.idShishouLl.setVisibility(View.VISIBLE);
             holder.idShishou.setText("销售:");
          }else {
             holder.idShishouLl.setVisibility(View.GONE);
             holder.tv_status.setVisibility(View.VISIBLE);
             holder.tv_status.setText(OrderStatus.StatusIdToShowText(String.valueOf(status)));
          }
       }
       if(children.get(position).getProductprice()<=0){
          holder.tvOrderPrice.setText(Html.fromHtml("<font color='red'>赠品</font>"));
       }
       // Both branches set the quantity text and the marker visibility, so a recycled row never
       // keeps the previous item's values; out-of-stock items start at 0 and the others start at
       // their ordered count.
       if(children.get(position).isIsOOSFlag()){
          holder.tv_no_goods.setVisibility(View.VISIBLE);
          holder.tv_no_goods.setText("(缺货)");
          holder.edit_num.setText("0");
       }else{
          holder.tv_no_goods.setVisibility(View.GONE);
          holder.edit_num.setText(""+children.get(position).getProductcount());
       }
   }


   /**
    * Resolves the row's child views once per inflated layout, so that rebinding a recycled row
    * avoids repeated findViewById calls.
    */
   protected class ViewHolder {
      private ImageView imgOrder;
      private LinearLayout idItemLl;
      private TextView tvOrderName;
      private TextView tvOrderPrice;
      private LinearLayout idShishouLl;
      private TextView idShishou;
      private EditText edit_num;
      private TextView tvOrderSum;
      private TextView tv_no_goods;
      private final TextView tv_baozhuang;
      private TextView tv_unitcount;
      private TextView tv_status;

      public ViewHolder(View view) {
         idItemLl = (LinearLayout) view.findViewById(R.id.id_item_ll);
         imgOrder = (ImageView) view.findViewById(R.id.img_order);
         tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
         tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
         idShishouLl = (LinearLayout) view.findViewById(R.id.id_shishou_ll);
         idShishou = (TextView) view.findViewById(R.id.id_shishou);
         edit_num = (EditText) view.findViewById(R.id.edit_num);
         tvOrderSum = (TextView) view.findViewById(R.id.tv_order_sum);
         tv_status = (TextView) view.findViewById(R.id.tv_status);
         tv_no_goods = (TextView) view.findViewById(R.id.tv_no_goods);
         tv_baozhuang = (TextView) view.findViewById(R.id.tv_baozhuang);
         tv_unitcount = (TextView) view.findViewById(R.id.tv_unitcount);
      }

   }

   /**
    * Declares a callback that receives a single order child item.
    */
   public interface childrenInterface{
      void callbackChildren(OrderDatailsbean.DataBean.ChildrenBean child);
   }

}
