/*
 * Wraps a shared HTTP helper so callers get parsed results. Each send overload forwards to the
 * parent with a callback adapter that logs the raw response, parses it into a BaseBean and routes
 * it to a NetBack. A response whose code is "0" goes to onSuccess with the raw JSON kept on the
 * bean. Any other code, an unparsable body or a transport failure goes to onFailure with a
 * message.
 */
package com.lannevan.dfcd.shd.network;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.MUtilsHttpUtils;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannevan.dfcd.shd.beans.BaseBean;

public class NetUtils extends MUtilsHttpUtils {
	
	private static NetUtils netUtils;
	
	/**
	 * Creates the single shared instance with a 5000 timeout on the first call; later calls return
	 * the same object.
	 */
	public static NetUtils getNetUtils(){
		if(netUtils==null){
			netUtils = new NetUtils(5000);
		}
		return netUtils;
	}

	public NetUtils(int timeOut) {
		super(timeOut, 100L, HttpRequest.HttpMethod.POST, true);
	}
	
	public <T> HttpHandler<String> send(String url,RequestParams params,NetBack back){
		return super.send(url, params, getBack(back));
	}
	
	public <T> HttpHandler<String> send(boolean appendName,String url,RequestParams params,NetBack back){
		return super.send(appendName,url, params, getBack(back));
	}
	
	public <T> HttpHandler<String> send(String url,RequestParams params,HttpRequest.HttpMethod method,NetBack back){
		return super.send(url, params, method, getBack(back));
	}
	
	public <T> HttpHandler<String> send(boolean appendName,String url,RequestParams params,HttpRequest.HttpMethod method,NetBack back){
		return super.send(appendName,url, params, method, getBack(back));
	}
	
	private HttpBack getBack(final NetBack netBack){
		return new HttpBack() {
			
			@Override
			public void onSuccess(String json) {
				Log.e(json);
				BaseBean base;
				// Parse errors thrown by fastjson become null, so a malformed body takes the same
				// failure path as an empty parse result.
				try {
					base = JSONObject.parseObject(json, BaseBean.class);
				} catch (RuntimeException e) {
					base = null;
				}
				if (base == null) {
					netBack.onFailure("Invalid response");
					return;
				}
				// Keeps the untouched JSON on the bean so receivers get the full body, not only
				// the mapped fields.
				base.setH5Json(json);
				if("0".equals(base.getCode())){
					netBack.onSuccess(base);
				}else{
					netBack.onFailure(base.getDesc());
				}
			}
			
			@Override
			public void onFailure(String msg) {
				netBack.onFailure(msg);
			}
		};
	}
	
	public interface NetBack{
		public void onSuccess(BaseBean bean);
		public void onFailure(String msg);
	}
}
