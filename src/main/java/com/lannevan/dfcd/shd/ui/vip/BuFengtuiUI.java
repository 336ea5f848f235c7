/*
 * Lets the user return part or all of an order item: it shows the item from intent extras, lets a
 * quantity be stepped between 1 and the ordered count, collects a reason and optional photos, and
 * posts the request. Picked photos live in the shared Bimp.tempSelectBitmap list, which picker
 * results append to, the grid is rebound from, and onDestroy clears. With photos, a submit click
 * uploads them on a worker thread into urls, then a Handler message brings control back to the
 * main thread to call Submit_Data, which sends them comma-joined. Without photos, Submit_Data runs
 * at once. A success reply closes the screen and posts refresh events.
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
import android.widget.ImageView;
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

@ContentView(R.layout.bufengtuiui)
public class BuFengtuiUI extends BaseUI {
    @ViewInject(R.id.id_icon_tui)
    private ImageView iv_shopimg;
    @ViewInject(R.id.id_name_tui)
    private TextView tv_nmae;
    @ViewInject(R.id.id_num_tui)
    private TextView tv_num;
    /**
     * Holds the quantity being returned as text; the minus and plus handlers parse it back to an
     * int on each click, and Submit_Data sends it as skucount.
     */
    @ViewInject(R.id.id_tui_num)
    private TextView tv_num_tui;
    @ViewInject(R.id.id_del)
    private TextView tv_del;
    @ViewInject(R.id.id_plus)
    private TextView tv_plus;
    @ViewInject(R.id.id_max)
    private TextView tv_max;
    @ViewInject(R.id.id_tuidan_b)
    private Button bt_bufen;
    @ViewInject(R.id.et_pro_b)
    private EditText et_b;
    @ViewInject(R.id.grid_img)
    MyGridView gridview;
    private String shopimg;
    /**
     * Ordered count from the intent, kept as a string; it is both the starting quantity and the
     * upper bound the plus handler checks.
     */
    String num;
    private String orderid;
    /**
     * Uploaded image URLs in selection order, written by uploadPic on the worker thread and read
     * by Submit_Data after the handler message; entries with an empty path are skipped, so it can
     * be shorter than the selection.
     */
    List<String>urls;
    /* 请求识别码 */
    public static final int REQUEST_CODE1 = 1;
    /**
     * Last URL taken from an upload response; each upload overwrites it just before it is appended
     * to urls.
     */
    private String imgurl;
    private String aaaapath;
    /**
     * Progress dialog shown while the submit request is in flight and dismissed in both request
     * callbacks.
     */
    MyProcessDialog dialog;
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("申请售后服务");
        dialog=new MyProcessDialog(this);
        intiview();
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void prepareData() {

        // The num, name, orderid, returntype and img values are all read as string extras from the
        // launching intent.
        num = getIntent().getStringExtra("num");
        String name = getIntent().getStringExtra("name");
        orderid = getIntent().getStringExtra("orderid");
        tv_num_tui.setText(num);
        // Return type "1" locks the quantity: both stepper buttons are disabled, so the full
        // ordered count from num is what gets sent.
        if(getIntent().getStringExtra("returntype").equals("1")){
            tv_del.setEnabled(false);
            tv_plus.setEnabled(false);
        }
        tv_nmae.setText(name);
        tv_num.setText("数量" + num);
        tv_max.setText("您最多可以提交的数量为" + num + "个");
        shopimg = getIntent().getStringExtra("img");
        // An empty image string shows the placeholder drawable; any other value is handed to the
        // shared bitmap loader to fetch and display.
        if (shopimg.equals("")) {
            iv_shopimg.setImageResource(R.drawable.zanwu);
        } else {
            MyApplication.bitmapUtils.display(iv_shopimg, shopimg);

        }
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the minus is made non-clickable, so it ignores taps until a plus click
                // turns clicking back on; otherwise the count drops by one and plus is re-enabled.
                // Example: with num 3 and the field at 2, a tap shows 1.
                if (Integer.valueOf(tv_num_tui.getText().toString()) == 1) {
                    Toast.makeText(BuFengtuiUI.this, "数量至少为1", Toast.LENGTH_SHORT).show();
                    tv_del.setClickable(false);
                } else {
                    tv_num_tui.setText("" + (Integer.valueOf(tv_num_tui.getText().toString()) - 1));
                    tv_plus.setClickable(true);
                }
            }
        });
        tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the minus handler: at the ordered count plus goes non-clickable,
                // otherwise the count rises by one and minus is re-enabled. Example: num 3 and
                // field 2, a tap shows 3, and the next tap hits the limit.
                if (Integer.parseInt(tv_num_tui.getText().toString()) == Integer.parseInt(num)) {
                    tv_plus.setClickable(false);
                    Toast.makeText(BuFengtuiUI.this, "数量已达上限", Toast.LENGTH_SHORT).show();
                } else {
                    tv_num_tui.setText("" + (Integer.valueOf(tv_num_tui.getText().toString()) + 1));
                    tv_del.setClickable(true);
                }
            }
        });
        bt_bufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With photos selected, the uploads must finish first because Submit_Data joins
                // their URLs; uploading does blocking network I/O, so it runs on a new thread and
                // returns through handler.
                if(Bimp.tempSelectBitmap.size()>0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            uploadPic();
                        }
                    }).start() ;
                }else{
                    Submit_Data();
                }
            }
        });
    }
    private void intiview() {
        picsBind();
        // Only a tap at the position equal to the selection count opens the picker, in
        // single-select mode with cropping; taps on earlier cells do nothing here.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
                //打开图片选择器
                if (position == Bimp.tempSelectBitmap.size()) {

                    ImagePicker.getInstance().setMultiMode(false);
                    ImagePicker.getInstance().setCrop(true);
                    Intent intent=new Intent(BuFengtuiUI.this, ImageGridActivity.class);
                    startActivityForResult(intent,REQUEST_CODE1);

                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results are handled, and a null Intent leaves the selection unchanged.
        if(requestCode==REQUEST_CODE1){

            if(data==null){
                return;
            }
            // Each picked path is wrapped in the app's own ImageItem and appended, so repeated
            // picks accumulate in the shared list.
            ArrayList<ImageItem>list=(ArrayList<ImageItem>)data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for(int i=0;i<list.size();i++){
                    if(list.size() > 0){
                        String path =  list.get(i).path;
                        System.out.println("=============="+path);
                        com.lannevan.dfcd.shd.utils.ImageItem takePhoto = new com.lannevan.dfcd.shd.utils.ImageItem();
                        takePhoto.setImagePath(path);
                        Bimp.tempSelectBitmap.add(takePhoto);

                    }
                }
                // A fresh adapter is set so the grid redraws with the enlarged selection.
                picsBind();
        }
    }
    /**
     * Rebuilds the grid adapter; it is called once at setup and again after every picker result.
     */
    public void picsBind(){
        UploadImgGridAdapter adapter = new UploadImgGridAdapter(this);
        gridview.setAdapter(adapter);
    }

    /**
     * Validates reason and quantity before the dialog is shown, so an early return leaves no
     * dialog open. It reads views and shows the dialog, so it must run on the main thread; the
     * upload path reaches it through handler.
     */
    private void Submit_Data() {
        if(TextUtils.isEmpty(et_b.getText().toString())){
            makeText("请输入原因");
            return;
        }
        if(TextUtils.isEmpty(tv_num_tui.getText().toString())){
            makeText("商品数量不能为空");
            return;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        dialog.show();
        // imgs is the uploaded URLs joined by commas with no trailing comma, e.g. [a, b, c]
        // becomes "a,b,c"; it is sent only when photos were picked, which is also the case in
        // which uploadPic has filled urls.
        if(Bimp.tempSelectBitmap.size()>0){
            StringBuffer sb=new StringBuffer();
            for(int i=0;i<urls.size();i++){
                sb.append(urls.get(i));
                if(i!=urls.size()-1){
                    sb.append(",");
                }
            }
            params.addBodyParameter("imgs",sb.toString().trim());
        }
        params.addBodyParameter("orderid",orderid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("reason", et_b.getText().toString());
        // skucount carries the chosen quantity, while type and ch are sent as 1 on every request.
        params.addBodyParameter("skucount", tv_num_tui.getText().toString());
        params.addBodyParameter("ch","1");
        // The endpoint is the host string resource followed by the zhengdantui path resource.
        String urlTure = getResources().getString(R.string.host).concat(getResources().getString(R.string.zhengdantui));
        http.send(HttpRequest.HttpMethod.POST,urlTure, params, new RequestCallBack<String>() {
            @Override



            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                dialog.dismiss();
                TuiKuanBean tuikuan;
                try {
                    Gson gson=new Gson();
                    tuikuan = gson.fromJson(stringResponseInfo.result.toString(), TuiKuanBean.class);
                    // Code 0 means success: the server's desc is shown, the screen closes, and
                    // events tagged refreshsh and refreshorder are posted so subscribers can
                    // reload; any other code only shows desc and keeps the form open.
                    if (tuikuan.getCode() == 0) {
                        Toast.makeText(BuFengtuiUI.this,tuikuan.getDesc(),Toast.LENGTH_SHORT).show();
                        finish();
                        EventBus.getDefault().post(0,"refreshsh");
                        EventBus.getDefault().post(0,"refreshorder");
                    } else {
                        Toast.makeText(BuFengtuiUI.this,tuikuan.getDesc(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    // A body that does not parse as TuiKuanBean is only logged, and the user sees
                    // no message.
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/BuFengtuiUI/Submit_Data/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                makeText("网络断开！");
                dialog.dismiss();
            }
        });

    }
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there; message 1 from uploadPic starts Submit_Data once the URLs are ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Submit_Data();
            }
        }
    };
    /**
     * Runs on a worker thread. Images are uploaded one at a time, and the first element of each
     * response's "data" array is taken as that image's URL. Any exception stops the loop, and in
     * that case no submit follows and the user is told the upload failed.
     */
    private void uploadPic() {
        try {
            int size = Bimp.tempSelectBitmap.size();
            if (size == 0) {
                Toast.makeText(this, "请选择上传的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new list on each attempt, so URLs from an earlier failed upload are not sent
            // again.
            urls = new ArrayList<String>();
            // Token and ch travel in the query string of the upload URL, with relationtype set to
            // 0.
            String url = getResources().getString(R.string.host).concat(getString(R.string.upload)).concat("?relationtype=0&token="+ Util.getDataOut(this,"token")+"&ch=1");
            for (int i = 0; i < size; i++) {
                String imagePath = Bimp.tempSelectBitmap.get(i).getImagePath();
                // Empty paths and the literal string "null" are skipped rather than uploaded.
                if (!TextUtils.isEmpty(imagePath) && !"null".equals(imagePath)) {
                    // 上传图片
                    String uploadFile = UploadUtil.uploadFile(imagePath, url, null);
                    JSONObject jsonObject = JSON.parseObject(uploadFile);
                    JSONArray allMessage = jsonObject.getJSONArray("data");
                    // Only element 0 of data is kept; an empty array throws, which lands in the
                    // catch below.
                    String str = String.valueOf(allMessage.get(0));
                    imgurl =str;
                    urls.add(imgurl);
                }
            }

            // Reached only when every upload was parsed; the message moves the submit onto the
            // main thread.
            handler.sendEmptyMessage(1);

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    makeText("图片上传失败");
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared selection here keeps these photos from carrying over to the next
        // screen that reads Bimp.tempSelectBitmap.
        Bimp.tempSelectBitmap.clear();
    }
    /**
     * 通过Uri 获取绝对路径
     *
     * @param uri
     * @param context
     * @return
     */
    public static String getRealFilePath(final Context context,
                                         final Uri uri) {
        // A null URI gives null. A missing or file scheme returns the URI path as is; a content
        // URI is queried for the media DATA column of its first row. Other schemes, an empty
        // cursor or a missing column all give null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }

        return data;
    }
    /**
     * 根据图片尺寸计算缩放比例并解码缩略图
     * @param f
     * @return
     * @throws IOException
     */
    public static Bitmap convertThumbnailBitmap(File f) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only the dimensions into options without allocating pixels; that
        // stream is then closed and a second one opened, because the first has been read through.
        options.inJustDecodeBounds = true;
        FileInputStream stream = new FileInputStream(f.getAbsolutePath());
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        // The target is 100 by 100, and the loop halves until either side would fall below it.
        int tempWidth = 100;
        int tempHeight = 100;
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;// 缩放的比例
        // For example, with an 800x600 image: 400>=100, height 300, width 400, scale 2. Next:
        // 200>=100, height 150, width 200, scale 4. Next: 100>=100, height 75<100, so the loop
        // stops. Scale is always a power of two, as inSampleSize expects.
        while (true) {
            if (width / 2 < tempWidth)
                break;
            height /= 2;
            if (height < tempHeight)
                break;
            width /= 2;
            scale *= 2;
        }
        // 解码大小
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        options2.inPurgeable = true;
        options2.inInputShareable = true;
        options2.inSampleSize = scale;
        FileInputStream stream2 = new FileInputStream(f.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, options2);
        stream2.close();
        return bitmap;
    }
}
