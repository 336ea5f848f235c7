/*
 * Shows a list of messages fetched from the server. When the base screen asks for data, it POSTs
 * the stored token and a channel value to an address built from two string resources. It parses
 * the reply with Gson into a MessageBean and, when the code is 0, binds the bean's data list to
 * the list view through a new adapter. Closing the screen only finishes it.
 */
package com.lannevan.dfcd.shd.ui.vip;

import android.widget.ListView;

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
import com.lannevan.dfcd.shd.adapter.MessageuiAdapter;
import com.lannevan.dfcd.shd.beans.MessageBean;
import com.lannevan.dfcd.shd.ui.BaseUI;
import com.lannevan.dfcd.shd.utils.Util;
import com.lannevan.dfcd.shd.utils.logs.LogHandle;

import java.util.List;

//消息中心
@ContentView(R.layout.messageui)
public class MessageUI extends BaseUI {

	@ViewInject(R.id.id_msg_list)
	private ListView listView;
	/**
	 * Set on each prepareData call to the host resource followed by the message-list path
	 * resource.
	 */
	private String url;
	/**
	 * Replaced by a new adapter on every successful load rather than updated in place.
	 */
	private MessageuiAdapter adapter;

	protected void back() {
		this.finish();
	}

	protected void setControlBasis() {
		// Hands this screen to MyApplication's addActivity, as each screen shown here does in
		// setControlBasis.
		MyApplication.getInstance().addActivity(this);
		setTitle("消息中心");
	}

	@Override
	protected void prepareData() {
		// 加载网络数据
		url=getResources().getString(R.string.host)
				+getResources().getString(R.string.MessageList);
		RequestParams params=new RequestParams();
		params.addBodyParameter("ch","1");
		params.addBodyParameter("token", Util.getDataOut(MessageUI.this, "token"));
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MessageBean bean=null;
				try {
					Gson gson=new Gson();
					bean=gson.fromJson(responseInfo.result.toString(), MessageBean.class);
					// A reply that parses to null or carries any code other than 0 leaves the list
					// as it was.
					if(bean != null && bean.getCode() == 0){
						List<MessageBean.DataBean> list=bean.getData();
						adapter=new MessageuiAdapter<MessageBean.DataBean>(MessageUI.this, list);
						listView.setAdapter(adapter);
					}
				} catch (JsonSyntaxException e) {
					// Only malformed JSON is caught; it is printed and logged with this screen and
					// method path as its location.
					e.printStackTrace();
					LogHandle.error("Vipui","",e,"/MessageUI/prepareData/onSuccess");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}


}
