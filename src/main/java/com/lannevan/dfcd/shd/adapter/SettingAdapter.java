/*
 * Shows each settings entry from a list of SettingBean.DataBean as a setting_item row that
 * displays only the entry's name. A null list yields zero rows, and getItem then returns null.
 * getView builds a ViewHodler the first time a row is inflated and reuses it on recycled rows.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.SettingBean;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
       Context context;
	   private LayoutInflater inflater;
	   private List<SettingBean.DataBean> list;
	   public SettingAdapter(Context context, List<SettingBean.DataBean> list) {
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
	   }

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
   // Only the name field of the holder is looked up and bound; img and price stay null.
   ViewHodler vh=null;
		if(convertView==null){
			
			convertView = inflater.inflate(R.layout.setting_item, null);
			vh=new ViewHodler();
			vh.name = (TextView) convertView.findViewById(R.id.tv_setname);
			
			convertView.setTag(vh);
		}else{
			vh=(ViewHodler) convertView.getTag();
		}
		// On each bind the text is set from the current position, so a recycled row shows the
		// correct name.
		vh.name.setText(list.get(position).getName());
		
		
		return convertView;
	}
class ViewHodler{
	TextView  name;
	ImageView img;
	TextView  price;
}
}
