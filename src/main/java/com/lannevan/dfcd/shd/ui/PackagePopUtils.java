/*
 * A popup that lists package beans through a PackageAdapter, with minus and plus buttons, a
 * quantity field and a confirm button. initLayout looks up the views, builds the adapter over the
 * list given to the constructor and makes this class the click listener for all four buttons. The
 * close image dismisses the popup, and every click is then forwarded to the inherited
 * onClickListener, so the caller decides what minus, plus and confirm do. setPackages swaps the
 * list later and also hands the adapter the stored callback, so setCallBack should be called
 * before it.
 */
package com.lannevan.dfcd.shd.ui;

import android.content.Context;
import com.lannevan.dfcd.shd.pop.CommentPopUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.adapter.AdapterPackageCallBack;
import com.lannevan.dfcd.shd.adapter.PackageAdapter;
import com.lannevan.dfcd.shd.beans.GoodPackageBean;

import java.util.List;

/**
 * 
 * popupwindow工具类
 * 
 * 
 */
public class PackagePopUtils extends CommentPopUtils implements View.OnClickListener {

	private ListView shopcardata_lv;
	
	private ImageView tv_shopcars_finishs;
	private TextView tv_shopcars_shengPrice;
	private TextView tv_shopcars_skuprice;
	private TextView tv_shopcars_skuPackPrice;
	
	private TextView tv_shopcars_immediately;
	private TextView tv_num_del;
	private TextView tv_num_add;
	private EditText tv_num_counts;
	
	private PackageAdapter packageAdapter;
	
	private List<GoodPackageBean> packages;
	
	/**
	 * Reaches the adapter only through setPackages; initLayout does not pass it on, so a callback
	 * set earlier takes effect only at the next setPackages call.
	 */
	private AdapterPackageCallBack<GoodPackageBean> callBack;
	
	Context context;
	
	TextView tv_pack_title;
	
	public void setCallBack(AdapterPackageCallBack<GoodPackageBean> callBack) {
		this.callBack = callBack;
	}

	public PackagePopUtils(View view, Context context, int style, List<GoodPackageBean> packages) {
		super(view, context, style);
		this.context = context;
		this.packages = packages;
	}

	@Override
	public void initLayout(View view,Context context) {
		shopcardata_lv = (ListView) view.findViewById(R.id.shoppack_lv);
			
		tv_shopcars_immediately = (TextView) view.findViewById(R.id.tv_shopcars_immediately);
		tv_shopcars_finishs = (ImageView) view.findViewById(R.id.tv_shopcars_finishs);
		tv_num_del = (TextView) view.findViewById(R.id.tv_num_del);
		tv_num_add = (TextView) view.findViewById(R.id.tv_num_add);
		tv_num_counts = (EditText) view.findViewById(R.id.tv_num_counts);
		
		
		packageAdapter = new PackageAdapter(context, packages,true);
		shopcardata_lv.setAdapter(packageAdapter);
		packageAdapter.setPackages(packages);
		packageAdapter.notifyDataSetChanged();
		
		tv_shopcars_finishs.setOnClickListener(this);
		tv_shopcars_immediately.setOnClickListener(this);
		tv_num_del.setOnClickListener(this);
		tv_num_add.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.tv_shopcars_finishs){
			this.dismiss();
		}
		// Forwarded for every registered view, including the close image after dismissing, so the
		// outside listener sees all four buttons.
		if (onClickListener != null) {
			onClickListener.onClick(view);
		}
	}

	/**
	 * The quantity field gets no listener here; callers read or change the count through this
	 * getter.
	 */
	public EditText getEdtNums(){
		return tv_num_counts;
	}
	@Override
	public void onDismiss() {

	}

	public List<GoodPackageBean> getPackages() {
		return packages;
	}

	/**
	 * Needs initLayout to have created packageAdapter first, otherwise the adapter calls below
	 * throw a NullPointerException.
	 */
	public void setPackages(List<GoodPackageBean> packages) {
		this.packages = packages;
		packageAdapter.setPackages(packages);
		packageAdapter.setCallBack(callBack);
		packageAdapter.notifyDataSetChanged();
	}
	
	
}
