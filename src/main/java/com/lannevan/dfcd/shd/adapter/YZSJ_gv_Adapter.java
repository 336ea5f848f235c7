/*
 * Grid adapter over a list of SkuBean entries that inflates a row with three image slots. Each
 * bound row loads the images of list entries 0, 1 and 2 into its slots through the shared
 * bitmapUtils, whatever its position.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.YZSJ_Bean;

import java.util.List;

public class YZSJ_gv_Adapter extends BaseAdapter {
    Context context;
    private List<YZSJ_Bean.DataBean.SkuBean> list;
    private LayoutInflater inflater;
    public YZSJ_gv_Adapter(Context context,List<YZSJ_Bean.DataBean.SkuBean> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called then.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            // New rows get a holder with the three slots stored as the tag; recycled rows reuse
            // it.
            convertView = inflater.inflate(R.layout.yz_girditem, null);
            hodler = new ViewHodler();
            hodler.img1 = (ImageView) convertView.findViewById(R.id.iv_1);
            hodler.img2 = (ImageView) convertView.findViewById(R.id.iv_2);
            hodler.img3 = (ImageView) convertView.findViewById(R.id.iv_3);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        System.out.println("=================="+position);
        // Each slot is filled only when the list has an entry for it; with two entries, the third
        // slot is left as it was.
        if(list.size()>0) {
            MyApplication.bitmapUtils.display(hodler.img1, list.get(0).getImg());
        }
        if (list.size()>1){
            MyApplication.bitmapUtils.display(hodler.img2, list.get(1).getImg());
        }
        if (list.size()>2){
            MyApplication.bitmapUtils.display(hodler.img3, list.get(2).getImg());
        }

        return convertView;
    }
    class ViewHodler {
        ImageView img1;
        ImageView img2;
        ImageView img3;
    }
}
