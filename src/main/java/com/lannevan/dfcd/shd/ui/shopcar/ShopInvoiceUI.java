/*
 * Collects invoice choices for an order and returns them to the caller as a ShopInvoiceFinishBean
 * under "res" with result code 1. prepareData sets up the list adapter, fetches the saved invoice
 * titles and wires the two radio groups. The title group shows or hides the company-name field,
 * and the content group copies the checked button's text into str. ok, bound to the confirm
 * button, reads those states. A personal invoice gets type 个人 with str as info; a company invoice
 * also needs a non-empty trimmed company name, which becomes the title.
 */
package com.lannevan.dfcd.shd.ui.shopcar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.mutils.utils.Utils;
import com.lidroid.mutils.views.MyListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.ShopcarConLVAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.ShopInvoiceBean;
import com.lannevan.dfcd.shd.beans.ShopInvoiceFinishBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.shopinvoice)
public class ShopInvoiceUI extends BaseUI {

    @ViewInject(R.id.shopinvoice_tv)
    private EditText shopinvoice_et;

    @ViewInject(R.id.shopcarcon_mlv)
    private MyListView mlv;

    @ViewInject(R.id.invoice_rise_rg)
    private RadioGroup invoice_rise_rg;
    @ViewInject(R.id.invoice_personal_rb)
    private RadioButton invoice_personal_rb;
    @ViewInject(R.id.invoice_company_rb)
    private RadioButton invoice_company_rb;

    @ViewInject(R.id.invoice_con_rg)
    private RadioGroup invoice_con_rg;
    @ViewInject(R.id.invoice_computer_rg)
    private RadioButton invoice_computer_rg;
    @ViewInject(R.id.invoice_detailed_rb)
    private RadioButton invoice_detailed_rb;
    @ViewInject(R.id.invoice_supplies_rb)
    private RadioButton invoice_supplies_rb;
    @ViewInject(R.id.invoice_office_rb)
    private RadioButton invoice_office_rb;
    /**
     * Content text sent as info; this default is used until the content group reports a checked
     * change.
     */
    private String str="电脑配件";

    /**
     * Replaced whole by each title reply; the item click handler indexes this field, so it has to
     * be the same list that was given to the adapter.
     */
    private List<ShopInvoiceBean> list;
    private ShopcarConLVAdapter<ShopInvoiceBean> mAdapter;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("发票信息");
    }

    @Override
    protected void prepareData() {
        list=new ArrayList<>();
        mAdapter=new ShopcarConLVAdapter<ShopInvoiceBean>();
        mlv.setAdapter(mAdapter);
        getInvoiceTitle();

        // Tapping a saved title only shows its text in a toast; it does not fill the company-name
        // field.
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                makeText(list.get(position).getTitle());

            }
        });

        invoice_rise_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == invoice_company_rb.getId()) {
                    shopinvoice_et.setVisibility(View.VISIBLE);
                }
                if (checkedId== invoice_personal_rb.getId()){
                    // INVISIBLE hides the name field but keeps its layout space, so the rows below
                    // do not shift when the title type changes.
                    shopinvoice_et.setVisibility(View.INVISIBLE);

                }
            }
        });


        invoice_con_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch copies the label of the newly checked button, so checking
                // invoice_office_rb sets str to that button's displayed text.
                if (checkedId == invoice_computer_rg.getId()) {
                    str=invoice_computer_rg.getText().toString();
                }
                if (checkedId == invoice_detailed_rb.getId()) {
                    str=invoice_detailed_rb.getText().toString();
                }
                if (checkedId == invoice_supplies_rb.getId()) {
                    str=invoice_supplies_rb.getText().toString();
                }
                if (checkedId == invoice_office_rb.getId()) {
                    str=invoice_office_rb.getText().toString();
                }
            }
        });

    }

    @OnClick({R.id.shopinvoice_btn})
    private void ok(View view){
        ShopInvoiceFinishBean finishBean=new ShopInvoiceFinishBean();
        Intent intent=getIntent();
        // If neither title button is checked, neither branch runs and the screen stays open
        // without a result.
        if (invoice_personal_rb.isChecked()){
            finishBean.setType("个人");
            finishBean.setInfo(str);
            // No title is set for a personal invoice, so the caller gets only the type and info.
            intent.putExtra("res",finishBean);
            System.out.println(finishBean.toString());
            setResult(1,intent);
            finish();
        }
        else if (invoice_company_rb.isChecked()){
            // An empty or whitespace-only name shows a toast and returns before setResult, so the
            // screen stays open.
            if (TextUtils.isEmpty(shopinvoice_et.getText().toString().trim())){
                makeText("单位名称未填写");
                return;
            }
            finishBean.setType("单位");
            finishBean.setTitle(shopinvoice_et.getText().toString().trim());
            finishBean.setInfo(str);
            System.out.println(finishBean.toString());
            intent.putExtra("res",finishBean);
            // Result code 1 marks an invoice result; the launching Intent is reused, so its
            // original extras travel back as well.
            setResult(1,intent);
            finish();
        }

    }

    private void getInvoiceTitle() {
        RequestParams params=new RequestParams();
        params.addBodyParameter("ch",String.valueOf(1));
        params.addBodyParameter("token",Util.getDataOut(this, "token"));
        // POSTs ch=1 and the stored token to the host resource plus the fptitle path through
        // NetUtils, which delivers a BaseBean.
        String url = getResources().getString(R.string.host).concat(getString(R.string.fptitle));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                try{
                    // fastjson parses the data string as an array of ShopInvoiceBean; the new list
                    // replaces the field before the adapter gets it, so clicked positions and rows
                    // stay aligned.
                    list= JSONArray.parseArray(bean.getData(), ShopInvoiceBean.class);
                    mAdapter.setList(list);
                    Utils.getUtils().dismissDialog();
                }catch (Exception e){
                    // Parse or adapter errors are printed and logged under ShopCar with this
                    // method's path.
                    e.printStackTrace();
                    LogHandle.error("ShopCar","",e,"ShopInvoiceUI/getInvoiceTitle/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
                makeText(error);
                // Dismisses the Utils dialog on failure too, after the error text is shown.
                Utils.getUtils().dismissDialog();
            }
        });
    }
}
