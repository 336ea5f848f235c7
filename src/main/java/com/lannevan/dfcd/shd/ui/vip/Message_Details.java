/*
 * Shows one message's title and content. The message id comes from the launching intent's "msgid"
 * extra and is POSTed with a channel value to the message-info address. On a code of 0, the parsed
 * MessageInfoBean fills the two text views. Leaving the screen, by back() or by the hardware back
 * key, posts the value 0 on the EventBus under the tags "refreshmsg" and "refresh" so subscribers
 * elsewhere can reload.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.lannevan.dfcd.shd.beans.MessageInfoBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import org.simple.eventbus.EventBus;

//消息详情
@ContentView(R.layout.messagedetailui)
public class Message_Details extends BaseUI {
	@ViewInject(R.id.id_msgcontent)
	TextView tv_content;//消息内容
	@ViewInject(R.id.id_msgtitle)
	TextView tv_name;//信息标题

	protected void back() {
		this.finish();
		// These are the same two posts as the back-key branch of onKeyDown, so both exit paths
		// notify the same tags.
		EventBus.getDefault().post(0,"refreshmsg");
		EventBus.getDefault().post(0,"refresh");
	}

	protected void setControlBasis() {
		MyApplication.getInstance().addActivity(this);
		setTitle("消息详情");

	}


	@Override
	protected void prepareData() {
		// 加载网络数据
		get_MsgDetails();

	}

	private void get_MsgDetails() {
		Intent intent=getIntent();
		// The "msgid" key must match the extra name the launching screen puts in the intent.
		String msgid=intent.getStringExtra("msgid");
		System.out.println("======id===="+msgid);
		RequestParams params=new RequestParams();
		params.addBodyParameter("id",msgid);
		params.addBodyParameter("ch","1");
		String url=getResources().getString(R.string.host)
				+getResources().getString(R.string.MessageInfo);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				MessageInfoBean bean=null;
				System.out.println("=========="+responseInfo.result.toString());
				try {
					Gson gson=new Gson();
					bean=gson.fromJson(responseInfo.result.toString(), MessageInfoBean.class);
					// Only a code of 0 fills the views; any other code leaves them as laid out.
					if(bean.getCode() == 0){
						String content=bean.getData().getContent();
						String title=bean.getData().getTitle();
						tv_name.setText(title);
						tv_content.setText(content);
					}
				} catch (JsonSyntaxException e) {
					// Only malformed JSON is caught; the stack trace is printed and the error is
					// logged with this method's path.
					e.printStackTrace();
					LogHandle.error("Vipui","",e,"/Message_Details/get_MsgDetails/onSuccess");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The key event is then handed to the superclass, so both posts happen before whatever
		// back handling it performs.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			EventBus.getDefault().post(0,"refreshmsg");
			EventBus.getDefault().post(0,"refresh");
		}
		return super.onKeyDown(keyCode, event);
	}

}
