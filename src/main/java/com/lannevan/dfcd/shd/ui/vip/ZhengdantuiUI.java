/*
 * Submits an after-sale request for one order, optionally with pictures. Images chosen through
 * ImagePicker go into the static Bimp.tempSelectBitmap list and the grid is rebound. On submit, a
 * non-empty list makes a background thread upload each file, collect the returned URLs in urls and
 * message the handler, which calls Submit_Data; an empty list calls Submit_Data directly.
 * Submit_Data checks the reason and posts it with the order id and comma-joined URLs; code 0
 * clears the list, posts two EventBus events and finishes. onDestroy also clears the list.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.mutils.views.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.UploadImgGridAdapter;
import com.lannevan.dfcd.shd.beans.TuiKuanBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Bimp;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.UploadUtil;
import com.lannevan.dfcd.shd.view.MyProcessDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.zhengdantuikuanui)
public class ZhengdantuiUI extends BaseUI{
    @ViewInject(R.id.grid_img)
    MyGridView gridview;
    private String aaaapath;
    @ViewInject(R.id.et_pro)
    private EditText et_pro;
    @ViewInject(R.id.id_dingdanhao)
    private TextView tv_oid;
    @ViewInject(R.id.id_xiadanshijian)
    private TextView tv_xiadan;
    @ViewInject(R.id.id_tuidan)
    private Button bt_tuidan;
    /**
     * Read from the orderid, code and time intent extras in setControlBasis; only tuioid is sent
     * to the server, the other two are only displayed.
     */
    String tuioid , ocode , ot;
    private MyProcessDialog dialog;
    private String imgurl;
    public static final int REQUEST_CODE1 = 1 ;
    /**
     * Filled by uploadPic on the background thread and read by Submit_Data after the handler
     * message, in selection order, with entries whose path is empty or the text null skipped.
     */
    List<String> urls;
    int count;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        dialog = new MyProcessDialog(this);
        setTitle("申请售后服务");
        tuioid = getIntent().getStringExtra("orderid");
        ocode = getIntent().getStringExtra("code");
        ot = getIntent().getStringExtra("time");
        tv_oid.setText("订单号:"+ocode);
        tv_xiadan.setText("下单时间:"+ot);
        intiview();
    }

    @Override
    protected void prepareData() {
        bt_tuidan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shown before either path; Submit_Data's validation and response callbacks and
                // uploadPic's error handler dismiss it.
                dialog.show();
                if (Bimp.tempSelectBitmap.size()>0){
                    // UploadUtil.uploadFile is called synchronously in a loop and returns the
                    // response string, so the uploads run on this separate thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                           uploadPic();
                        }
                    }).start();
                }else{
                    Submit_Data();
                }

            }
        });
    }



    private void intiview(){
        picsBind();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewt, int position, long id) {
                // The picker opens only when the tapped position equals the list size, the cell
                // right after the last selected image; e.g. with two images, position 2 opens it
                // and positions 0 and 1 do nothing.
                if (position == Bimp.tempSelectBitmap.size()) {
                    ImagePicker.getInstance().setMultiMode(false);
                    ImagePicker.getInstance().setCrop(true);
                    Intent intent = new Intent(ZhengdantuiUI.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE1);

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE1) {
            // With no result intent the selection is left unchanged.
            if (data == null) {

                return;
            }

            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(
                    ImagePicker.EXTRA_RESULT_ITEMS);
            // Each returned path is wrapped in the app's own ImageItem and appended, so picks
            // accumulate across visits instead of replacing earlier ones.
            for (int i = 0; i < images.size(); i++) {
                if (images.size() > 0) {
                    String path = images.get(i).path;
                    System.out.println("=============="+path);
                    com.lannevan.dfcd.shd.utils.ImageItem model = new com.lannevan.dfcd.shd.utils.ImageItem();
                    model.setImagePath(path);
                    model.setImagePath(path);
                    Bimp.tempSelectBitmap.add(model);
                }
            }
            picsBind();
        }
    }







    /**
     * 文件上传
     */
    private void uploadPic() {
        try {
            int size = Bimp.tempSelectBitmap.size();
            if (size == 0) {
                Toast.makeText(ZhengdantuiUI.this, "请选择上传的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            urls = new ArrayList<String>();
            // The query string carries relationtype=0, the stored token and ch=1; the same URL is
            // used for every file.
            String url = getResources().getString(R.string.host).concat(getString(R.string.upload)).concat("?"+"relationtype=0&token=" + Util.getDataOut(ZhengdantuiUI.this, "token")+"&ch=1");

            for (int i = 0; i < size; i++) {

                String filePath = Bimp.tempSelectBitmap.get(i).getImagePath();
                if (!TextUtils.isEmpty(filePath) && !"null".equals(filePath)) {
                    String resultStr = UploadUtil.uploadFile(filePath, url, null);
                    JSONObject jsonobj = JSON.parseObject(resultStr);

                    // Each upload response must be a JSON object with a data array whose first
                    // element is taken as the file's URL; a missing key, an empty array or an
                    // unparseable reply throws into the catch below, which stops the remaining
                    // uploads.
                    JSONArray array = jsonobj.getJSONArray("data");
                    imgurl = String.valueOf(array.get(0));
                    urls.add(imgurl);
                }
            }
            // Submit_Data touches views and shows toasts, so it is run through the handler instead
            // of on this thread.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            // The error path goes back to the UI thread to dismiss the dialog and show a message;
            // Submit_Data is not called, so nothing is submitted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    makeText("图片上传失败");
                }
            });
        }
    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper; message 1 is the only one handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Submit_Data();
                    break;
            }
        }
    };


    public void picsBind() {
        // A fresh adapter is set on every call, which is how the grid is refreshed after
        // onActivityResult adds images.
        UploadImgGridAdapter adapter = new UploadImgGridAdapter(this);
        gridview.setAdapter(adapter);

    }

    private void Submit_Data() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();


        // The reason is checked only here, so when images are attached they are uploaded before an
        // empty reason is reported.
        if (TextUtils.isEmpty(et_pro.getText().toString())) {
            makeText("请输入原因");
            dialog.dismiss();
            return;
        }


        // Joins the URLs with commas and no trailing separator, e.g. u1, u2, u3 become u1,u2,u3.
        if (Bimp.tempSelectBitmap.size()>0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < urls.size(); i++) {
                sb.append(urls.get(i));
                if (i != urls.size() - 1) {
                    sb.append(",");
                }
            }


            String pickUp = sb.toString().trim();
            System.out.println("--------------sss--" + pickUp);
            params.addBodyParameter("imgs", pickUp.toString());

        }


        params.addBodyParameter("orderid",tuioid );
        params.addBodyParameter("type","0");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("reason",et_pro.getText().toString());

        params.addBodyParameter("ch","1");
        String url = getResources().getString(R.string.host).concat(getResources().getString(R.string.zhengdantui));

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    Gson gson = new Gson();
                    TuiKuanBean shenQingShouBean = gson.fromJson(result.toString(), TuiKuanBean.class);
                    // The shared list is cleared before finishing so submitted images do not
                    // reappear; the two posts carry 0 under the tags refreshsh and refreshorder.
                    if (shenQingShouBean.getCode() == 0) {
                        Bimp.tempSelectBitmap.clear();
                        EventBus.getDefault().post(0, "refreshsh");
                        EventBus.getDefault().post(0, "refreshorder");
                        finish();
                        Toast.makeText(ZhengdantuiUI.this, shenQingShouBean.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZhengdantuiUI.this, shenQingShouBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui", "", e, "/ZhengdantuiUI/Submit_Data/onSuccess");
                }

            }

            @Override
            public void onFailure(HttpException e, String result) {
                Toast.makeText(ZhengdantuiUI.this,result,Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here empties the static list also when the screen is left without a successful
        // submit.
        Bimp.tempSelectBitmap.clear();
    }



    /**
     * Resolves a Uri to a file path: null gives null, no scheme or the file scheme gives the Uri
     * path, content Uris are queried for the media DATA column (null if there is no row or
     * column), and any other scheme gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri,new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }



    /**
     * Decodes a file as a small bitmap: a bounds-only pass reads its size, a loop picks a
     * power-of-two sample size, and a second pass decodes with that size in RGB_565; an
     * IOException from opening the file propagates.
     */
    public static Bitmap convertThumbnailBitmap(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //这个isjustdecodebounds很重要
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        //获得图片的宽高
        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
        BitmapFactory.decodeStream(fis, null, options);
        fis.close();

        // If the bounds pass fails these are -1, so the loop below exits at once with a sample
        // size of 1.
        int width = options.outWidth;
        int height = options.outHeight;
        //只想要100左右宽度的图片
        int WIDTH = 100;
        int HEIGHT = 100;
        int inSampleSize0 = 1;
        //初始的宽高
        int widthMultiple = width;
        int heightMultiple = height;
        // Each full round doubles the sample size, stopping once half the running width or height
        // is under 100; e.g. 1200x800: round one takes them to 400 and 400 (sample 2), round two
        // to 133 and 200 (sample 4), then 133/2 = 66 ends it at 4.
        while (true) {
            //除以3
            if( widthMultiple/2 >= WIDTH){
                widthMultiple = widthMultiple/3;
            }else{
                break;
            }

            if( heightMultiple/2 >= HEIGHT){
                heightMultiple = heightMultiple/2;
            }else{
                break;
            }

            inSampleSize0 = 2*inSampleSize0;
        }

        //得到合适的缩放大小
        options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel, half as many, and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = inSampleSize0;

        //运行到这个位置说明文件确实存在,所以返回null是没有关系的
        FileInputStream fis2 = new FileInputStream(file.getAbsolutePath());
        bitmap = BitmapFactory.decodeStream(fis2, null, options);
        fis2.close();

        return bitmap;
    }



}
