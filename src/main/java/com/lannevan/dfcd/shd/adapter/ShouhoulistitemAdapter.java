/*
 * Adapts a caller-supplied list to rows built from the shouhoulistitem layout, reusing recycled
 * rows and caching a name text, a count text and a button in a ViewHolder. initializeViews
 * receives the item, holder and position but sets no view content, so every row shows the layout
 * as inflated.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;

import java.util.ArrayList;
import java.util.List;

public class ShouhoulistitemAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<T> objects = new ArrayList<T>();

    /**
     * Keeps the caller's list by reference, so getCount follows that list's current size.
     */
    public ShouhoulistitemAdapter(Context context, List objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return (T) objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and given its holder only when no recycled view is passed in.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shouhoulistitem, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder, int position) {
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    protected class ViewHolder {
        private TextView idName;
        private TextView idCount;
        private Button shenqing;
        public ViewHolder(View view) {
            idName = (TextView) view.findViewById(R.id.id_name);
            idCount = (TextView) view.findViewById(R.id.id_count);
            shenqing = (Button) view.findViewById(R.id.shenqing);
        }
    }
}
