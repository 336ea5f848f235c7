/*
 * Shows a grid of packing options and keeps one of them as the current choice by its id in curid.
 * On a bind while curid is 0, it picks the last item flagged as a package as the default. Each
 * cell is then painted red when its id matches curid, and gray otherwise. A tap stores the tapped
 * id, redraws the grid and passes the bean to callback and then to popcallback.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.beans.PackingBean;

import java.util.List;

public class PackingsGridViewAdapter extends BaseAdapter {
    private List<PackingBean> packings;
    private Context context;
    private LayoutInflater layoutInflater;
    private AdapterCallBack<PackingBean> callback;
    private AdapterCallBack<PackingBean> popcallback;
    /**
     * Holds the last position passed to getView, not the selected position.
     */
    private int mPosition;
    /**
     * An id of 0 means no choice yet; getView fills it in on its first bind.
     */
    private int curid=0;

    public void setPopcallback(AdapterCallBack<PackingBean> popcallback) {
        this.popcallback = popcallback;
    }

    public int getCurid() {
        return curid;
    }

    public void setCurid(int curid) {
        this.curid = curid;
    }

    public int getPosition() {
        return mPosition;
    }
    public PackingsGridViewAdapter(Context context, List<PackingBean> packings) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.packings = packings;
    }

    public void setCallback(AdapterCallBack<PackingBean> callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return packings.size();
    }

    @Override
    public Object getItem(int position) {
        return packings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Overwritten on every bind, so getPosition returns whichever cell was drawn most
        // recently.
        mPosition=position;
        PackingBean packingBean = packings.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.packingsgridviewtext, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.txt_packings);
        SpannableStringBuilder builder = new SpannableStringBuilder(packingBean.getUint());
        textView.setText(packingBean.getUint());

        // The default choice scans all items and keeps the id of the last one whose getIspackage
        // is true. For example, ids 5, 7 and 9 with 7 and 9 flagged give curid 9. If none is
        // flagged, curid stays 0.
        if(curid==0)
        {
            for (int i=0; i<packings.size(); i++)
            {
                if (packings.get(i).getIspackage())
                    curid =packings.get(i).getId();
            }
        }
        // While curid is still 0, a cell falls into the red branch, and that branch sets curid to
        // the cell's id. Later cells are then compared against that id.
        if(curid!=0&&packingBean.getId()!=curid){
            textView.setBackgroundResource(R.drawable.shap_btn_linghtgray);
            textView.setTextColor(Color.BLACK);
            System.out.println("------------------------灰");
        }
        else{
            textView.setBackgroundResource(R.drawable.shap_btn_red);
            textView.setTextColor(Color.WHITE);
            System.out.println("------------------------红");
            // Each time the chosen cell is bound, which is on every redraw, its bean is also
            // reported to popcallback as the default spec.
            curid = packingBean.getId();
            if(popcallback != null) {
                popcallback.callback(packingBean);//默认选择规格
            }
        }
        textView.setText(builder);
        System.out.println("------------------------"+builder);
        // The bean is kept as the view's tag so the click handler reads whatever bean the recycled
        // view currently shows.
        textView.setTag(packingBean);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when callback is set does a click change curid and redraw the grid; with
                // popcallback alone, the tapped bean is just reported.
                if (callback != null) {
                    PackingBean packingBean1 = (PackingBean) v.getTag();

                    curid = packingBean1.getId();
                    notifyDataSetChanged();
                    callback.callback(packingBean1);
                }
                if (popcallback != null) {
                    PackingBean packingBean2 = (PackingBean) v.getTag();
                    popcallback.callback(packingBean2);
                }
            }
        });

        return convertView;
    }
}
