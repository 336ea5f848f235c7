/*
 * Shows the details of a points order. prepareData fills the views straight from Intent extras
 * supplied by the starting screen and maps the status code to a label, with no network call.
 * get_Info posts the ptorderid extra to the getptorderinfo endpoint and fills the same views from
 * the Gson-parsed reply. It builds the address from province, city, area and street parts. Both
 * paths use the same status mapping.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.PtorderInfoBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

// 积分订单详情
@ContentView(R.layout.ptorderinfo)
public class PtorderInfoDetails extends BaseUI {
  @ViewInject(R.id.ptorder_no)
  TextView order_no;// 订单号码
  @ViewInject(R.id.ptorder_statas)
  TextView order_statas;// 订单状态
  @ViewInject(R.id.ptname)
  TextView name;// 收货人
  @ViewInject(R.id.ptphone)
  TextView phone;// 收货人电话
  @ViewInject(R.id.ptaddress)
  TextView address;// 收货人地址
  @ViewInject(R.id.id_gongyingshangname)
  private TextView tv_gys;//供应商名称
  @ViewInject(R.id.ptorder_kd)
  TextView order_kd;// 快递
  @ViewInject(R.id.img_ptorder)
  ImageView img_ptorder; // 商品图片
  @ViewInject(R.id.tv_ptorder_name)
  TextView tv_ptorder_name;// 商品名称
  @ViewInject(R.id.tv_ptorder_sum)
  TextView tv_ptorder_sum; // 商品数量
  @ViewInject(R.id.tv_ptorder_price)
  TextView tv_ptorder_price; // 商品积分
  @ViewInject(R.id.end_time)
  TextView end_time; // 下单时间
  @ViewInject(R.id.order_count)
  TextView count; // 商品总件数

  @ViewInject(R.id.ptorder_pay)
  TextView order_pay;// 支付方式
  @ViewInject(R.id.order_reason)
  TextView order_reason;// 退款原因
  @ViewInject(R.id.tv_youhui)
  TextView order_yy; // 优惠
  @ViewInject(R.id.all_price)
  TextView all_price; // 总计
  @ViewInject(R.id.tv_ptsay)
  TextView tv_say;
  /**
   * Read from the "ptorderid" extra in setControlBasis; only get_Info sends it.
   */
  String ptorderid;
  private MyProcessDialog dialog;
  @Override
  protected void back() {
    finish();
  }

  @Override
  protected void setControlBasis() {
    MyApplication.getInstance().addActivity(this);
    setTitle("积分订单详情");
    // prepareData calls show on this dialog, so it must be created before prepareData runs.
    dialog=new MyProcessDialog(this);
    ptorderid = getIntent().getStringExtra("ptorderid");
  }

  @Override
  protected void prepareData() {
    // Shown and dismissed within this method with no asynchronous step in between, since every
    // value comes from the Intent.
    dialog.show();
    order_no.setText(getIntent().getStringExtra("code"));
    name.setText(getIntent().getStringExtra("name"));
    phone.setText(getIntent().getStringExtra("phone"));
    // The extra key is "addrss" as written; a caller that puts the address under another key
    // leaves this view empty.
    address.setText(getIntent().getStringExtra("addrss"));
    tv_ptorder_name.setText(getIntent().getStringExtra("pname"));
    // The same "pnum" extra feeds both the quantity and the total count, e.g. "2" gives "x2" and
    // "共2件商品".
    tv_ptorder_sum.setText("x"+getIntent().getStringExtra("pnum"));
    tv_ptorder_price.setText(getIntent().getStringExtra("points") + "积分");
    end_time.setText("下单时间" + getIntent().getStringExtra("time"));
    count.setText("共" + getIntent().getStringExtra("pnum") + "件商品");
    tv_say.setText(getIntent().getStringExtra("say"));
    MyApplication.bitmapUtils.display(img_ptorder,
        getIntent().getStringExtra("img"));
    String status=getIntent().getStringExtra("status");
    // Status "1", "2" and "3" map to awaiting shipment, awaiting receipt and completed; any other
    // value leaves the label as the layout set it.
    if (status.equals("1")) {
      order_statas.setText("待发货");
    }else if (status.equals("2")) {
      order_statas.setText("待收货");
    }else if (status.equals("3")) {
      order_statas.setText("已完成");
    }
    dialog.dismiss();
  }

  private void get_Info() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("token", Util.getDataOut(this, "token"));
    params.addBodyParameter("ch", "1");
    params.addBodyParameter("ptorderid", ptorderid);
    String url = getResources().getString(R.string.host)
        .concat(getString(R.string.getptorderinfo));
    // Uses the shared HttpUtils held by MyApplication rather than creating a new one.
    MyApplication.hp.send(HttpRequest.HttpMethod.POST, url, params,
        new RequestCallBack<String>() {

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
              String message = responseInfo.result.toString();
              Gson gson = new Gson();
              final PtorderInfoBean bean = gson.fromJson(message,
                  PtorderInfoBean.class);
              order_no.setText(bean.getData().getOrdernum());
              name.setText(bean.getData().getReceivename());
              phone.setText(bean.getData().getReceivetel());
              // The parts are joined with no separator, so province, city, area and street run
              // together as one string.
              address.setText(bean.getData().getProvincename()
                  + bean.getData().getCityname()
                  + bean.getData().getAreaname() + bean.getData().getAddress());
              tv_ptorder_name.setText(bean.getData().getProductname());
              tv_ptorder_sum.setText("x"+bean.getData().getProductcount());
              tv_ptorder_price
                  .setText(bean.getData().getPoints() + "积分");
              end_time.setText("下单时间"
                  + bean.getData().getCreatetime());
              count.setText("共" + bean.getData().getProductcount()
                  + "件商品");
              tv_say.setText(bean.getData().getRemark());
              MyApplication.bitmapUtils.display(img_ptorder, bean.getData()
                  .getProductimg());
              // Appending "" turns whatever type getStatus returns into text, so a numeric 2
              // becomes "2" and matches the same mapping as prepareData.
              String status=bean.getData().getStatus()+"";
              if (status.equals("1")) {
                order_statas.setText("待发货");
              }else if (status.equals("2")) {
                order_statas.setText("待收货");
              }else if (status.equals("3")) {
                order_statas.setText("已完成");
              }
            } catch (JsonSyntaxException e) {
              e.printStackTrace();
            }
          }

          // A failed request changes nothing on screen.
          @Override
          public void onFailure(HttpException arg0, String arg1) {

          }
        });

  }

}
