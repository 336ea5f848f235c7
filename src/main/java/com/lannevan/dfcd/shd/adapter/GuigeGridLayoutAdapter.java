/*
 * Groups spec options by value so each distinct value appears once as a checkable cell, and
 * reports the option ids behind the chosen value through OnCallMap. The constructor buckets the
 * input into map by value and fills listcp with the first option of each bucket, in HashMap
 * iteration order rather than input order. It may also restore a preselection from map1. Each
 * click clears all checks, checks the tapped cell and sends that value's ids to the callback.
 * Checked flags are set on the OneBean objects themselves, which are the same objects as in the
 * caller's list.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.OneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 页面说明   ---------------->   商品详情---------》规格：喝多少适配器
 *
 */
public class GuigeGridLayoutAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * One representative option per distinct value, and these are the adapter's items.
     */
    private List<OneBean> listcp = new ArrayList<>();
    /**
     * Maps each value to every option carrying it. Lookups from a cell go through
     * getItem(i).getValue().
     */
    private Map<String, List<OneBean>> map = new HashMap<>();
    private OnCallMap onCallMap;

    public interface OnCallMap {
        public void onCallMap(Map<String, String> map);
    }

    public GuigeGridLayoutAdapter(Context context, List<OneBean> list, Map<String, String> map1, OnCallMap callMap) {
        this.context = context;
        this.onCallMap = callMap;
        this.layoutInflater = LayoutInflater.from(context);
        // Example: options (a, "500ml"), (b, "500ml") and (c, "1L") give map {"500ml": [a, b],
        // "1L": [c]}, and listcp gets a and c.
        for (OneBean one : list) {
            if (map.get(one.getValue()) == null) {
                List<OneBean> list1 = new ArrayList<>();
                map.put(one.getValue(), list1);
            }
            map.get(one.getValue()).add(one);
        }
        //listcp重新装填 数据
        Iterator<Map.Entry<String, List<OneBean>>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<OneBean>> entry = entries.next();
            listcp.add(entry.getValue().get(0));
        }

        // Only the key returned first by map1's entry iteration becomes id. A null or empty map1
        // leaves id empty, which skips preselection.
        String id = "";
        if (map1 != null) {
            for (Map.Entry<String, String> entry1 : map1.entrySet()) {
                id = entry1.getKey();
                break;
            }
        }
        // Preselection needs a non-empty id and a first checked option in list whose id is not a
        // key of map1. Then every cell is unchecked, the cell whose bucket contains id is checked,
        // and that bucket's ids, each mapped to its own value, go to the callback.
        if (!TextUtils.isEmpty(id)) {
            // only the first checked item is considered
            for (OneBean one : list) {
                if (one.isChecked()) {
                    // map1 is non-null here because id can only be non-empty when map1 was
                    // present.
                    if (map1.get(one.getId()) == null) {
                        for (int i = 0; i < getCount(); i++) {
                            getItem(i).setChecked(false);
                        }
                        for (int i = 0; i < getCount(); i++) {
                            List<OneBean> list1 = map.get(getItem(i).getValue());
                            for (int j = 0; j < list1.size(); j++) {
                                if (list1.get(j).getId().equals(id)) {
                                    getItem(i).setChecked(true);
                                    Map<String, String> map2 = new HashMap<>();
                                    for (int k = 0; k < list1.size(); k++) {
                                        map2.put(list1.get(k).getId(), list1.get(k).getValue());
                                    }
                                    // The callback fires during construction, and the return ends
                                    // the constructor once the match is found.
                                    callMap.onCallMap(map2);
                                    return;
                                }
                            }
                        }
                    }
                    // If the checked option's id is already a key of map1, nothing changes. If no
                    // bucket holds id, the cells stay unchecked from the clearing above.
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listcp == null ? 0 : listcp.size();
    }

    @Override
    public OneBean getItem(int i) {
        return listcp.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.guige_grid_layout, null);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.guigeValues.setText(getItem(position).getValue());
        holder.guigeValues.setChecked(getItem(position).isChecked());
        // A click makes the selection single: every flag is cleared and the tapped one is set. For
        // the example above, tapping "500ml" sends {a: "500ml", b: "500ml"}.
        holder.guigeValues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < getCount(); i++) {
                    getItem(i).setChecked(false);
                }
                getItem(position).setChecked(true);
                List<OneBean> list = map.get(getItem(position).getValue());
                Map<String, String> map1 = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    map1.put(list.get(i).getId(), getItem(position).getValue());
                }
                onCallMap.onCallMap(map1);
            }
        });
        return view;
    }

    protected class ViewHolder {
        private CheckBox guigeValues;

        public ViewHolder(View view) {
            guigeValues = (CheckBox) view.findViewById(R.id.guige_values);
        }
    }
}
