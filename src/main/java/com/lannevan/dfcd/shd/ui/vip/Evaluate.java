/*
 * An Android screen for rating and commenting on each item of an order, with optional per-item
 * images, before submitting everything in one request. setControlBasis reads the order and item
 * ids from the launching Intent and calls get_data, which loads the order's child items into
 * Comment_Adapter. Each list row writes its text, stars and show-name choice straight into that
 * item's CommentBean. Images picked for a row go into both the row's grid and the static
 * uploadImgs list. On submit, uploadPic uploads the images on a worker thread and groups the
 * returned URLs by row id; a Handler message then brings control back to addsatisfaction, which
 * serializes every comment into one JSON parameter.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.UploadImgGridExAdapter;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.CommentBean;
import com.lannevan.dfcd.shd.beans.OrderDatailsbean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Bimp;
import com.lannevan.dfcd.shd.utils.ImageItem;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;
import com.lannevan.dfcd.shd.utils.other.DelImgsCallBack;
import com.lannevan.dfcd.shd.utils.other.UploadUtil;
import com.lannevan.dfcd.shd.view.MyProcessDialog;
import com.lannevan.dfcd.shd.view.NoScrollListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Layout and the annotated view fields are injected by xUtils from these annotations. The class
 * also receives image-removal callbacks through DelImgsCallBack.delcallback.
 */
@ContentView(R.layout.order_assess)
public class Evaluate extends BaseUI implements DelImgsCallBack {

    @ViewInject(R.id.ratingbar1)
    RatingBar ratingBar1;

    @ViewInject(R.id.ratingbar2)
    RatingBar ratingBar2;

    @ViewInject(R.id.ratingbar3)
    RatingBar ratingBar3;

    @ViewInject(R.id.comment_btn)
    Button comment_btn;

    @ViewInject(R.id.comment_list)
    NoScrollListView listView;

    private Comment_Adapter adapter;
    private EditText cb;
    private MyProcessDialog dialog;
    int count;
    private String orderid;
    private String shopid;
    private String imgurl;
    private String aaaapath;
    private int gooddescription;
    private int sellerattitude;
    private int logisticsspeed;
    /**
     * Star value last set on any row's rating bar. It is shared across rows, but each change is
     * copied at once into that row's own CommentBean.
     */
    private int numStars;
    public static final int REQUEST_CODE1 = 1;
    /**
     * Maps a row id (the ImageItem sid, taken from the row's grid tag) to the URLs the server
     * returned for that row's images. It is rebuilt in uploadPic and read in addsatisfaction; it
     * stays null if no upload has run.
     */
    HashMap<String, List<String>> uploadurls;
    /**
     * Shared by every instance of this screen. Entries are added in Comment_Adapter.add,
     * removed in delcallback, and cleared when the screen is destroyed.
     */
    static List<ImageItem> uploadImgs = new ArrayList<>();
    /**
     * Grid of the row whose add cell was tapped last. onActivityResult hands it to
     * Comment_Adapter.add so picked images land in that row.
     */
    public MyGridView myGridView;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        setTitle("商品评价");
        dialog = new MyProcessDialog(this);
        orderid = getIntent().getStringExtra("orderid");
        shopid = getIntent().getStringExtra("spuid");
        // setRating runs before the listeners are attached, so it fires no callback. The three
        // score fields stay 0 until the user touches a bar, and addsatisfaction sends 0 as 5.
        ratingBar1.setRating(5);
        ratingBar2.setRating(5);
        ratingBar3.setRating(5);

