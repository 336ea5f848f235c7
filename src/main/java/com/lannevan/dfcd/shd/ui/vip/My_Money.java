/*
 * Shows the user's wallet: the balance from the queryassets endpoint, a paged list of finance
 * records, and a withdrawal dialog. onCreate injects the views, requests the balance and the first
 * page, then wires the pull-to-refresh frame. Pulling down resets pageindex to 1 and reloads both;
 * pulling up increments pageindex and appends the next page. The balance kept in yu_e is the limit
 * the withdrawal dialog checks before it posts a txapply request. The record list and its adapter
 * are rebuilt on page 1 and extended on later pages, and pageindex is stepped back when a later
 * page fails.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.FinanceAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.FinanceBean;
import com.lannevan.dfcd.shd.beans.QXDDBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.utils.MoneyDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.MyProcessDialog;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class My_Money extends Activity {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView tittle;

    @ViewInject(R.id.my_money_jilu)
    private Button mMyMoneyJilu;
    @ViewInject(R.id.my_money_tixian)
    private Button mMyMoneyTixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.vip_moeny);
        // Fills every @ViewInject field and binds the @OnClick handler; the views below stay null
        // until this has run, so it must come before setText and the pull-to-refresh setup.
        ViewUtils.inject(this);

        tittle.setText("我的钱包");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Created before the first getFinanceList call, which shows it while mFlag is still true.
        dialog=new MyProcessDialog(this);
        get_momey();
        getFinanceList();
        initPtrClassicFrameLayout();
    }


    /**
     * Page requested by getFinanceList, starting at 1; pageindex and pagesize go into the request
     * body as strings, e.g. page 2 of 10 records.
     */
    private int pageindex=1;
    private int pagesize=10;
    /**
     * True until the first onPause; while it holds, getFinanceList shows the progress dialog, so
     * loads started after the screen was once paused run without it.
     */
    private Boolean mFlag = true;
    private void initPtrClassicFrameLayout() {
        // Drag resistance is 1.5 and the header must be pulled to 1.2 times its height; with
        // setPullToRefresh(false) the refresh starts on release rather than when that height is
        // reached, and the header stays visible while refreshing.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 2000 ms delay the balance and first page are requested again;
                // refreshComplete runs right after the requests are sent, so the header closes
                // before their responses arrive.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageindex=1;
                        get_momey();
                        getFinanceList();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advancing first makes the request ask for the next page, e.g. from 2 to
                        // 3; if it fails, onFailure steps pageindex back to 2 so the next pull
                        // asks for 3 again.
                        pageindex++;
                        getFinanceList();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    @ViewInject(R.id.tv_money)
    TextView tv_money;

    /**
     * Last balance parsed from the server; stays null until a response with code "0" parses, and
     * the withdrawal dialog refuses any amount while it is null.
     */
    private Double yu_e;
    private void get_momey() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");

        String url = getResources().getString(R.string.host)
                .concat("/api/app/userinfo/queryassets");

        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Only code "0" changes anything; other codes and failures leave the shown
                    // balance and yu_e as they were.
                    if (baseBean.getCode().equals("0")) {
                        tv_money.setText("￥" + baseBean.getData());
                        // Parsed after the text is set, so non-numeric data still shows in
                        // tv_money while yu_e keeps its previous value and the exception is
                        // logged.
                        yu_e = Double.parseDouble(baseBean.getData());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e,
                            "/My_Money/get_momey/onSuccess");

                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    private FinanceAdapter adapter;
    @ViewInject(R.id.list_finance)
    private NoScrollListView list_finance;
    @ViewInject(R.id.money_ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    private List<FinanceBean> mList;
    private MyProcessDialog dialog;
    /**
     * 获取财务流水列表
     */
    private void getFinanceList() {
        // The progress dialog is skipped once the activity has been paused, but dismiss is still
        // called on every outcome below.
        if (mFlag) {
            dialog.show();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("pageindex", pageindex + "");
        params.addBodyParameter("pagesize", pagesize + "");
        String url = getResources().getString(R.string.host)
                .concat(getString(R.string.getUserFinance));
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    Log.d("TGP", baseBean.getData());
                    // fastjson turns the data string into FinanceBean records; a parse error lands
                    // in the catch, which dismisses the dialog and leaves the list as it was.
                    List<FinanceBean> mListTemp = JSONArray.parseArray(baseBean.getData(),FinanceBean.class);
                    // Page 1, from onCreate or pull-down, replaces the list and builds a fresh
                    // adapter; later pages append to the existing mList and notify the current
                    // adapter, so page 1 must have succeeded first.
                    if (pageindex == 1) {
                        mList = mListTemp;
                        adapter = new FinanceAdapter();
                        adapter.setList(mList);
                        list_finance.setAdapter(adapter);
                        adapter.notifyDataSetInvalidated();

                    } else {

                        mList.addAll(mListTemp);
                        adapter.notifyDataSetInvalidated();
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e,
                            "/My_Money/getFinanceList/onSuccess");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Undoes the load-more increment so a failed page is requested again next time;
                // page 1 is never decremented.
                if (pageindex > 1) {
                    pageindex--;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing mFlag keeps later loads from showing the progress dialog after the user
        // returns, and the dialog is dismissed so it is not left showing while paused.
        mFlag = false;
        dialog.dismiss();
    }

    @OnClick({R.id.my_money_tixian ,R.id.my_money_jilu})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_money_tixian:
                // This local dialog shadows the progress-dialog field for the rest of this case;
                // the dismiss calls below close the withdrawal dialog.
                final MoneyDialog dialog=new MoneyDialog(My_Money.this);
                final EditText editText = (EditText) dialog.getEditText();
                final EditText input_money=(EditText) dialog.getInput_money();
                final String url = getResources().getString(R.string.host)
                        .concat("/api/app/userinfo/txapply");
                
                dialog.setOnPositiveListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                      // Checks run in order: empty input, non-numeric input, missing or exceeded
                      // balance, then a non-positive amount. E.g. with a balance of 50.0, "80"
                      // fails the balance check, "0" passes it and fails the last check, and "abc"
                      // shows the enter-amount prompt.
                      if (!input_money.getText().toString().isEmpty()) {
                        Double price;
                        try {
                          price = Double.parseDouble(input_money.getText().toString());
                        } catch (NumberFormatException e) {
                          Toast.makeText(My_Money.this, "请输入金额", Toast.LENGTH_SHORT).show();
                          return;
                        }

                        if (yu_e == null || price>yu_e) {
                          Toast.makeText(My_Money.this, "输入金额不能大于余额", Toast.LENGTH_SHORT).show();
                          return;
                        }
                        
                        if (price <= 0) {
                          Toast.makeText(My_Money.this, "金额不能小于等于0", Toast.LENGTH_SHORT).show();
                          return;
                        }

                        HttpUtils hp = new HttpUtils();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("token",
                            Util.getDataOut(My_Money.this, "token"));
                        params.addBodyParameter("ch", "1");
                        params.addBodyParameter("remark", editText.getText().toString());
                        // The Double is sent in its Java string form, so input "20" goes out as
                        // "20.0"; the remark is sent even when empty.
                        params.addBodyParameter("price", price + "");
                        // Posts through a new HttpUtils rather than NetUtils and parses the reply
                        // with Gson, showing the server's desc text on success or the failure
                        // message on error.
                        hp.send(HttpRequest.HttpMethod.POST, url, params,
                            new RequestCallBack<String>() {
                              @Override
                              public void onSuccess(
                                  ResponseInfo<String> responseInfo) {
                                String message = responseInfo.result.toString();

                                Gson gson = new Gson();
                                QXDDBean bean = gson.fromJson(message,
                                    QXDDBean.class);
                                Toast.makeText(My_Money.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
                              }

                              @Override
                              public void onFailure(HttpException arg0, String arg1) {
                                Toast.makeText(My_Money.this, arg1, Toast.LENGTH_SHORT).show();
                              }
                            });
                        // The dialog closes as soon as the request is sent; the result arrives
                        // later as a toast.
                        dialog.dismiss();
                      } else {
                        Toast.makeText(My_Money.this, "请输入金额", Toast.LENGTH_SHORT).show();
                      }
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});	
                dialog.show();

                break;
            case R.id.my_money_jilu:
                // Opens MoneyDetail with no extras.
                Intent intent = new Intent(My_Money.this, MoneyDetail.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }



}
