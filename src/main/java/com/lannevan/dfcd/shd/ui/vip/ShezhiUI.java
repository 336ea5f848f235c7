/*
 * Settings screen. On load it fetches a list of article titles and shows them, and tapping one
 * opens Useragreements with that entry's id and name. It shows the current cache size and offers a
 * confirm dialog that clears the cache and refreshes the size. It also shows the installed version
 * name, links a row to UserLienceActivity and starts an upgrade check when the update text is
 * tapped.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.beta.Beta;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.SettingAdapter;
import com.lannevan.dfcd.shd.beans.SettingBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.UpdateManger;
import com.lannevan.dfcd.shd.ui.UserLienceActivity;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.DataCleanManager;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.util.List;

@ContentView(R.layout.shezhiui)
//‘Vip’的设置
public class ShezhiUI extends BaseUI {

    @ViewInject(R.id.list_set)
    private NoScrollListView list_set;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.size)
    private TextView tv_size;
    /**
     * Row that opens the clear-cache confirm dialog.
     */
    @ViewInject(R.id.id_qingkonghuancun)
    private RelativeLayout re_qingkong;
    /**
     * Row that opens UserLienceActivity.
     */
    @ViewInject(R.id.id_jieshouxiaoxituisong)
    private RelativeLayout rl_msg;
    @ViewInject(R.id.tv_isupdata)
    private TextView tv_isupdata;
    /* 更新*/
    private UpdateManger mUpdateManager;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("设置");

    }

    @Override
    protected void prepareData() {
        // The article list request is started first. Its response fills list_set later,
        // independently of the rest of this setup.
        get_data();
        try {
            // The cache size comes back as display text from DataCleanManager and is shown as it
            // is. A failure only leaves the label unchanged.
            tv_size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        re_qingkong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(ShezhiUI.this);
                builder.setMessage("确定要清除缓存？");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears first, then reads the size again, so the label shows what
                                // remains after clearing.
                                DataCleanManager.clearAllCache(ShezhiUI.this);

                                try {
                                    tv_size.setText(DataCleanManager.getTotalCacheSize(ShezhiUI.this));
                                    // After a successful clear the row stops responding to taps
                                    // for the rest of this screen's life.
                                    re_qingkong.setClickable(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Both buttons dismiss the dialog themselves. Cancel changes
                                // nothing else.
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        rl_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShezhiUI.this, UserLienceActivity.class);
                startActivity(intent);
            }
        });
        try {
            // Any failure reading the package info leaves the version label unset rather than
            // stopping setup.
            tv_version.setText("当前版本号：" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_isupdata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                get_updata();
            }
        });

    }

    /**
     * 关于我们，条款声明
     */
    private void get_data() {
        RequestParams params = new RequestParams();
        final HttpUtils utils = new HttpUtils();
        // Everything is sent in the query string, with the clsname value already percent-encoded
        // in the literal. The body params stay empty.
        String url = getResources().getString(R.string.host)+"/api/app/art/getartlist?ch=1&clsname=%E8%AE%BE%E7%BD%AE&token="+Util.getDataOut(this,"token");
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result.toString();
                try {
                    SettingBean setbean = new Gson().fromJson(json, SettingBean.class);
                    final List<SettingBean.DataBean> data = setbean.getData();
                    SettingAdapter adapter = new SettingAdapter(ShezhiUI.this, data);
                    // A new adapter and click listener replace any previous ones each time the
                    // response arrives.
                    list_set.setAdapter(adapter);
                    list_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ShezhiUI.this, Useragreements.class);
                            // The numeric id is turned into a string by concatenating "", and
                            // Useragreements receives it under "id".
                            intent.putExtra("id", data.get(position).getId() + "");
                            intent.putExtra("name", data.get(position).getName());
                            startActivity(intent);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    // 检测更新
    private void get_updata() {
        // Runs the upgrade check of the Bugly Beta library.
        Beta.checkUpgrade();
    }

    /**
     * Reads versionName of this app's own package with flags 0. A lookup failure is passed up as
     * an exception, and prepareData catches it.
     */
    private String getVersionName() throws Exception {
// 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
// getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }
}