        get_data();
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // A user change stores the whole-star rating; for example, 3.5 is cast to 3. A
                // programmatic change stores getNumStars, the bar's star count, rather than the
                // rating value.
                if (fromUser) {
                    gooddescription = (int) rating;
                } else {
                    gooddescription = ratingBar.getNumStars();
                }

            }
        });

        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                if (fromUser) {
                    sellerattitude = (int) rating;
                } else {
                    sellerattitude = ratingBar.getNumStars();
                }

            }
        });

        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                if (fromUser) {
                    logisticsspeed = (int) rating;
                } else {
                    logisticsspeed = ratingBar.getNumStars();
                }

            }
        });
    }

    @Override
    protected void prepareData() {

    }

    private void get_data() {
        dialog.show();
        // The endpoint is built from two string resources. The token comes from Util.getDataOut
        // and is sent with the order id as POST body parameters.
        String w = getResources().getString(R.string.host) + getResources().getString(R.string.order_info);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("oid", orderid);
        params.addBodyParameter("ch", "1");
        utils.send(HttpRequest.HttpMethod.POST, w, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                Gson gson = new Gson();
                OrderDatailsbean parseAppInfoBeen = gson.fromJson(responseInfo.result.toString(), OrderDatailsbean.class);
                // Only a response code of 0 creates the adapter. Otherwise adapter stays null, the
                // list stays empty, and addsatisfaction sends no commentstr.
                if (parseAppInfoBeen.getCode() == 0) {
                    List<OrderDatailsbean.DataBean.ChildrenBean> children = parseAppInfoBeen.getData().getChildren();
                    adapter = new Comment_Adapter(Evaluate.this, children);
                    listView.setAdapter(adapter);
                }
                dialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Evaluate/get_data/onSuccess");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                makeText(s);
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.comment_btn)
    public void Onclik(View v) {
        // The progress dialog stays up until addsatisfaction gets a reply or fails, or until the
        // upload fails.
        dialog.show();

        if (uploadImgs.size() > 0) {

            // The upload runs on a new thread because UploadUtil.uploadFile returns the server
            // response synchronously. The thread hands back to the UI thread through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadPic();
                }
            }).start();
        } else {
            addsatisfaction();
        }
    }

    //商品评价接口
    private void addsatisfaction() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderid", orderid);
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("shopid", shopid);
        // A 0 score means the user never touched that bar, so the default of five stars is sent
        // explicitly.
        if (gooddescription == 0) {
            params.addBodyParameter("gooddescription", "5");
        } else {
            params.addBodyParameter("gooddescription", gooddescription + "");
        }

        if (sellerattitude == 0) {
            params.addBodyParameter("sellerattitude", "5");
        } else {
            params.addBodyParameter("sellerattitude", sellerattitude + "");
        }

        if (logisticsspeed == 0) {
            params.addBodyParameter("logisticsspeed", "5");
        } else {
            params.addBodyParameter("logisticsspeed", logisticsspeed + "");
        }
        params.addBodyParameter("ch", "1");

        //商品评价---所有商品一起发送
        try {
            if (adapter != null) {
                List<OrderDatailsbean.DataBean.ChildrenBean> list = adapter.getList();
                if (list != null) {
                    List<CommentBean> data = new ArrayList<>();
                    for (OrderDatailsbean.DataBean.ChildrenBean bean : list) {
                        CommentBean comment = bean.getComment();
                        // The content check runs before any row is skipped for having no images.
                        // Every row therefore needs non-empty text, otherwise the whole submission
                        // stops and the dialog closes.
                        if (TextUtils.isEmpty(comment.getContent())) {
                            makeText("请输入内容");
                            dialog.dismiss();
                            return;
                        }
                        String id = String.valueOf(bean.getId());

                        if (uploadurls != null && uploadurls.size() > 0) {
                            // 有上传图片时，只提交带图片的商品评价
                            if (!uploadurls.containsKey(id)) {
                                continue;
                            }
                            List<String> urls = uploadurls.get(id);
                            // Joins the row's URLs with commas and no trailing comma. For example,
                            // ["u1","u2"] becomes "u1,u2", and a single URL is sent as is.
                            StringBuffer sb = new StringBuffer();
                            for (int i1 = 0; i1 < urls.size(); i1++) {
                                sb.append(urls.get(i1));
                                if (i1 != urls.size() - 1) {
                                    sb.append(",");
                                }
                            }
                            String trim = sb.toString().trim();
                            comment.setCommimg(trim);
                        } else {
                            comment.setCommimg("");
                        }
                        data.add(comment);
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(data);
                    params.addBodyParameter("commentstr", json);
                }
            }
        } catch (Exception e) {
            // If building the comment list throws, the exception is only printed, and the request
            // below is still sent, without commentstr.
            e.printStackTrace();
        }
        String url = getResources().getString(R.string.host) + getString(R.string.addordercomment);
        NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
            @Override
            public void onSuccess(BaseBean result) {
                try{
                    makeText("评价成功!");
                    // finish runs before the "refresh" event is posted with value 0 and before the
                    // dialog is dismissed.
                    finish();
                    EventBus.getDefault().post(0, "refresh");
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Evaluate/addsatisfaction/onSuccess");
                }
            }

            @Override
            public void onFailure(String msg) {
                makeText(msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the order's child items and binds each row's widgets to the item's own CommentBean.
     * That bean is what addsatisfaction later serializes.
     */
    class Comment_Adapter extends BaseAdapter {
        Context context;
        private List<OrderDatailsbean.DataBean.ChildrenBean> children;
        private int showname;
        private LayoutInflater inflater;

        public Comment_Adapter(Context context, List<OrderDatailsbean.DataBean.ChildrenBean> children) {
            this.context = context;
            this.children = children;
            inflater=LayoutInflater.from(context);
        }

        /**
         * Called from onActivityResult. Only results for REQUEST_CODE1 that carry an Intent are
         * handled; a null Intent means nothing was picked.
         */
        public void add(int requestCode, int resultCode, Intent data, MyGridView gridView) {
            if (requestCode == REQUEST_CODE1) {
                if (data == null) {
                    return;
                }

                UploadImgGridExAdapter de = (UploadImgGridExAdapter) gridView.getAdapter();
                int Count = de.getImglist().size();

                // The check counts images already in the row's grid. With 3 images a pick is still
                // accepted, while with 4 or more the pick is refused with a toast.
                if (Count > 3) {
                    Toast.makeText(context, "请选择上传的图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 添加到已选择的照片list
                ArrayList<com.lzy.imagepicker.bean.ImageItem> list = (ArrayList<com.lzy.imagepicker.bean
                        .ImageItem>) data.getSerializableExtra("extra_result_items");

                for (int i = 0; i < list.size(); i++) {
                    if (list.size() > 0) {
                        String path = list.get(i).path;
                        System.out.println("==============" + path);
                        ImageItem t = new ImageItem();
                        t.setImagePath(path);
                        // The grid's tag is the row's child id, set in getView. Copying it into
                        // the sid ties each image to its row, and uploadPic later groups the URLs
                        // under that sid.
                        Object tag = gridView.getTag();
                        if (tag != null) {
                            t.setSid(tag.toString());
                        }
                        // Each image is added to both the shared upload list and this row's grid
                        // list, so removing one later needs delcallback as well as the grid
                        // adapter.
                        uploadImgs.add(t);
                        de.getImglist().add(t);
                        de.notifyDataSetChanged();
                    }
                }
            }
        }

        public List<OrderDatailsbean.DataBean.ChildrenBean> getList() {
            return children;
        }

        @Override
        public int getCount() {
            return children == null ? 0 : children.size();
        }

        @Override
        public Object getItem(int position) {
            return children == null ? null : children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view gets its holder, the grid tag, an UploadImgGridExAdapter and the grid
         * click listener only when first inflated. The later bindings run on every call for the
         * current position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = new ViewHodler();
            if (convertView == null) {
                convertView= inflater.inflate(R.layout.goods_comment_item,null);
                hodler.ll_item = (LinearLayout) convertView.findViewById(R.id.id_ll_item);
                hodler.img = (ImageView) convertView.findViewById(R.id.comment_img);
                hodler.name = (TextView) convertView.findViewById(R.id.comment_name);
                hodler.rating_des = (RatingBar) convertView.findViewById(R.id.rating_comment);
                hodler.et_content = (EditText) convertView.findViewById(R.id.edit_comment);

                hodler.checkbox= (CheckBox) convertView.findViewById(R.id.cb_showname);
                hodler.grid_img = (MyGridView) convertView.findViewById(R.id.grid_img);
                // This tag is the only link from a grid back to its item. Comment_Adapter.add
                // reads it to set each picked image's sid.
                hodler.grid_img.setTag(children.get(position).getId());

                final UploadImgGridExAdapter adapter = new UploadImgGridExAdapter(context);
                hodler.grid_img.setAdapter(adapter);
                hodler.grid_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MyGridView view1 = (MyGridView) view.getParent();
                        int Count = ((UploadImgGridExAdapter) view1.getAdapter()).getImglist().size();
                        // Only the cell whose index equals the image count, one past the last
                        // image, opens the picker. That grid is stored in myGridView so the result
                        // is routed back to this row.
                        if (position == Count) {
                            ((Evaluate) context).myGridView=(MyGridView) view.getParent();
                            ImagePicker.getInstance().setMultiMode(false);
                            ImagePicker.getInstance().setCrop(true);
                            Intent intent2 = new Intent(Evaluate.this, ImageGridActivity.class);
                            startActivityForResult(intent2, REQUEST_CODE1);
                        }
                    }
                });
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }

            try {
                //展示图片
                MyApplication.bitmapUtils.display(hodler.img, children.get(position).getProductimg());
                hodler.name.setText(children.get(position).getProductname());
                hodler.rating_des.getNumStars();
                hodler.et_content.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The watcher, rating listener and checkbox listener below all capture this comment,
            // so edits write straight into the item that addsatisfaction serializes.
            final CommentBean comment = children.get(position).getComment();
            //直接与content的EditText绑定
            watchEtContent(hodler.et_content,comment);

            hodler.rating_des.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                    if (b) {
                        numStars=(int) v;
                    } else {
                        numStars=ratingBar.getNumStars();
                    }
                    comment.setStar(numStars);
                }
            });
            // Each row's star is stored on its own comment when its bar changes, and is 5 until then.
            if(comment.getStar()==0){
                comment.setStar(5);
            }

            // The order-detail id, item SKU id and type 1 are written on each bind. A comment gets
            // them only once its row has been drawn.
            comment.setOrderdetaileid(children.get(position).getId());
            comment.setSpuid(children.get(position).getSkuId());

            hodler.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        showname =1;
                    }else{
                        showname =0;
                    }
                    // Stored on this row's own comment when its box changes, as the stars are.
                    comment.setShowname(showname);
                }
            });
            comment.setType(1);
            return convertView;
        }

        /**
         * The EditText's tag holds its current watcher. Removing that watcher before adding a new
         * one keeps a reused view from also writing typed text into the comment of the position it
         * showed before.
         */
        private void watchEtContent(EditText et, final CommentBean comment) {
            Object mTextWatcher = et.getTag();
            if (mTextWatcher != null) {
                et.removeTextChangedListener((TextWatcher) mTextWatcher);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    comment.setContent(s.toString().trim());
                }
            };
            et.addTextChangedListener(textWatcher);
            et.setTag(textWatcher);
        }

        class ViewHodler{
            LinearLayout ll_item;
            ImageView img;
            TextView name;
            RatingBar rating_des;
            EditText et_title;
            EditText et_content;
            CheckBox checkbox;
            MyGridView grid_img;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the adapter, which ignores request codes other than
        // REQUEST_CODE1.
        adapter.add(requestCode,resultCode,data,myGridView);
    }

    @Override
    public void delcallback(ImageItem imageItem) {
        try {
            // Removes the deleted image from the shared upload list so that it is not uploaded;
            // any exception is swallowed.
            uploadImgs.remove(imageItem);
        } catch (Exception e) {
        }
    }

    /**
     * 上传图片完成后提交评价
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent only by uploadPic once every image has been uploaded. The Handler
            // was built as a field on the thread that created the activity, so addsatisfaction
            // runs there.
            if (msg.what == 1) {
                addsatisfaction();
            }
        }
    };

    /**
     * Runs on the worker thread started by Onclik. It uploads each image in turn and collects the
     * URLs per row before signalling the handler.
     */
    private void uploadPic() {
        try {
            int size = uploadImgs.size();
            if (size == 0) {
                Toast.makeText(Evaluate.this, "请选择上传的图片", Toast.LENGTH_SHORT).show();
                return;
            }

            uploadurls = new HashMap<>();

            String url = getResources().getString(R.string.host) + getString(R.string.upload) + "?relationtype=0&token="
                    + Util.getDataOut(Evaluate.this, "token") + "&ch=1";
            for (int i = 0; i < size; i++) {
                ImageItem imageItem = uploadImgs.get(i);
                String imagePath = imageItem.getImagePath();
                String id = imageItem.getSid();

                // Images with an empty path or the literal text "null" as path are skipped and add
                // nothing to the map.
                if (!TextUtils.isEmpty(imagePath) && !"null".equals(imagePath)) {
                    String data = UploadUtil.uploadFile(imagePath, url, null);
                    // The response is parsed with fastjson, and the first element of its "data"
                    // array is taken as the image's URL.
                    JSONObject jb= JSON.parseObject(data);
                    Object o = jb.getJSONArray("data").get(0);
                    imgurl=String.valueOf(o);
                    // Groups URLs by row id. For example, images with sids 12, 12 and 15 give {12:
                    // [u1, u2], 15: [u3]}.
                    if (uploadurls.containsKey(id)) {
                        uploadurls.get(id).add(imgurl);
                    } else {
                        uploadurls.put(id, new ArrayList<String>());
                        uploadurls.get(id).add(imgurl);
                    }
                }
            }
            // Reached only if every upload succeeded. A failure on any image jumps to the catch
            // below, and no comment is submitted.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            LogHandle.error("Vipui","",e,"/Evaluate/uploadPic");
            // Dismissing the dialog and showing the toast are moved to the UI thread, because this
            // method runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    makeText("图片上传失败");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selections held by Bimp and uploadImgs when the screen is destroyed.
        Bimp.tempSelectBitmap.clear();
        uploadImgs.clear();
    }

    /**
     * 通过uri获取文件的绝对路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        // A null or "file" scheme returns the Uri's path directly. A "content" Uri is resolved
        // through the MediaStore DATA column of its first row. Any other scheme, or a missing row
        // or column, returns null.
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 生成缩略图
     */
    @SuppressWarnings("deprecation")
    public static Bitmap convertThumbnailBitmap(File file) throws IOException {
        // Two passes over the file: the first decodes only the bounds to read the size, and the
        // second decodes pixels at the chosen sample size. A new stream is opened for the second
        // pass because the first one has already been read and closed.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 为true时不分配内存空间，只计算图像高度和宽度.
        FileInputStream fileInput = new FileInputStream(file.getAbsolutePath());
        BitmapFactory.decodeStream(fileInput, null, opts);
        fileInput.close();
        int fileWidth = opts.outWidth;
        int fileHeight = opts.outHeight;
        //设置缩放
        opts.inSampleSize = 1;
        int maxWidth = 100;
        int maxHeight = 100;
        // Halves the sample size's resolution while both half-dimensions are at least 100. For
        // example, 1600x1200 becomes 533x600 with sample size 2, then 177x300 with 4; then 177/2 =
        // 88 < 100 ends the loop, so inSampleSize is 4.
        while (true) {
            if ((fileWidth / 2 < maxWidth) || (fileHeight / 2 < maxHeight)) {
                break;
            }
            fileWidth = fileWidth / 3;
            fileHeight = fileHeight / 2;
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the thumbnail's
        // memory.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        fileInput = new FileInputStream(file.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeStream(fileInput, null, opts);
        fileInput.close();
        return bitmap;
    }
}
