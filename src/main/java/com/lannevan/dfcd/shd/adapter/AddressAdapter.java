/*
 * Binds a list of receiver addresses into rows of the Address screen and handles three row actions
 * through server requests. Tapping the radio button posts the address id to make it the default;
 * on success the adapter unchecks and grays every row view it has recorded, rewrites each item's
 * isdefault so later binds agree, then highlights the tapped row. Delete asks for confirmation,
 * posts the id and removes the item on success. Edit opens SetAddress with the item's fields and
 * waits for a result.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.AddressBean;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.ui.vip.Address;
import com.lannevan.dfcd.shd.ui.vip.SetAddress;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址
 */
public class AddressAdapter extends BaseAdapter {
	/**
	 * Typed as the Address activity rather than Context because the edit action needs
	 * startActivityForResult.
	 */
	private Address mContext;
	private List<AddressBean.DataBean> list;

	public AddressAdapter(Address context, List<AddressBean.DataBean> list) {
		this.mContext = context;
		this.list = list;
	}

	/**
	 * Each newly inflated row adds its radio button and both border views here once; recycled rows
	 * reuse views already recorded, so the success handler can reset every row view together.
	 */
	private List<RadioButton> mRadioButtonList = new ArrayList<>();
	private List<TextView> mTextViewList = new ArrayList<>();

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//reuse views
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.address_name = (TextView) convertView.findViewById(R.id.address_name);
			viewHolder.address_phone = (TextView) convertView.findViewById(R.id.address_phone);
			viewHolder.address_address = (TextView) convertView.findViewById(R.id.address_address);
			viewHolder.dibu = (TextView) convertView.findViewById(R.id.dibu);
			viewHolder.dingbu = (TextView) convertView.findViewById(R.id.dingbu);
			mTextViewList.add(viewHolder.dibu);
			mTextViewList.add(viewHolder.dingbu);
			viewHolder.address_rb = (RadioButton) convertView.findViewById(R.id.address_rb);
			mRadioButtonList.add(viewHolder.address_rb);
			viewHolder.address_bianji = (RelativeLayout) convertView.findViewById(R.id.address_bianji);
			viewHolder.address_delete = (RelativeLayout) convertView.findViewById(R.id.address_delete);
			viewHolder.address_ll = (LinearLayout) convertView.findViewById(R.id.address_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.address_name.setText("姓名: " + list.get(position).getName());
		viewHolder.address_phone.setText("电话: " + list.get(position).getMobile());
		viewHolder.address_address.setText("地址: " + list.get(position).getProvincename() + "-" + list.get(position).getCityname()
		+"-"+list.get(position).getAreaname() + "-"
		+list.get(position).getAddress());

		// isdefault 1 marks the default address with a checked radio and bk01 borders; any other
		// value gives an unchecked radio and gray borders. Both branches set every field because
		// the row view may be recycled from another position.
		if (list.get(position).getIsdefault() == 1) {
			viewHolder.address_rb.setChecked(true);
			viewHolder.dibu.setBackground(mContext.getResources().getDrawable(R.drawable.bk01));
			viewHolder.dingbu.setBackground(mContext.getResources().getDrawable(R.drawable.bk01));
		} else {
			viewHolder.address_rb.setChecked(false);
			viewHolder.dibu.setBackground(mContext.getResources().getDrawable(R.color.grayededed));
			viewHolder.dingbu.setBackground(mContext.getResources().getDrawable(R.color.grayededed));
		}

		// Listeners are set again on every bind, so position refers to the row this view currently
		// shows.
		viewHolder.address_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", Util.getDataOut(mContext, "token"));
				params.addBodyParameter("ch", "1");
				params.addBodyParameter("id", list.get(position).getId() + "");
				final String url = mContext.getResources().getString(R.string.host)
						.concat(mContext.getResources().getString(R.string.sheweimoren));
				NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {

					@Override
					public void onSuccess(BaseBean data) {
						try {
							Toast.makeText(mContext, data.getDesc(), Toast.LENGTH_SHORT).show();
							for (int i = 0; i < mRadioButtonList.size(); i++) {
								mRadioButtonList.get(i).setChecked(false);
							}
							for (int i = 0; i < list.size(); i++) {
								// Updating the data keeps the default mark right when rows are
								// rebound after scrolling; for example, tapping position 2 of 4
								// leaves isdefault as 0, 0, 1, 0.
								list.get(i).setIsdefault(i == position ? 1 : 0);
							}
							for (int i = 0; i < mTextViewList.size(); i++) {
								mTextViewList.get(i).setBackground(mContext.getResources().getDrawable(R.color.grayededed));
							}
							// viewHolder belongs to the tapped row, so that row is highlighted
							// again after the reset above.
							viewHolder.address_rb.setChecked(true);
							viewHolder.dibu.setBackground(mContext.getResources().getDrawable(R.drawable.bk01));
							viewHolder.dingbu.setBackground(mContext.getResources().getDrawable(R.drawable.bk01));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String errMsg) {
					}
				});
			}
		});
		viewHolder.address_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CustomDialog.Builder builder=new CustomDialog.Builder(mContext);
				builder.setMessage("是否确定删除地址？");
				// The delete request is sent only from the confirm button; cancel just dismisses
				// the dialog.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.addBodyParameter("token", Util.getDataOut(mContext, "token"));
						params.addBodyParameter("ch", "1");
						params.addBodyParameter("id", list.get(position).getId() + "");
						final String url = mContext.getResources().getString(R.string.host)
								.concat(mContext.getResources().getString(R.string.delReceiverAddr));
						NetUtils.getNetUtils().send(url, params, new NetUtils.NetBack() {
							@Override
							public void onSuccess(BaseBean data) {
								try {
									Toast.makeText(mContext, data.getDesc(), Toast.LENGTH_SHORT).show();
									// The item is removed locally only after the server reports
									// success, and notifyDataSetChanged then rebinds the remaining
									// rows.
									list.remove(position);
									notifyDataSetChanged();
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(String errMsg) {
							}
						});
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
		});
		viewHolder.address_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SetAddress.class);
				// mFlag "true", together with the separate province/city/area names and codes,
				// lets SetAddress prefill an existing address; isDefault and id are passed as
				// strings.
				intent.putExtra("mFlag", "true");
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("mobile", list.get(position).getMobile());
				intent.putExtra("address", list.get(position).getProvincename() + "-" +
						list.get(position).getCityname()+ "-"
						+list.get(position).getAreaname());
				intent.putExtra("moreaddress", list.get(position).getAddress());
				intent.putExtra("str_p",list.get(position).getProvincename());
				intent.putExtra("str_c",list.get(position).getCityname());
				intent.putExtra("str_a",list.get(position).getAreaname());
				intent.putExtra("str_pcode",list.get(position).getProvincecode());
				intent.putExtra("str_ccode",list.get(position).getCitycode());
				intent.putExtra("str_acode",list.get(position).getAreacode());
				intent.putExtra("isDefault",list.get(position).getIsdefault()+"");
				intent.putExtra("id",list.get(position).getId()+"");
				// Request code 2; the Address activity handles the result.
				mContext.startActivityForResult(intent, 2);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView address_name;
		public TextView address_phone;
		public TextView address_address;
		public TextView dibu;
		public TextView dingbu;
		public RadioButton address_rb;
		public RelativeLayout address_bianji;
		public RelativeLayout address_delete;
		public LinearLayout address_ll;
	}
}
