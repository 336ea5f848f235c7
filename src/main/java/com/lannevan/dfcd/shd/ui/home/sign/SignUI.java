/*
 * Runs a daily check-in screen: a month calendar with marks on check-in days, the current points,
 * the consecutive-day count and a check-in button. Four POST requests share the same form of ch=1
 * plus the saved token: the check-in list, the day count, the points and the check-in itself.
 * setControlBasis sets the month label and loads the list. prepareData loads the count and points
 * and wires up the calendar listener and the month popup. After a successful check-in the button
 * turns grey and the three reads run again, so the screen shows the new day.
 */
package com.lannevan.dfcd.shd.ui.home.sign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.SignBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.pop.SignPopUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.SocreUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.KCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类名:签到
 */
@ContentView(R.layout.sign)
public class SignUI extends BaseUI implements SignPopUtils.DismissListener, AdapterView.OnItemClickListener {
    // 日历
    @ViewInject(R.id.kc_sign)
    private KCalendar kc_sign;

    // 积分
    @ViewInject(R.id.tv_sign_score)
    private TextView tv_sign_score;

    // 条目名月份
    @ViewInject(R.id.tv_sign_month)
    private TextView tv_sign_month;

    // 条目名天数
    @ViewInject(R.id.tv_sign_day)
    private TextView tv_sign_day;

    /**
     * Check-in button. Its text and background switch to the done state either after a check-in
     * response or when the list shows an entry for today.
     */
    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;

    /**
     * Receives the same consecutive-day value as tv_sign_day.
     */
    @ViewInject(R.id.sign_active_tv)
    private TextView sign_active_tv;

    // 月份选择弹窗
    private SignPopUtils spUtils;


    // 存12个月份
    private String[] ss = new String[]{
            "1月", "2月", "3月", "4月", "5月",
            "6月", "7月", "8月", "9月", "10月", "11月", "12月"
    };

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("签到");

        initView();
        // Loads the marks and today's state as soon as the views are set up, before prepareData
        // runs.
        queryQian();//显示  今天是否签到
    }

    @Override
    protected void prepareData() {
        continousCount(); //签到总数
        getPoint(); //总积分

        kc_sign.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Keeps the label in step when the calendar changes month on its own; the year is
                // not shown.
                tv_sign_month.setText(String.valueOf(month) + "月");
            }
        });

        // The popup is anchored to the month label and reports picks to onItemClick on this
        // activity.
        spUtils = new SignPopUtils(tv_sign_month, this, R.layout.pop_up);
        spUtils.setDismissListener(this);
        spUtils.setItemClickListener(this);
    }

    // 点击弹出月份选择窗口
    @OnClick(R.id.ll_sign_month)
    private void month(View v) {
        // spUtils is created in prepareData, so this tap depends on prepareData having already
        // run.
        spUtils.showAsDropDown(v);
    }

    private void initView() {
        // The label starts from the calendar's own month.
        tv_sign_month.setText(kc_sign.getCalendarMonth() + "月");
        tv_sign_score.getPaint().setFakeBoldText(true);
        tv_sign_day.getPaint().setFakeBoldText(true);
    }

    // 点击查看积分
    @OnClick(R.id.rrl_sign_score)
    private void integralOnclick(View v) {
        startActivity(new Intent(getActivity(), SocreUI.class));
    }

    // 点击签到
    @OnClick(R.id.tv_sign)
    private void SignOnclick(View v) {
        // The check-in request sends only ch and token; no date is included.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this, "token"));

        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getString(R.string.addpointrecord));
        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Every call to onSuccess shows the server's desc and marks the button done;
                    // no response code is checked here.
                    makeText(baseBean.getDesc());

                    tv_sign.setText("已签到");
                    if (tv_sign.getText().toString().equals("已签到")) {
                        tv_sign.setBackgroundResource(R.drawable.sp_gray_10);
                    }
                    //再次执行签到列表  签到总数  总积分
                    continousCount();
                    getPoint();
                    // Re-reading the list also adds today's mark to the calendar.
                    queryQian();//显示  今天是否签到
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Sign","",e,"/SignUI/SignOnclick/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
            }
        });
    }

    // 连续签到多少天
    private void continousCount() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this, "token"));

        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getString(R.string.getcheckcounts));
        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The data string is shown as-is; for example, "5" appears in both the day
                    // view and the active view.
                    tv_sign_day.setText(baseBean.getData());
                    sign_active_tv.setText(baseBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Sign","",e,"/SignUI/continousCount/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
            }
        });
    }

    // 当前积分
    private void getPoint() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this, "token"));

        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getString(R.string.getpoints));
        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Points are shown exactly as the server's data string.
                    tv_sign_score.setText(baseBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Sign","",e,"/SignUI/getPoint/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
                makeText("网络断开！");
            }
        });
    }

    //签到列表 显示签到小红圈
    private void queryQian() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("ch", String.valueOf(1));
        requestParams.addBodyParameter("token", Util.getDataOut(this, "token"));

        String hos = getResources().getString(R.string.host);
        String httpurl = hos.concat(getString(R.string.getchecklist));
        NetUtils.getNetUtils().send(httpurl, requestParams, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // If the data cannot be parsed, or parses to null, the size call or the parse
                    // throws; the catch below logs the error and leaves the calendar and button
                    // unchanged.
                    List<SignBean> signBeen = JSONArray.parseArray(baseBean.getData(), SignBean.class);//签到

                    List<String> markDats = new ArrayList<String>();
                    for (int i = 0; i < signBeen.size(); i++) {
                        // Each createtimestr becomes the key of one calendar mark.
                        markDats.add(signBeen.get(i).getCreatetimestr());
                    }
                    kc_sign.addMarks(markDats, R.drawable.signxqz);

                    //取现在的时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
                    // Today is formatted as yyyy-MM-dd, so it matches only a list entry whose
                    // string has exactly that form.
                    String nowTime = sdf.format(new Date(System.currentTimeMillis()));//将Date类型时间格式化成String类型

                    //如果 当前的签到时间与签到列表的第一个时间相等  则 今天已经签到 （所以0标为今天）
                    //判断 今天是否 签到过了  如果签到了就变颜色
                    if (signBeen.size() >= 1 && signBeen.get(0).getCreatetimestr().equals(nowTime)) {
                        // Only the first entry is compared, and the size test avoids reading it
                        // from an empty list.
                        tv_sign.setText("已签到");
                        tv_sign.setBackgroundResource(R.drawable.sp_gray_10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Sign","",e,"/SignUI/queryQian/onSuccess");
                }
            }

            @Override
            public void onFailure(String error) {
                // For the not-logged-in error the server's message is shown.
                // Other errors show the network message.
                if (error.equals("用户未登陆")){
                    makeText(error);
                }else {
                    makeText("网络断开！");
                }
            }
        });
    }

    /**
     * Nothing needs to change when the popup closes.
     */
    @Override
    public void dismiss() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0–11 picks from ss. For "10月", dropping the last character leaves "10", which
        // is parsed as month 10. The month is shown in the current year.
        tv_sign_month.setText(ss[position]);
        String s = ss[position];//1月
        // Every label in ss ends in the single character 月, so dropping the last character leaves
        // only digits for parseInt.
        kc_sign.showCalendar(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),Integer.parseInt(s.substring(0,s.length()-1)));//截取 “1”
    }
}
