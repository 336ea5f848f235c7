/*
 * Builds an arrears slip from an order that the launching intent passes as JSON, together with an
 * image byte array. It fills the header fields, lists the order's child items and totals their
 * quantity and amount. The "flag" extra picks the mode: "1" shows the order's free-pay date
 * read-only, while "2" shows a locally stored code and makes the user pick a repayment date. On
 * confirm, the scroll view's content is drawn to a bitmap and JPEG-encoded. The activity then
 * finishes, returning that image and the date to the caller under result code 13.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.LousSingleAdapter;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description:  欠款单
 */
@ContentView(R.layout.loussingle_activity)
public class LousSingle extends BaseUI {

    @ViewInject(R.id.lv)
    private NoScrollListView listView;

     @ViewInject(R.id.count)
     private TextView productcount;

     @ViewInject(R.id.money)
     private TextView money;

     @ViewInject(R.id.dates)
     private TextView dates;

     @ViewInject(R.id.img)
     private ImageView img;

     @ViewInject(R.id.scrollView)
     private ScrollView scrollView;

     @ViewInject(R.id.ll_qr)
     private LinearLayout ll_qr;

     @ViewInject(R.id.date)
     private EditText ET_Date;

     @ViewInject(R.id.id_queren)
     private TextView id_queren;

     /**
      * Money pattern with exactly two decimals, so 12.5 is shown as "12.50" and 3 as "3.00".
      */
     DecimalFormat df = new DecimalFormat("0.00");

     @ViewInject(R.id.tv_bianhao)
     private TextView tv_bianhao;

     @ViewInject(R.id.tv_name)
     private TextView tv_name;

     @ViewInject(R.id.tv_money)
     private TextView tv_money;

     @ViewInject(R.id.dp_address)
     private TextView dp_address;

     @ViewInject(R.id.dp_name)
     private TextView dp_name;

     @ViewInject(R.id.dp_code)
     TextView dp_code;

     /**
      * Mode taken from the "flag" extra, kept at "1" when that extra is empty. Values other than
      * "1" and "2" show the order's own code, leave the date editable and send no "date" extra on
      * confirm.
      */
     private String flag = "1";
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("欠款单");
    }

    @Override
    protected void prepareData() {
        getData();
    }

    /**
     * Reads every input from the launching intent and fills the injected views in one pass, so it
     * runs from prepareData after the layout is bound.
     */
    private void getData() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        if(!intent.getStringExtra("flag").isEmpty()){
            flag = intent.getStringExtra("flag");
        }
        byte[] bis = intent.getByteArrayExtra("bitmap");
        // The "bitmap" extra is decoded back into an image and shown as is.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        img.setImageBitmap(bitmap);
        Gson gson = new Gson();
        OrderDatailsbean orderDatailsbean = gson.fromJson(data,OrderDatailsbean.class);
        // Mode 2 shows the value stored locally under "odm" in place of the order's code.
        if(flag.equals("2")){
            tv_bianhao.setText(Util.getDataOut(LousSingle.this, "odm"));
        }else {
            tv_bianhao.setText(orderDatailsbean.getData().getCode());
        }
        tv_name.setText(orderDatailsbean.getData().getShopname());
        dp_address.setText("地址：" + orderDatailsbean.getData().getAddress());
        dp_name.setText("店铺：" + orderDatailsbean.getData().getMembername());
        dp_code.setText(orderDatailsbean.getData().getMembercode());

        // Totals come from the child items, not from any order total: count adds quantities and
        // sum adds quantity times unit price. For example, items 2 × 3.50 and 1 × 10.00 give a
        // count of 3 and a sum of 17.00.
        int count = 0;
        double sum = 0.00;
        List<OrderDatailsbean.DataBean.ChildrenBean> list = orderDatailsbean.getData().getChildren();
        for(OrderDatailsbean.DataBean.ChildrenBean childrenBean : list){
            count += childrenBean.getProductcount();
            sum =sum +   childrenBean.getProductcount()* childrenBean.getProductprice();
        }
        productcount.setText("" + count);
        // The same sum appears twice: with the "元" suffix in one view and bare in tv_money.
        money.setText(df.format(sum) + "元");
        tv_money.setText(df.format(sum));
        // The slip is stamped with today's date, not a date from the order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String date = sdf.format(new Date());
        dates.setText("日期："+date);
        LousSingleAdapter lousSingleAdapter = new LousSingleAdapter(LousSingle.this,orderDatailsbean.getData().getChildren());
        listView.setAdapter(lousSingleAdapter);
        // In mode 1 the due date is the order's free-pay timestamp, parsed as "yyyy-MM-dd
        // HH:mm:ss" and cut down to "yyyy-MM-dd". Disabling the field keeps the date picker below
        // from opening.
        if (flag.equals("1")) {
            Date date1 = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date1 = simpleDateFormat.parse(orderDatailsbean.getData().getFreePaydatestr());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String date2 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
            ET_Date.setText(date2);
            ET_Date.setEnabled(false);
        }

        // The picker opens on today's date, and a chosen date is kept in mStringBuilder, which
        // onClick checks in mode 2.
        ET_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Calendar ca = Calendar.getInstance();    //获取当前日期
                new DatePickerDialog(LousSingle.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mStringBuilder = new StringBuffer("");
                        // DatePicker months are zero-based, hence the +1. Month index 2 and day 5
                        // become "-3-5" after the year, with a leading space and no zero padding.
                        mStringBuilder.append(" "+year+"-"+(month+1)+"-"+day);

                        ET_Date.setText(mStringBuilder);
                    }
                },ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }
    /**
     * Stays null until a date is picked, so it also marks whether the user has chosen one.
     */
    private StringBuffer mStringBuilder;//用于显示选择的日期
    @OnClick({ R.id.id_queren})
    private void onClick(View v){
       // Mode 2 cannot confirm without a picked date, while mode 1 carries the fixed date already
       // in the field.
       if(mStringBuilder == null && flag.equals("2")){
            Toast.makeText(LousSingle.this,"请选择还款日期",Toast.LENGTH_SHORT).show();
       }else {
            // The confirm bar is hidden before the capture so it is left out of the image, and the
            // activity finishes right after.
            ll_qr.setVisibility(View.GONE);

            Bitmap bitmap = getBitmapByView(scrollView);

            // The launching intent is reused as the result, so its original extras go back with
            // the new image and date.
            Intent intent = getIntent();
            ByteArrayOutputStream benos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, benos);
            //获得图片的二进制数组
            intent.putExtra("qiankuandan_bitmap",benos.toByteArray() );
            if(flag.equals("1")){
                intent.putExtra("date", ET_Date.getText().toString());
            }else if(flag.equals("2")){
                intent.putExtra("date", mStringBuilder.toString());
            }

            setResult(13, intent);
            finish();
       }
    }
    /**
     * 截取scrollview的屏幕
     * @param scrollView
     * @return bitmap
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取listView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Each direct child gets a white background so the captured area behind the content
            // comes out white.
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        if (scrollView.getWidth() == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            int mScreenWidth = dm.widthPixels;
        }
        // Measuring with UNSPECIFIED in both directions and laying out at the measured size gives
        // getWidth and getHeight below the size of the full content, not just the visible
        // viewport.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scrollView.layout(0, 0, scrollView.getMeasuredWidth(),
                scrollView.getMeasuredHeight());
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas cv = new Canvas(bitmap);
        // Drawing onto a Canvas over the new bitmap renders the whole laid-out view into that
        // bitmap.
        scrollView.draw(cv);
        return bitmap;
    }

}
