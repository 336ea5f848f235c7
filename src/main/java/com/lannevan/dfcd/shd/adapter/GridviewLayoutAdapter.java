/*
 * Shows each list item as one text cell. getView inflates a cell only when no recycled view is
 * passed, keeps its TextView in a holder stored as the tag, and initializeViews writes the text
 * and attaches a click listener that shows a short toast. Although the class is generic, every
 * item must be a GsonProdspecs.DataBean.ValuesBean.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.GsonProdspecs;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面说明  商品详情---------》规格：喝多少适配器
 *
 */
public class GridviewLayoutAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, so getCount and getItem use
     * the caller's list directly.
     */
    private List<T> objects = new ArrayList<>();


    public GridviewLayoutAdapter(Context context, List<T> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public T getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       // Inflation and the holder are created only for a new cell, and a recycled cell keeps its
       // tag holder.
       if(view==null){
           view=layoutInflater.inflate(R.layout.gridview_layout,null);
           view.setTag(new ViewHolder(view));
       }
        initializeViews((T) getItem(i), (ViewHolder) view.getTag(), i);
        return view;

    }

    private void initializeViews(T object, ViewHolder holder, final int i) {
        // The item is read again by index and cast, so a list element of any other type throws
        // ClassCastException at bind time.
        holder.tvGridview.setText(((GsonProdspecs.DataBean.ValuesBean)objects.get(i)).getValue());
        holder.tvGridview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context,"1",Toast.LENGTH_SHORT).show();

            }
        });
    }

    protected class ViewHolder {
           private TextView tvGridview;

        public ViewHolder(View view){
            tvGridview = (TextView)view.findViewById(R.id.tv_gridview);
        }

    }
}
