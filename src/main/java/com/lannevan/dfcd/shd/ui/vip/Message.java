/*
 * Lists the user's messages in pages of 10 from the message-list endpoint, with pull-down to
 * reload page 1 and pull-up to fetch the next page. get_msg is the only loader, and it reads the
 * page field at send time, so each trigger sets page before calling it. Tapping a row opens the
 * detail screen with that message's id. Long-pressing asks for confirmation, then sends a delete
 * request and removes the row locally at once. A -401 reply clears the stored login and opens the
 * login screen. The list also reloads on a "refreshmsg" EventBus event; that subscription is
 * registered in setControlBasis and unregistered in onDestroy.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.MainBean;
import com.lannevan.dfcd.shd.beans.MsgBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.ui.vip.LoginRegist.LoginUI;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.vip_msg)
public class Message extends BaseUI {

    @ViewInject(R.id.msg_list)
    ListView listView;

    @ViewInject(R.id.no_content)
    ImageView no_img;
    /**
     * Created only when a page with at least one message arrives, so it stays null while every
     * reply so far has been empty.
     */
    private Msg_Adapter msgAdapter;
    /**
     * Current page, starting at 1. Pull-up raises it before loading, and a failed request lowers
     * it again, never below 1.
     */
    private int page = 1;
    private int size = 10;
    private String statas;

    /**
     * Id of the message last tapped or confirmed for deletion; get_deletemsg reads it, so it is
     * set right before that call.
     */
    private int ids;
    /**
     * Reassigned on each replacing load; the long-press and tap handlers index into it by row
     * position.
     */
    List<MsgBean.DataBean> list;

    @ViewInject(R.id.ptr_fl)
    private PtrClassicFrameLayout mPtrClassicFrameLayout; // 下拉刷新

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        MyApplication.getInstance().addActivity(this);
        // Registration lets refreshmsg receive events, and it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitle("消息列表");
        initPtrClassicFrameLayout();
    }

    @Override
    protected void prepareData() {
        get_msg();
    }
    /**
     * An event tagged "refreshmsg" reloads from page 1. Only page 1 replaces the
     * list; any other page is appended.
     */
    @Subscriber(tag = "refreshmsg")
    public void refreshmsg(int a){
        page = 1;
        get_msg();
    }

    /**
     * Posts the stored token, the fixed values "ch" = "1" and "recetype" = "0", and the current
     * page and size.
     */
    private void get_msg() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", Util.getDataOut(this, "token"));
        params.addBodyParameter("ch", "1");
        params.addBodyParameter("page",String.valueOf(page));
        params.addBodyParameter("size",String.valueOf(size));
        params.addBodyParameter("recetype","0");
        String url = getResources().getString(R.string.host).concat(getString(R.string.MessageList));
        new  HttpUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Undoes the pull-up increment so the next pull-up asks for the same page again;
                // page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //获取数据转换为字符串
                String str = responseInfo.result.toString();
                System.out.println("=====data=====" + str);

                try {
                    Gson gson = new Gson();
                    // The body is parsed first as a generic envelope to read the code, then again
                    // as MsgBean for the message data.
                    MainBean person = gson.fromJson(responseInfo.result.toString(), MainBean.class);
                    if(person.getCode()==0){
                        MsgBean entity2 = gson.fromJson(str, MsgBean.class);
                        // Page 1, or any page while no adapter exists yet, replaces the list and
                        // rebinds the adapter and listeners. Later pages append to the same list
                        // object the adapter holds, so notifyDataSetChanged is enough.
                        if (page ==1 || msgAdapter == null) {
                            list = entity2.getData();

                            if(list.size()>0){
                                listView.setVisibility(View.VISIBLE);
                                no_img.setVisibility(View.GONE);
                                msgAdapter = new Msg_Adapter(Message.this, list);
                                listView.setAdapter(msgAdapter);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Row position i indexes the field list, which is the list
                                        // given to the adapter when these listeners were set.
                                        ids = list.get(i).getId();
                                        Intent intent = new Intent(Message.this, Message_Details.class);

                                        Bundle bundle = new Bundle();
                                        // The detail screen receives the id as a string under
                                        // "msgid".
                                        bundle.putString("msgid",ids+"");
                                        intent.putExtras(bundle);

                                        String statas = String.valueOf(list.get(i).getStatus());
                                        startActivity(intent);
                                        if(statas.equals("0")){

                                        }
                                        msgAdapter.notifyDataSetChanged();
                                    }
                                });
                                //长按
                                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                                        CustomDialog.Builder builder=new CustomDialog.Builder(Message.this);
                                        builder.setMessage("确定要删除消息吗？");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                // The id is read before the row is removed, while
                                                // position still points at the chosen message. The
                                                // delete request is sent and the row disappears
                                                // without waiting for the server's reply.
                                                ids = list.get(position).getId();
                                                get_deletemsg();
                                                list.remove(position);
                                                msgAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                        // Returning true consumes the long press, so the ordinary
                                        // item click does not also fire.
                                        return true;
                                    }
                                });
                            }else {
                                // An empty first page hides the list and shows the placeholder
                                // image.
                                listView.setVisibility(View.GONE);
                                no_img.setVisibility(View.VISIBLE);
                            }
                        }else {
                            list.addAll(entity2.getData());
                            msgAdapter.notifyDataSetChanged();
                        }
                    }else if(person.getCode()==-401){
                        startActivity(new Intent(Message.this, LoginUI.class));
                        Util.setStringData(Message.this, "STSHD", "username", "");
                        Util.setStringData(Message.this, "STSHD", "password","");
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogHandle.error("Vipui","",e,"/Message/get_msg/onSuccess");
                }
            }
        });
    }

    /**
     * Row adapter over the list reference it is given. The activity changes that same list and
     * then calls notifyDataSetChanged.
     */
    class Msg_Adapter extends BaseAdapter {
        Context context;

        private List<MsgBean.DataBean> list;
        private LayoutInflater inflater;


        public Msg_Adapter(Context context, List<MsgBean.DataBean> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list != null ? list.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they shift when a row is removed.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            new HashMap<String, Integer>();
            ViewHodler viewHodler = null;
            // Only fresh rows are inflated, with their child views cached in a holder tag;
            // recycled rows take the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msg_lv_item, null);
                viewHodler = new ViewHodler();
                viewHodler.title = (TextView) convertView.findViewById(R.id.tv_msg_title);
                viewHodler.comtent = (TextView) convertView.findViewById(R.id.tv_msg_content);
                viewHodler.time = (TextView) convertView.findViewById(R.id.tv_msg_time);

                viewHodler.iv_img = (ImageView) convertView.findViewById(R.id.iv_msg_img);
                viewHodler.lin_item = (LinearLayout) convertView.findViewById(R.id.lin_item);
                viewHodler.iv_status = (ImageView) convertView.findViewById(R.id.iv_msg_stutas);
                viewHodler.delete = (TextView) convertView.findViewById(R.id.delete);
                convertView.setTag(viewHodler);
            } else {
                viewHodler = (ViewHodler) convertView.getTag();
            }
            // Types 1 to 4 each pick a fixed heading, and other types set no heading text.
            String types = list.get(i).getType()+"";
            if(types.equals("1")){
                viewHodler.title.setText("商品提醒");
            }else if(types.equals("2")){
                viewHodler.title.setText("物流通知");
            }else if(types.equals("3")){
                viewHodler.title.setText("会员动态");
            }else if(types.equals("4")){
                viewHodler.title.setText("订单提醒");
            }

            viewHodler.comtent.setText(String.valueOf(list.get(i).getTitle()));
            viewHodler.time.setText(list.get(i).getSendtime());
            String isstutas = String.valueOf(list.get(i).getStatus());

            // Status 1 shows the status icon. Status 0 hides it with INVISIBLE, so the row keeps
            // the icon's space.
            if(isstutas.equals("0")){
                viewHodler.iv_status.setVisibility(View.INVISIBLE);
            }else if (isstutas.equals("1")){
                viewHodler.iv_status.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches one row's child views so getView does not look them up again for recycled rows.
         */
        class ViewHodler {
            TextView title;
            TextView comtent;
            TextView time;
            TextView delete;
            ImageView iv_img;
            ImageView iv_status;
            LinearLayout lin_item;
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtrClassicFrameLayout() {
        // A resistance of 1.5 makes the header move slower than the finger. The pull must reach
        // 1.2 times the header height to trigger, and with setPullToRefresh(false) the refresh
        // starts on release rather than on reaching that distance.
        mPtrClassicFrameLayout.setResistance(1.5f);
        mPtrClassicFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        mPtrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(1000);
        // PtrDefaultHandler2 adds the pull-up load-more callback alongside pull-down refresh.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Loading starts after a 2000 ms delay. refreshComplete runs as soon as the
                // request is sent, not when its reply arrives.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before loading, and get_msg's failure handler lowers
                        // it again if the request fails.
                        page++;
                        get_msg();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout arg0) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes get_msg replace the list instead of appending.
                        page = 1;
                        get_msg();
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                }, 2000);
            }
        });
    }
    /**
     * Posts the current ids with "ch" = "1". A reply code of "0" passes the server's "desc" text
     * to makeText, and failures show nothing because the row was already removed locally.
     */
    private void get_deletemsg() {
        RequestParams params = new RequestParams();

        params.addBodyParameter("id", ids+"");
        params.addBodyParameter("ch", "1");
        String url = getResources().getString(R.string.host).concat(getString(R.string.deleteMessageById));
        new HttpUtils().send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getString("code").equals("0")){
                        makeText(object.getString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops "refreshmsg" events from reaching this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
