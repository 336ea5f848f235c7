/*
 * Handles both adding and editing a shipping address. prepareData reads the "mFlag" extra: "true"
 * fills the form, region, codes, record id and default flag from the intent and targets the
 * updateAddr endpoint, and anything else targets addReceiverAddr. Tapping the region field opens
 * AddressActivity, and its result fills the six region fields. Submitting posts the token, the
 * channel, the region, the validated name, phone and detail address, the default flag and, when
 * editing, the id to the chosen url. On success it shows the server's description and closes.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

/**
 * ‘Vip’的收货地址编辑
 */
@ContentView(R.layout.vip_setaddress)
public class SetAddress extends BaseUI {

    @ViewInject(R.id.title)
    private TextView title;
    // 姓名
    @ViewInject(R.id.address_et_name)
    private EditText address_et_name;
    // 手机号
    @ViewInject(R.id.address_et_phone)
    private EditText address_et_phone;
    // 地址
    @ViewInject(R.id.address_et_address)
    private EditText address_et_address;
    // 详细地址
    @ViewInject(R.id.address_et_moreaddress)
    private EditText address_et_moreaddress;
    @ViewInject(R.id.setaddress_btn)
    private Button setaddress_btn;
    @ViewInject(R.id.setaddress_rb)
    private RadioButton setaddress_rb;
    /**
     * Province, city and area names, sent as provinceName, cityName and areaName and joined with
     * '-' for display.
     */
    private String str_p;
    private String str_c;
    private String str_a;
    /**
     * Region codes matching the three names above, sent as provinceCode, cityCode and areaCode.
     */
    private String str_pcode;
    private String str_ccode;
    private String str_acode;
    /**
     * Endpoint set once in prepareData, the update URL when editing and the add URL otherwise, and
     * used by every submit.
     */
    private String url;
    /**
     * Record id, set only in edit mode and posted only in edit mode.
     */
    private String id;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        title.setText(getIntent().getStringExtra("title_address"));
        // Without focus the keyboard never opens, so the field behaves like a button whose tap
        // runs Click and opens the picker.
        address_et_address.setFocusable(false);
    }

    @Override
    protected void prepareData() {
        try {
            if (getIntent().getStringExtra("mFlag").equals("true")) {
                address_et_name.setText(getIntent().getStringExtra("name"));
                address_et_phone.setText(getIntent().getStringExtra("mobile"));
                address_et_address.setText(getIntent().getStringExtra("address"));
                address_et_moreaddress.setText(getIntent().getStringExtra("moreaddress"));
                str_p = getIntent().getStringExtra("str_p");
                str_c = getIntent().getStringExtra("str_c");
                str_a = getIntent().getStringExtra("str_a");
                str_pcode = getIntent().getStringExtra("str_pcode");
                str_ccode = getIntent().getStringExtra("str_ccode");
                str_acode = getIntent().getStringExtra("str_acode");
                id = getIntent().getStringExtra("id");
                // Only the string "1" checks the default radio, and any other value leaves it
                // unchecked.
                if (getIntent().getStringExtra("isDefault").equals("1")) {
                    setaddress_rb.setChecked(true);
                } else {
                    setaddress_rb.setChecked(false);
                }
                url = getResources().getString(R.string.host).concat(getResources().getString(R.string.updateAddr));
            } else {
                url = getResources().getString(R.string.host).concat(getResources().getString(R.string.addReceiverAddr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.address_et_address)
    private void Click(View v) {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(new Intent(SetAddress.this, AddressActivity.class), 1);


    }

    @OnClick(R.id.setaddress_btn)
    private void onClick(View v) {

        // The region names and codes are added as they stand, with no check that a region was
        // picked.
        RequestParams params = new RequestParams();

        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("provinceCode", str_pcode);
        params.addBodyParameter("cityCode", str_ccode);
        params.addBodyParameter("areaCode", str_acode);

        params.addBodyParameter("provinceName", str_p);
        params.addBodyParameter("cityName", str_c);
        params.addBodyParameter("areaName", str_a);

        // Name, phone and detail address are checked in that order, and the first blank one shows
        // its toast and returns before any request. Trimming is only for the check, so " Li " is
        // accepted and sent with its spaces, while "   " is rejected.
        if (address_et_name.getText().toString().trim().isEmpty()) {
            makeText("姓名不能为空");
            return;
        } else {
            params.addBodyParameter("name", address_et_name.getText().toString());
        }
        if (address_et_phone.getText().toString().trim().isEmpty()) {
            makeText("手机号不能为空");
            return;
        } else {
            params.addBodyParameter("mobile", address_et_phone.getText().toString());
        }
        if (address_et_moreaddress.getText().toString().trim().isEmpty()) {
            makeText("详细地址不能为空");
            return;
        } else {
            // The detail text goes under the key "address", apart from the region names and codes.
            params.addBodyParameter("address", address_et_moreaddress.getText().toString());
        }
        if (setaddress_rb.isChecked()) {
            params.addBodyParameter("isDefault", "1");
        } else {
            params.addBodyParameter("isDefault", "0");
        }
        // Uses the same mFlag test as prepareData, so the id is sent only when the update URL was
        // chosen.
        if (getIntent().getStringExtra("mFlag").equals("true")) {
            params.addBodyParameter("id",id);
        }
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean basebean) {
                try {
                    BaseBean bean = basebean;
                    // The server's description is shown, and finish returns to the previous
                    // screen.
                    Toast.makeText(SetAddress.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/SetAddress/OnClick/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                // The form stays open with its input, so the user can submit again.
                makeText(msg);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                if (data.getStringExtra("acode").equals("")) return; // cancelled: the region already chosen stays
                str_p = data.getStringExtra("pname");
                str_c = data.getStringExtra("cname");
                str_a = data.getStringExtra("aname");
                str_pcode = data.getStringExtra("pcode");
                str_ccode = data.getStringExtra("ccode");
                str_acode = data.getStringExtra("acode");
                // The visible text changes only when all six values are non-empty. For example,
                // names "A", "B" and "C" display as "A-B-C".
                if (str_p.equals("") || str_c.equals("") || str_a.equals("") || str_pcode.equals("") || str_ccode.equals("") || str_acode.equals("")) {

                } else {
                    address_et_address.setText(str_p + '-' + str_c + '-' + str_a);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogHandle.error("Log", "", e, "/SetAddress/onActivityResult/");
            }
        }
    }
}
