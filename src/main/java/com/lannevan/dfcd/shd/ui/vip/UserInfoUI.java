/*
 * Shows the shop profile loaded from the server: contact name, full address, license number, shop
 * name and avatar. It also opens the screens for editing the contact, address, login password,
 * payment password and avatar. The activity registers with EventBus in setControlBasis and
 * unregisters in onDestroy. While registered, a "refreshaddress" event redraws the address from
 * stored values and a "refreshuser" event reloads the whole profile. An avatar change runs in a
 * chain: the picker result in onActivityResult is saved as a JPEG, upLoadIma sends the file, and
 * the server path it returns goes to changeUserIcon.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.ChangeImgBean;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.beans.UserInfoBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.view.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.userinfoui)
public class UserInfoUI extends BaseUI {
    @ViewInject(R.id.userIcon)
    private CircleImageView img_icon;
    @ViewInject(R.id.shop_name)
    private TextView tv_shopname;
    @ViewInject(R.id.shop_number)
    private TextView tv_shopnumer;
    @ViewInject(R.id.id_man)
    private TextView tv_shop_man;
    @ViewInject(R.id.change_man)
    private TextView tv_change_man;
    @ViewInject(R.id.id_user_address)
    private TextView user_address;
    @ViewInject(R.id.id_my_address)
    private TextView id_my_address;
    @ViewInject(R.id.user_safe)
    private RelativeLayout re_changepwd;
    /**
     * Profile endpoint, rebuilt from the host and user_info string resources on every getInfo
     * call.
     */
    private String url_info;
    /**
     * The four address parts are cached from the last successful profile response and passed as
     * extras to UpdataAddress; they stay null until that response arrives.
     */
    private String provincename;
    private String cityname;
    private String areaname;
    private String address;
    @ViewInject(R.id.re_icon)
    RelativeLayout re_icon;
    /**
     * Latest avatar returned by the picker; it is replaced by the compressed copy before being
     * displayed.
     */
    private Bitmap bitmap;
    //上传裁剪图片操作
    private static final int PHOTO_REQUEST_CUT = 111;
    private String token;
    private PopupWindow popupWindow;
    PopupWindow pop;

    @ViewInject(R.id.user_pay)
    RelativeLayout user_pay;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("我的店铺");
        // Without this registration the @Subscriber methods below never fire; it must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void prepareData() {
        // getInfo is asynchronous, so the listeners below are live before data arrives; pressing
        // the address row early sends null extras.
        getInfo();

        tv_change_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoUI.this, ChangeManUI.class);
                UserInfoUI.this.startActivity(intent);
            }
        });

        id_my_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserInfoUI.this, UpdataAddress.class);
                intent.putExtra("s_address", address);
                intent.putExtra("s_city", cityname);
                intent.putExtra("s_area", areaname);
                intent.putExtra("s_province", provincename);
                UserInfoUI.this.startActivity(intent);

            }
        });

        re_changepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoUI.this, UpdataPwd.class);
                // Request code 333 is matched in onActivityResult, where a RESULT_OK from the
                // password screen closes this screen too.
                UserInfoUI.this.startActivityForResult(intent, 333);
            }
        });

        re_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoUI.this, UserHeadimgSetDialogActivity2.class);
                // The dialog activity is expected to return the cropped image as a Bitmap under
                // the "data" extra.
                startActivityForResult(intent, PHOTO_REQUEST_CUT);
            }
        });
        user_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoUI.this, Setting_Paypwd.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载信息
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        // The token comes from stored data; "ch" is sent as the fixed value "1" on every request
        // in this screen.
        params.addBodyParameter("ch",  "1");
        HttpUtils http = new HttpUtils();
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        url_info = getResources().getString(R.string.host) + getResources().getString(R.string.user_info);
        http.send(HttpRequest.HttpMethod.POST, url_info, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    Gson gson = new Gson();
                    // The response is first parsed as MainBean only to read its code; a code other
                    // than 0 or -401 leaves the screen unchanged.
                    MainBean bean = gson.fromJson(responseInfo.result.toString(), MainBean.class);
                    if (bean.getCode() == 0) {

                        // The same JSON is parsed a second time as UserInfoBean to reach the data
                        // fields.
                        UserInfoBean infoBean = gson.fromJson(responseInfo.result.toString(), UserInfoBean.class);
                        Log.d("2222",responseInfo.result.toString());
                        if (infoBean.getCode() == 0) {

                            tv_shop_man.setText(infoBean.getData().getContactname());
                            cityname = infoBean.getData().getCityname();
                            areaname = infoBean.getData().getAreaname();
                            address = infoBean.getData().getAddress();
                            provincename = infoBean.getData().getProvincename();
                            // The address parts are concatenated without separators; a missing
                            // part appears as the text "null", following Java string
                            // concatenation.
                            user_address.setText(provincename + cityname + areaname + address);
                            tv_shopnumer.setText(infoBean.getData().getLicensenum());
                            tv_shopname.setText(infoBean.getData().getLicenseshopname());
                            String url = infoBean.getData().getImgUrl();
                            // An empty image URL leaves the current avatar in place instead of
                            // clearing it.
                            if (!TextUtils.isEmpty(url)) {
                                MyApplication.bitmapUtils.display(img_icon, url);
                            }

                        }
                    } else if (bean.getCode() == -401) {
                        // For code -401 the login screen opens, the stored username and password
                        // under "STSHD" are blanked, and this screen closes.
                        Intent intent = new Intent(UserInfoUI.this, LoginUI.class);
                        startActivity(intent);
                        Util.setStringData(UserInfoUI.this, "STSHD", "username", "");
                        Util.setStringData(UserInfoUI.this, "STSHD", "password", "");
                        finish();


                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON is logged through LogHandle with this method path so the
                    // failing callback can be located.
                    LogHandle.error("Vipui", "", e, "/UserInfoUI/getInfo/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Subscriber(tag = "refreshaddress")
    public void refresh(int i) {
        // Reads the values another screen stored under these keys; the int argument is ignored.
        // The cached address fields are not updated here, so they keep the values from the last
        // getInfo until it runs again.
        String province = Util.getDataOut(this, "provicename");
        String city = Util.getDataOut(this, "cityname");
        String area = Util.getDataOut(this, "areaname");
        String address = Util.getDataOut(this, "xxaddress");
        user_address.setText(province + city + area + address);

    }

    @Subscriber(tag = "refreshuser")
    public void refreshuser(int i) {
        // Reloads the whole profile, so an edited contact name or avatar URL is shown again.
        getInfo();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CUT:
                // No intent or no extras means the picker returned nothing to save, so nothing is
                // uploaded.
                if (null == data) {
                    return;
                }
                if (null == data.getExtras()) {
                    return;
                }
                bitmap = (Bitmap) data.getExtras().get("data");
                // The uptimeMillis value makes each saved file name distinct, for example
                // Util.PATH + "123456.jpg"; the false flag overwrites any file with that name.
                String path = Util.PATH
                        + SystemClock.uptimeMillis() + ".jpg";
                try {
                    BufferedOutputStream out = new BufferedOutputStream(
                            new FileOutputStream(path, false));
                    // JPEG quality 100 is written to disk; the compressed bitmap below is only
                    // used for display.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    makeText("头像保存失败！");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    makeText("头像保存失败！");
                    return;
                }
                bitmap = com.lannevan.dfcd.shd.utils.BitmapUtils.compressImage(bitmap);
                // The new avatar is shown immediately, before the upload finishes.
                img_icon.setImageBitmap(bitmap);
                upLoadIma(path);
                break;
            case 333:
                switch (resultCode) {
                    case Activity.RESULT_OK://修改密码成功
                        // The RESULT_OK is passed back to whatever opened this screen before it
                        // closes.
                        setResult(Activity.RESULT_OK, null);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void upLoadIma(String path) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("relationtype", "0");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch",  "1");
        // The saved JPEG is sent as a multipart file field.
        params.addBodyParameter("img", new File(path));
        String url = getResources().getString(R.string.host) + getString(R.string.upload);
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result.toString();
                com.lidroid.mutils.utils.Log.d("8383", responseInfo.result.toString());

                try {

                    // The response must hold a "data" array; its first element is taken as the
                    // server-side image path. A missing key or empty array raises JSONException
                    // and shows the upload-failed toast.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String imgPath = String.valueOf(jsonArray.get(0));

                    // Re-decodes the full-quality file from disk, replacing the compressed
                    // preview.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    img_icon.setImageBitmap(bitmap);
                    // The uploaded path is then attached to the user through a second request.
                    changeUserIcon(imgPath);

                } catch (JSONException e) {
                    e.printStackTrace();
                    makeText("头像上传失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });

    }

    /**
     * 修改用户头像
     */
    private void changeUserIcon(String string) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("img", string);
        params.addBodyParameter("ch",  "1");
        String url = getResources().getString(R.string.host) + getResources().getString(R.string.changimgicon);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    Gson gson = new Gson();
                    ChangeImgBean bean = gson.fromJson(responseInfo.result.toString(), ChangeImgBean.class);
                    if (bean.getCode() == 0) {

                        // Posts tag "refresh" with 0. This screen listens only to "refreshaddress"
                        // and "refreshuser", so the event is for other subscribers.
                        EventBus.getDefault().post(0, "refresh");
                        Toast.makeText(UserInfoUI.this, bean.getDesc(), Toast.LENGTH_SHORT).show();

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/UserInfoUI/changeUserIcon/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is reported only for this last request in the chain.
                makeText("网络断开！");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

}
