/*
 * Binds a list of order groups, one row per supplier, into an order-list screen and wires the
 * screen's shared action buttons to order operations. getView inflates or reuses a row; then
 * initializeViews fills in the supplier name, item count and formatted pay, attaches a nested
 * OrderlistiteminfolayoutAdapter for the line items, and replaces the click listeners on every
 * action view the constructor received. Those action views belong to the host, not to a row, so
 * after each bind they act on the row at the position bound last. Each action either opens another
 * screen, passing the order id through an Intent extra or a value saved with Util, or posts a form
 * to the server through xUtils HttpUtils or NetUtils. Cancel and delete results post a "refresh"
 * event on EventBus.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.mutils.utils.Log;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.BuyAgain;
import com.lannevan.dfcd.shd.beans.CuidanBean;
import com.lannevan.dfcd.shd.beans.OrderListBean;
import com.lannevan.dfcd.shd.beans.PayInfoPbject;
import com.lannevan.dfcd.shd.beans.QXDDBean;
import com.lannevan.dfcd.shd.beans.ZCBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.TabUI;
import com.lannevan.dfcd.shd.ui.shopcar.ZhiFuUI;
import com.lannevan.dfcd.shd.ui.vip.Evaluate;
import com.lannevan.dfcd.shd.ui.vip.LogisticsActivity;
import com.lannevan.dfcd.shd.ui.vip.QueRengshouhuoUI;
import com.lannevan.dfcd.shd.ui.vip.ShouHouUI;
import com.lannevan.dfcd.shd.utils.CommonUtils;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.MyDialog;
import com.lannevan.dfcd.shd.utils.MyListviewForScrollview;
import com.lannevan.dfcd.shd.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * T is only nominal: initializeViews casts the backing list to
 * OrderListBean.DataBean.OrderlistBean, so every element must be of that type or reading a row
 * throws ClassCastException.
 */
