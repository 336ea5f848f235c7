/*
 * Shows a payment-success screen. onCreate inflates the layout, and initView binds the views and
 * sends the back arrow and both buttons to onClick. initData then fills in the paid item name and
 * amount from the launching Intent's extras. It keeps the "type" extra in a field because onClick
 * uses it to choose between the 白条 list (status "4") and the order list (type "2"). The other
 * button returns to TabUI, and each navigation finishes this screen.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.mall.OrderList;
import com.lannevan.dfcd.shd.ui.vip.LousList;

import java.text.DecimalFormat;

public class PaySeccessful extends Activity implements View.OnClickListener {
    private TextView tv_zhifu, tv_jine;
    private Button btn_dd, btn_fh;
    private ImageView img_back;
    private TextView title,tv_btts;
    /**
     * Formats amounts with exactly two decimals, so 12.5 becomes "12.50" and 8 becomes "8.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private String type = "正常";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payseccessful);
        initView();
        initData();
        MyApplication.getInstance().addActivity(this);
    }

    private void initView() {
        tv_zhifu = (TextView) findViewById(R.id.pas_zf);
        tv_jine = (TextView) findViewById(R.id.pas_je);
        btn_dd = (Button) findViewById(R.id.pays_dd);
        btn_fh = (Button) findViewById(R.id.pays_fh);
        title = (TextView) findViewById(R.id.title);
        img_back = (ImageView) findViewById(R.id.back);
        tv_btts = (TextView) findViewById(R.id.tv_btts);

        btn_dd.setOnClickListener(this);
        btn_fh.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            String name = intent.getStringExtra("name");
            String money = intent.getStringExtra("money");
            type = intent.getStringExtra("type");
            if (type.equals("白条")){
                // The extra notice view is made visible only for the 白条 type; other types leave
                // the visibility set in the layout.
                tv_btts.setVisibility(View.VISIBLE);
            }
            title.setText("支付成功");
            tv_zhifu.setText(name);
            // Exceptions from here on, such as a "money" string that is not a number, are caught
            // below and printed, so the amount view keeps its layout text.
            double m =Double.valueOf(money);
            tv_jine.setText(""+df.format(m));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pays_dd:
                if (type.equals("白条")){
                    Intent intent = new Intent(PaySeccessful.this, LousList.class);
                    intent.putExtra("status","4");
                    startActivity(intent);
                    // Finishing right after starting the next screen takes the success page off
                    // the back stack, so pressing back from the list does not come here again.
                    finish();
                }else {
                    Intent intent = new Intent(PaySeccessful.this, OrderList.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    finish();
                }

                break;
            case R.id.pays_fh:
                Intent intent1 = new Intent(PaySeccessful.this, TabUI.class);
                startActivity(intent1);
                finish();
                break;
        }

    }
}
