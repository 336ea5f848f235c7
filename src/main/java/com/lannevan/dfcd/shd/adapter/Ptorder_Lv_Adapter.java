/*
 * Lists point orders, one row per entry of the base adapter's shared list, showing image, product
 * name, order number, item count, points and status. A row's status decides which action button
 * shows. Confirm-receipt and delete both follow one path: a confirmation dialog, then a POST
 * through NetUtils carrying the stored token, ch=1 and the order id. On success the adapter shows
 * the server's description, dismisses the dialog, removes the entry from the list and posts
 * "refresh" and "refreshqr" events on EventBus.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.mutils.adapter.BaseListAdapter;
import com.lidroid.mutils.adapter.BaseViewHolder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.BaseBean;
import com.lannevan.dfcd.shd.beans.PtorderBean;
import com.lannevan.dfcd.shd.network.NetUtils;
import com.lannevan.dfcd.shd.utils.CustomDialog;
import com.lannevan.dfcd.shd.utils.Util;

import org.simple.eventbus.EventBus;

/**
 * Uses a single row layout for every item type, so getViewId ignores its arguments.
 */
public class Ptorder_Lv_Adapter<T extends PtorderBean> extends BaseListAdapter<T> {

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	protected BaseViewHolder<T> loadView(Context context, T t, int position) {
		// Builds the holder from getViewId, so changing the layout there is enough to change the
		// inflated view.
		return new ViewHolder(context, getViewId(t, position));
	}

	@Override
	protected int getViewId(T t, int position) {
		return R.layout.ptorder_item;
	}

	private class ViewHolder extends BaseViewHolder<T> {
		@ViewInject(R.id.iv_jf_img)
		private ImageView collect_img;
		@ViewInject(R.id.tv_jf_name)
		private TextView tv_jf_name;
		@ViewInject(R.id.tv_jf_code)
		private TextView tv_jf_code;
		@ViewInject(R.id.tv_jf_count)
		private TextView tv_jf_count;
		@ViewInject(R.id.tv_jf_num)
		private TextView tv_jf_num;
		@ViewInject(R.id.tv_jf_status)
		private TextView tv_jf_status;
		@ViewInject(R.id.tv_qrsh)
		private TextView tv_qrsh;
		@ViewInject(R.id.tv_delete)
		private TextView tv_delete;

		public ViewHolder(Context context, int id) {
			super(context, id);
			// Passes the launcher drawable to the base holder's image setup before any row is
			// bound.
			bitmapInfo(R.drawable.ic_luncher);

		}

		@Override
		protected void prepareData() {
			// Every field is read from the current list entry for this holder's position.
			bitmapUtils.display(collect_img, list.get(position).getProductimg());
			tv_jf_name.setText(list.get(position).getProductname());
			tv_jf_code.setText(list.get(position).getOrdernum());
			tv_jf_count.setText("共" + list.get(position).getProductcount()
					+ "件");
			// The empty-string prefix makes the value a CharSequence, so setText never takes a
			// number as a resource id.
			tv_jf_num.setText("" + list.get(position).getPoints());
			// Comparing the text form of the status works whether getStatus returns a number or a
			// string.
			String s = "" + list.get(position).getStatus();
			// Only statuses 1 to 3 are mapped. Status 2 reveals the confirm-receipt button and
			// status 3 reveals the delete button; a reused row hides both first.
			tv_qrsh.setVisibility(View.GONE);
			tv_delete.setVisibility(View.GONE);
			if (s.equals("1")) {
				tv_jf_status.setText("待发货");
			} else if (s.equals("2")) {
				tv_jf_status.setText("待收货");
				tv_qrsh.setVisibility(View.VISIBLE);
			} else if (s.equals("3")) {
				tv_jf_status.setText("已确认收货");
				tv_delete.setVisibility(View.VISIBLE);
			}

			// The listener is set again on every bind, so a recycled row acts on the entry it now
			// shows.
			tv_qrsh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setMessage("确定要收货吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog, int which) {

									// The request body holds the stored token, ch fixed at 1 and
									// the order id of this row.
									RequestParams params = new RequestParams();
									params.addBodyParameter("token",
											Util.getDataOut(context, "token"));
									params.addBodyParameter("ch", 1 + "");
									params.addBodyParameter("ptorderid",
											list.get(position).getId() + "");
									// The endpoint is the host string followed by the
									// receiveptorder path.
									String url = context
											.getResources()
											.getString(R.string.host)
											.concat(context
													.getString(R.string.receiveptorder));
									NetUtils.getNetUtils().send(url, params,
											new NetUtils.NetBack() {

												@Override
												public void onSuccess(
														BaseBean data) {
													Toast.makeText(context,
															data.getDesc(),
															Toast.LENGTH_SHORT)
															.show();
													dialog.dismiss();
													// The row leaves the backing list only after the
													// server reports success; both events carry the
													// payload 0.
													list.remove(position);
													EventBus.getDefault().post(
															0, "refresh");
													EventBus.getDefault().post(
															0, "refreshqr");

												}

												// On failure nothing runs, so the dialog stays open
												// and the list keeps the row.
												@Override
												public void onFailure(String msg) {

												}

											});

								}
							});
					// Cancel only closes the dialog and sends no request.
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			});
			
			// Same dialog and request flow as confirm-receipt, but it posts to the delptorder
			// path.
			tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							context);
					builder.setMessage("确定要删除吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog, int which) {

									RequestParams params = new RequestParams();
									params.addBodyParameter("token",
											Util.getDataOut(context, "token"));
									params.addBodyParameter("ch", 1 + "");
									params.addBodyParameter("ptorderid",
											list.get(position).getId() + "");
									String url = context
											.getResources()
											.getString(R.string.host)
											.concat(context
													.getString(R.string.delptorder));
									NetUtils.getNetUtils().send(url, params,
											new NetUtils.NetBack() {

												@Override
												public void onSuccess(
														BaseBean data) {
													Toast.makeText(context,
															data.getDesc(),
															Toast.LENGTH_SHORT)
															.show();
													dialog.dismiss();
													// As with receipt, the entry is removed only inside
													// the success callback.
													list.remove(position);
													EventBus.getDefault().post(
															0, "refresh");
													EventBus.getDefault().post(
															0, "refreshqr");

												}

												@Override
												public void onFailure(String msg) {
												

												}

											});

								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				
				}
			});

		}

	}

}