public class GyslistadapterAdapter<T> extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list by reference, so rows reflect later
	 * changes to that list once the host calls notifyDataSetChanged.
	 */
	private List<T> objects = new ArrayList<T>();
	private LayoutInflater layoutInflater;
	private Context context ;
	private OrderlistiteminfolayoutAdapter adapter;
	private int LIEWIDTH;
	/**
	 * These action views are passed in by the host, one instance each for the whole adapter, so
	 * every bind overwrites their listeners with ones tied to the row just bound.
	 */
	private TextView bt_qfk ;//待付款
	private TextView bt_qfk_qxdd;//取消订单
	private TextView bt_cd; // 催单
	private TextView bt_dfhqx; // 待发货取消
	private TextView bt_sqzc; //申请质保
	private TextView bt_qxzc; //取消质保
	private TextView bt_scdd; // 删除订单
	private TextView bt_sqsh; // 申请售后
	private TextView bt_qrsh; // 确认收货
	private TextView bt_sh; // 售后
	private TextView tv_canclorder; // 取消
	private TextView tv_comment; // 评论
	/**
	 * Must not be null: it is compared with "4" and "5" on every bind and handed to each nested
	 * line-item adapter.
	 */
	String status;//订单列表传过来的状态
	private TextView tv_look;  //物流跟踪
	private TextView tv_tel;
	private TextView tv_tel1;
	private TextView tv_tel2;
	private TextView tv_tel3;
	/**
	 * Saved under the key "odm" just before the payment screen opens.
	 */
	private String odm;
    private TextView id_zcgm;
	/**
	 * Buffer for buy-again entries, filled by the id_zcgm listener and emptied by Buy after the
	 * entries have been serialized.
	 */
	List<BuyAgain> list = new ArrayList<BuyAgain>();
	DisplayMetrics dm;
	private int NUM = 4;

	/**
	 * Keeps the inflater built from the given context and stores the host's action views rather
	 * than inflating them per row; status and odm are fixed for the adapter's lifetime.
	 */
	public GyslistadapterAdapter(Context context, List objects, String odm, TextView bt_qfk, TextView bt_qfk_qxdd, TextView bt_cd, TextView bt_dfhqx, TextView bt_sqzc,TextView bt_qxzc, TextView bt_scdd, TextView bt_sqsh, TextView bt_qrsh, TextView bt_sh, TextView tv_canclorder , TextView tv_comment,String status,TextView tv_look, TextView tv_tel, TextView tv_tel1, TextView tv_tel2, TextView tv_tel3,TextView id_zcgm) {
		this.context = context;
		this.objects = objects;
		this.odm = odm;
		this.layoutInflater = LayoutInflater.from(context);
		this.bt_qfk = bt_qfk;
		this.bt_qfk_qxdd = bt_qfk_qxdd;
		this.bt_cd = bt_cd;
		this.bt_dfhqx = bt_dfhqx;
		this.bt_sqzc = bt_sqzc;
		this.bt_qxzc = bt_qxzc;
		this.bt_scdd = bt_scdd;
		this.bt_sqsh = bt_sqsh;
		this.bt_qrsh = bt_qrsh;
		this.bt_sh = bt_sh;
		this.tv_canclorder = tv_canclorder;
		this.tv_comment = tv_comment;
		this.status = status;
		this.tv_look = tv_look;
		this.tv_tel = tv_tel;
		this.tv_tel1 = tv_tel1;
		this.tv_tel2 = tv_tel2;
		this.tv_tel3 = tv_tel3;
        this.id_zcgm = id_zcgm;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when the list contents shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout_* attributes on the root of the
			// gyslistadapter layout are not applied against the ListView.
			convertView = layoutInflater.inflate(R.layout.gyslistadapter, null);
			// The holder rides in the view's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(new ViewHolder(convertView));
		}
		// The tag is always a ViewHolder here because only the branch above sets it.
		initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(),position);
		return convertView;
	}

	private void initializeViews(final T object, ViewHolder holder, final int position) {
		holder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
		int lieWidth = (MyApplication.getScreenWidth() - CommonUtils.dip2px(context, 38))/ NUM;
		// Unchecked cast of the whole backing list; the listeners below capture this list and
		// position, so they read the row's data when tapped, not when bound.
		final List<OrderListBean.DataBean.OrderlistBean> orderlist = (List<OrderListBean.DataBean.OrderlistBean>) objects;
		holder.idGysname.setText("供应商："+orderlist.get(position).getShopname());
		DecimalFormat df=new DecimalFormat("0.00");
		// Counts detail lines, not units: three lines with product counts 2, 1 and 5 show "共3件商品".
		holder.num.setText("共"+orderlist.get(position).getLsitdetais().size()+"件商品");
		// The "0.00" pattern always gives two decimals, so an actual pay of 3.5 shows as "￥3.50".
		holder.idPrice.setText("￥"+df.format(orderlist.get(position).getActualpay()));
		final List<OrderListBean.DataBean.OrderlistBean.LsitdetaisBean> lsitdetais = orderlist.get(position).getLsitdetais();
		// A fresh nested adapter is made on every bind; the adapter field keeps only the most
		// recent one.
		adapter = new OrderlistiteminfolayoutAdapter(context,lsitdetais, status);
		holder.idDingdanmingxi.setAdapter(adapter);
		 // INVISIBLE keeps the scroll view's space in the layout while only the nested list is
		 // shown.
		 holder.horizontalScrollView.setVisibility(View.INVISIBLE);
	     holder.idDingdanmingxi.setVisibility(View.VISIBLE);
	    
		//待付款的
		final Map<TextView,String> mapPay = new HashMap<>();
		// The row's group code is sent to payment as the order number.
		String s = orderlist.get(position).getGroupcode();
		mapPay.put(bt_qfk,s);
		
		final List<Double> list1 = new ArrayList<>();
		// The total covers every row in the list, not just this one, and is captured now, at bind
		// time.
		for(int i = 0; i < orderlist.size(); i++){
           list1.add(orderlist.get(i).getActualpay());
		}
		final Map<TextView, List<Double>> map = new HashMap<>();
        map.put(bt_qfk, list1);
        
        // Example: rows paying 12.5 and 30 give a total of 42.5, sent with the bound row's group
        // code and status "0" to ZhiFuUI inside a Serializable PayInfoPbject under the "payinfo"
        // key.
        bt_qfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		Util.saveDataInto(context, "odm", odm);
        		List<Double> list = map.get(bt_qfk);
        	    double total= 0.0;
    			for (int i = 0; i < list.size(); i++) {
    				total+=list.get(i);
    			}
            	
            	PayInfoPbject payInfoPbject = new PayInfoPbject();
            	// Plain double-to-string conversion, not the "0.00" format used for display, so
            	// 42.0 becomes "42.0" and 42.5 becomes "42.5".
            	payInfoPbject.setTotalMoeny(total+"");
            	payInfoPbject.setOrderNun(mapPay.get(bt_qfk));
            	payInfoPbject.setStatas("0");
			 	Intent intent = new Intent(context, ZhiFuUI.class);
			 	Bundle bundle = new Bundle();
			 	bundle.putSerializable("payinfo", payInfoPbject);
			 	intent.putExtras(bundle);
			 	context.startActivity(intent);
            }
        });
	   //未评论时显示评论按钮
       if((orderlist.get(position).getIscomment()+"").equals("0") ){
    	   // The comment flag is compared in its string form, so it must print exactly as 0 for
    	   // the button to show; the orderid and spuid extras are the row's order id and shop id
    	   // as text.
    	   tv_comment.setVisibility(View.VISIBLE);
    	   tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Evaluate.class);
					intent.putExtra("orderid", orderlist.get(position).getId()+"");
					intent.putExtra("spuid", orderlist.get(position).getShopid()+"");
					context.startActivity(intent);
				}
			});
       }else{
    	   tv_comment.setVisibility(View.GONE);
       }
       // Runs after the comment check, so status "5" hides the comment button even when the row is
       // uncommented; status "4" hides the after-sale button instead.
       if(status.equals("4")){
    	   bt_sh.setVisibility(View.GONE);
       }else if(status.equals("5")){
    	   tv_comment.setVisibility(View.GONE);
       }
	   //取消订单
	   Map<TextView,List<String>> map3 = new HashMap<>();
       List<String> list3  = new ArrayList<>();
       for(int i = 0; i < orderlist.size(); i++){
           list3.add(orderlist.get(i).getId()+"");
       }
       map3.put(bt_qfk_qxdd,list3);
       // Cancels with status "1"; the reason comes from the dialog's text field as it reads at the
       // moment of confirming.
       bt_qfk_qxdd.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               final MyDialog dialog = new MyDialog(context);
               EditText editText = (EditText) dialog.getEditText();
               final String cancel_order = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
               dialog.setOnPositiveListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Disabling the confirm button keeps a second tap from sending another
                       // cancel while the first is pending; the button is not re-enabled in this
                       // dialog.
                       dialog.getPositiveButton().setEnabled(false);
                       HttpUtils httpUtils = new HttpUtils();
                       RequestParams params = new RequestParams();
                       params.addBodyParameter("token", Util.getDataOut(context, "token"));
                       params.addBodyParameter("ch", "1");
                       params.addBodyParameter("reason",editText.getText().toString() );
                       params.addBodyParameter("orderid",orderlist.get(position).getId()+"" );
                       params.addBodyParameter("status", "1");
                       httpUtils.send(HttpRequest.HttpMethod.POST, cancel_order, params, new RequestCallBack<String>() {
                           @Override
                           public void onSuccess(ResponseInfo<String> responseInfo) {
                               String json = responseInfo.result.toString();
                               Gson gson = new Gson();
                               QXDDBean qxddBean = gson.fromJson(json, QXDDBean.class);
                               Toast.makeText(context,qxddBean.getDesc(),Toast.LENGTH_SHORT).show();
                      		 	// Posts 0 with the tag "refresh"; the dialog closes only once a
                      		 	// response arrives, so on failure it stays open.
                      		 	EventBus.getDefault().post(0,"refresh");
                      		 	//取消成功关闭弹出框
								    dialog.dismiss();
                           }

                           @Override
                           public void onFailure(HttpException e, String s) {
                        	   Toast.makeText(context,"网络断开！"+"",Toast.LENGTH_SHORT).show();
                           }
                       });
                   }
               });
               dialog.setOnNegativeListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                   }
               });
               dialog.show();
           }
       });

		//取消订单
		tv_canclorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Same cancel request as above but with status "3" and without disabling the
                // confirm button, so repeated taps send repeated requests.
                final MyDialog dialog = new MyDialog(context);
                EditText editText = (EditText) dialog.getEditText();
                final String cancel_order = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
						params.addBodyParameter("token", Util.getDataOut(context, "token"));
                        params.addBodyParameter("ch", "1");
                        params.addBodyParameter("reason",editText.getText().toString() );
                        params.addBodyParameter("orderid",orderlist.get(position).getId()+"" );
                        params.addBodyParameter("status", "3");
                        httpUtils.send(HttpRequest.HttpMethod.POST, cancel_order, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result.toString();
                                Gson gson = new Gson();
                                QXDDBean qxddBean = gson.fromJson(json, QXDDBean.class);
                                Toast.makeText(context,qxddBean.getDesc(),Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(0,"refresh");
                                //取消成功关闭弹出框
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(context,"网络断开！"+"",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
			}
		});
		
		//催单
		final Map<TextView,String> mapCD = new HashMap<>();
		String s1 = orderlist.get(position).getId()+"";
		mapCD.put(bt_cd,s1);
		bt_cd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 	// Asks for confirmation, then posts the row's order id to the urge-order
				 	// endpoint built from the host and cuidan string resources.
				 	CustomDialog.Builder builder = new CustomDialog.Builder(context);
	                builder.setMessage("是否确定催单？");
	                builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                        	String orderid = mapCD.get(bt_cd);
	                        	String url = context.getResources().getString(R.string.host)+context.getString(R.string.cuidan);
	        					RequestParams params = new RequestParams();
	        					params.addBodyParameter("ch", "1");
	        					params.addBodyParameter("token", Util.getDataOut(context, "token"));
	        					params.addBodyParameter("orderid", mapCD.get(bt_cd)+"");
	        					HttpUtils httpUtils = new HttpUtils();
	        					httpUtils.send(HttpRequest.HttpMethod.POST, url,params, new RequestCallBack<String>() {
	        						@Override
	        						public void onSuccess(ResponseInfo<String> responseInfo) {
	        							String result = responseInfo.result.toString();
	        							System.out.println("-----催单----"+result);
	        							Gson gson = new Gson();
	        							CuidanBean cuidanBean = gson.fromJson(result, CuidanBean.class);
	        							// Codes 0, -109, -202, -106, -201 and -203 each show the
	        							// server's description; any other code shows nothing,
	        							// though the dialog still closes.
	        							if(cuidanBean.getCode() ==0){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}else if(cuidanBean.getCode() == -109){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}else if(cuidanBean.getCode() == -202){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}else if(cuidanBean.getCode() == -106){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}else if(cuidanBean.getCode() == -201){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}else if(cuidanBean.getCode() ==-203){
											Toast.makeText(context, cuidanBean.getDesc(), Toast.LENGTH_SHORT).show();
										}
	        							// Reached on every parsed response; a network failure only
	        							// toasts, so the confirmation dialog stays open.
	        							dialog.dismiss();
	        						}
	        						@Override
	        						public void onFailure(HttpException e, String msg) {
	        							Toast.makeText(context, "网络断开！", Toast.LENGTH_SHORT).show();
	        						}
	        					});
	                        }
	                });
	                builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                           dialog.dismiss();
	                        }
	                });
	                builder.create().show();
			}
		});
		
		//待发货取消
		final Map<TextView,String> mapFH = new HashMap<>();
		// The row's id is stored as text and read back when the cancel is sent.
		mapFH.put(bt_dfhqx,orderlist.get(position).getId()+"");
		bt_dfhqx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                final MyDialog dialog = new MyDialog(context);
                EditText editText = (EditText) dialog.getEditText();
                final String cancel_order = context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancel_order);
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
						params.addBodyParameter("token", Util.getDataOut(context, "token"));
                        params.addBodyParameter("ch", "1");
                        params.addBodyParameter("reason",editText.getText().toString() );
                        params.addBodyParameter("orderid",mapFH.get(bt_dfhqx)+"" );
                        // Status "2" marks a cancel made while awaiting shipment.
                        params.addBodyParameter("status", "2");
                        httpUtils.send(HttpRequest.HttpMethod.POST, cancel_order, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result.toString();
								Gson gson = new Gson();
								QXDDBean qxddBean = gson.fromJson(json, QXDDBean.class);
								Toast.makeText(context,qxddBean.getDesc(),Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(0,"refresh");
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(context,"网络断开！"+"",Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Dismisses right after sending instead of waiting for the reply, so the
                        // refresh event and toast arrive after the dialog has closed.
                        dialog.dismiss();
                    }
                });
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
			}
		});
		
		//申请质保
		final Map<TextView,String> mapZC = new HashMap<>();
		mapZC.put(bt_sqzc,orderlist.get(position).getId()+"");
		final String orderid = mapZC.get(bt_sqzc);
		bt_sqzc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning off clickability blocks repeat taps until the request returns; both
				// callbacks turn it back on.
				bt_sqzc.setClickable(false);
				HttpUtils httpUtils = new HttpUtils();
				String sqzc = context.getResources().getString(R.string.host) + context.getResources().getString(R.string.sqzc);
				RequestParams params = new RequestParams();
				params.addBodyParameter("ch", "1");
				params.addBodyParameter("token", Util.getDataOut(context, "token"));
				params.addBodyParameter("orderid",mapZC.get(bt_sqzc));
				params.addBodyParameter("type","1");
				httpUtils.send(HttpRequest.HttpMethod.POST, sqzc, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result.toString();
						Gson gson = new Gson();
						ZCBean zcBean = gson.fromJson(json, ZCBean.class);
						Toast.makeText(context,zcBean.getDesc() ,Toast.LENGTH_SHORT).show();
						// On a non-zero code the description has already been toasted; the buttons
						// stay as they were.
						if (zcBean.getCode() != 0) {
							bt_sqzc.setClickable(true);
							return;
						}
                        // Stores "zc" under the "zc" key as the applied-for-warranty flag;
                        // cancelling stores "zzz" there instead.
                        Util.saveDataInto(context,"zc","zc");
						// Swaps the apply button for the cancel-warranty button; both are shared
						// host views, so the swap is not per row.
						bt_sqzc.setVisibility(View.INVISIBLE);
						bt_qxzc.setVisibility(View.VISIBLE);
						bt_sqzc.setClickable(true);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						bt_sqzc.setClickable(true);
					}
				});
			}
		});
		
		final Map<TextView,String> mapQXZC = new HashMap<>();
		mapQXZC.put(bt_qxzc,orderlist.get(position).getId()+"");
		bt_qxzc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the apply button; here clickability is restored before the code is
				// checked, so it comes back on failure codes too.
				bt_qxzc.setClickable(false);
  				HttpUtils httpUtils = new HttpUtils();
                String qxzc = context.getResources().getString(R.string.host) + context.getResources().getString(R.string.qxzc);
                RequestParams params = new RequestParams();
                params.addBodyParameter("ch", "1");
                params.addBodyParameter("token", Util.getDataOut(context, "token"));
                params.addBodyParameter("orderid",mapQXZC.get(bt_qxzc));
                params.addBodyParameter("type","1");
                httpUtils.send(HttpRequest.HttpMethod.POST, qxzc, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result.toString();
                        Gson gson = new Gson();
                        ZCBean qxzcBean = gson.fromJson(json, ZCBean.class);
                        Toast.makeText(context, qxzcBean.getDesc(), Toast.LENGTH_SHORT).show();
                        bt_qxzc.setClickable(true);
                        if (qxzcBean.getCode() != 0) {
                            return;
                        }
                        bt_qxzc.setVisibility(View.INVISIBLE);
                        bt_sqzc.setVisibility(View.VISIBLE);
                        // Only a zero code reaches this, swapping the buttons back and overwriting
                        // the saved flag.
                        Util.saveDataInto(context,"zc","zzz");
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        bt_qxzc.setClickable(true);
                    }
                });
			}
		});
		
		
		//删除订单
		bt_scdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("确定删除订单吗？");
                builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	// Sends the row's id to ShanchuDingdan and closes the dialog without
                        	// waiting for the reply.
                        	ShanchuDingdan(orderlist.get(position).getId()+"");
                        	dialog.dismiss();
                        }
                });
                builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                        }
                });
                builder.create().show();
			}
		});
		
		
		//确认收货
		final Map<TextView, String> mapOid = new HashMap<>();
		mapOid.put(bt_qrsh, orderlist.get(position).getId()+"");
		bt_qrsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order id is handed over through Util storage under "qrid" rather than as an
				// Intent extra.
				Util.saveDataInto(context, "qrid", mapOid.get(bt_qrsh));
				context.startActivity(new Intent(context,QueRengshouhuoUI.class));
			}
		});
		
		//物流跟踪
		tv_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,LogisticsActivity.class);
				// The tracking screen gets the order id as text in the "orderid" extra.
				intent.putExtra("orderid", orderlist.get(position).getId()+"");
			    context.startActivity(intent);
			}
		});
		
		//售后
		final Map<TextView, String> mapSHOU = new HashMap<>();
		mapSHOU.put(bt_sh, orderlist.get(position).getId()+"");
		bt_sh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like confirm receipt, the id goes through Util storage, here under "shoid".
				Util.saveDataInto(context, "shoid", mapSHOU.get(bt_sh));
				context.startActivity(new Intent(context,ShouHouUI.class));
			}
		});
		
		
		//联系供应商
		tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four phone views act alike: each reads the row's support number at tap time
				// and opens the call prompt.
				String supporttel = orderlist.get(position).getSupporttel();
				get_tel(supporttel);
			}
		});
		tv_tel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String supporttel = orderlist.get(position).getSupporttel();
				get_tel(supporttel);
			}
		});
		tv_tel2.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				String supporttel = orderlist.get(position).getSupporttel();
				get_tel(supporttel);
			}
		});
		tv_tel3.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				String supporttel = orderlist.get(position).getSupporttel();
				get_tel(supporttel);
			}
		});
		
		//再次购买
        id_zcgm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Walks every row in the list, not just the bound one: two rows with three and one
              // detail lines add four BuyAgain entries, each tagged with its own row's shop id.
              for (int j = 0; j < orderlist.size(); j++) {
    				for (int i = 0; i < orderlist.get(j).getLsitdetais().size(); i++) {
    					BuyAgain again = new BuyAgain();
    					again.setSid(orderlist.get(j).getShopid());
    					again.setProid(orderlist.get(j).getLsitdetais().get(i).getSkuid());
					    again.setProcount(orderlist.get(j).getLsitdetais().get(i).getProductcount());
					    // Every entry gets type 0, an empty spike id and the selected flag 1,
					    // whatever the original line was.
					    again.setType(0);
					    again.setSpikeid("");
					    again.setIssel(1);
					    again.setProunit(orderlist.get(j).getLsitdetais().get(i).getUnitid()+"");
					    list.add(again);
    				}
    			}
				Gson gson1 = new Gson();
				String json1 = gson1.toJson(list);
				Log.d("cartstr", json1);
				// Buy receives the JSON already built, so clearing the list inside it does not
				// lose these entries.
				Buy(json1);
            }
        });
	}

	/**
	 * Clears list only after the caller has serialized it, so the JSON keeps the items and the
	 * next tap starts empty. On success, TabUI opens with type 3 without the response body being
	 * read.
	 */
	private void Buy(String cartstr){
		list.clear();
		HttpUtils httpUtils = new HttpUtils();
		// Unlike the other endpoints, this path is a literal appended to the host resource instead
		// of a string resource.
		String url = context.getResources().getString(R.string.host)
				+"/api/app/cart/buyagain";
		RequestParams params = new RequestParams();
		params.addBodyParameter("ch", "1");
		params.addBodyParameter("token", Util.getDataOut(context, "token"));
		params.addBodyParameter("cartstr", cartstr);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "网络断开！", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Toast.makeText(context,"添加购物车成功",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(context,
								TabUI.class);
						intent.putExtra("type", 3);
						context.startActivity(intent);
					}
				});
	}
	/**
	 * ACTION_CALL places the call directly without the dialer's confirmation and needs the
	 * CALL_PHONE permission at runtime; the number is used as given, so null becomes "tel:null".
	 */
	private void get_tel(final String tel) {
		// 拨打电话
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("呼叫" + tel+"?");
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + tel));
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
    
    
	//删除订单
    private void ShanchuDingdan(String orderid) {  	
    	// The request goes through NetUtils, which hands back a BaseBean; the id goes in the "id"
    	// field, unlike the "orderid" field of the other order calls.
    	String url = context.getResources().getString(R.string.host)+context.getString(R.string.scdd);
    	HttpUtils httpUtils = new HttpUtils();
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("ch", "1");
        params.addBodyParameter("token", Util.getDataOut(context, "token"));
        params.addBodyParameter("id",orderid);
        NetUtils.getNetUtils().send(url, params,new NetUtils.NetBack() {
			@Override
			public void onSuccess(BaseBean t) {
				// Shows the server's description and posts the same "refresh" event as the cancel
				// actions, whatever the returned code.
				Toast.makeText(context,t.getDesc(),Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(0,"refresh");
			}
			@Override
			public void onFailure(String msg) {			
			}
		});
    }
    
	
	// 定义ViewHolder对象，用于保存布局的控件id，提高效率
 	protected class ViewHolder {
         /**
          * Holds the row views looked up once when a row is inflated; recycled rows reuse them
          * through the view's tag.
          */
         private TextView idGysname;
         private MyListviewForScrollview idDingdanmingxi;
         private LinearLayout ll_item;
         private TextView idPrice;
         private HorizontalScrollView horizontalScrollView;
         private GridView gridView;
	        private TextView num;

	        public ViewHolder(View view) {
	        	ll_item = (LinearLayout) view.findViewById(R.id.id_ll_item);
	        	idGysname = (TextView) view.findViewById(R.id.id_gysname);
	        	idDingdanmingxi = (MyListviewForScrollview) view.findViewById(R.id.id_dingdanmingxi);
	        	idPrice = (TextView) view.findViewById(R.id.id_price_good);
	             horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
	            gridView = (GridView) view.findViewById(R.id.order_grid);
	            num = (TextView) view.findViewById(R.id.tv_num_good);
	        }
	 }
}
