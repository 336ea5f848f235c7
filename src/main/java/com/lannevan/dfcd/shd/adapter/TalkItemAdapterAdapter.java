/*
 * Generic list adapter that inflates talk_item_adapter rows and caches their views in a
 * ViewHolder. It passes each item, its holder and its position to initializeViews for binding.
 * Items come from the list given to the constructor, or from an empty list when that is null.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannevan.dfcd.shd.R;

import java.util.ArrayList;
import java.util.List;

public class TalkItemAdapterAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getCount returns 0 when the constructor receives null.
     */
    private List<T> objects = new ArrayList<T>();

    /**
     * The context, inflater and item list are set up here.
     */
    public TalkItemAdapterAdapter(Context context, List objects) {
        this.context = context;
        if (objects != null) {
            // Keeps the caller's list object itself, so the caller's later changes appear after
            // notifyDataSetChanged. The parameter is a raw List, so its elements are taken as T
            // without a check.
            this.objects = objects;
        }
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.talk_item_adapter, null);
            // The holder is created only for newly inflated views and stored as the tag, so
            // recycled views reuse it.
            ViewHolder viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }
        // The tag is always a ViewHolder here, because every view this adapter inflates gets one
        // before reaching this line.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    //init the convertView item
    private void initializeViews(T object, ViewHolder viewholher, int position) {

    }

    /**
     * Looks up all fourteen row views once, when constructed: goods icon, name, price, count,
     * rating bar, text input, and four picture slots each paired with a second ImageView.
     */
    protected class ViewHolder {


        private ImageView idGoodsIcon;

        private TextView idGoodsName;

        private TextView idPrice;

        private TextView idNum;

        private RatingBar ratingbar1;

        private EditText idTalkInput;

        private ImageView idTalkPic1;

        private ImageView idTalkCha1;

        private ImageView idTalkPic2;

        private ImageView idTalkCha2;

        private ImageView idTalkPic3;

        private ImageView idTalkCha3;

        private ImageView idTalkPic4;

        private ImageView idTalkCha4;

        /**
         * findViewById returns null for any id the inflated layout lacks, leaving that field null.
         */
        public ViewHolder(View view) {
            this.idGoodsIcon = (ImageView) view.findViewById(R.id.id_goods_icon);
            this.idGoodsName = (TextView) view.findViewById(R.id.id_goods_name);
            this.idPrice = (TextView) view.findViewById(R.id.id_price);
            this.idNum = (TextView) view.findViewById(R.id.id_num);
            this.ratingbar1 = (RatingBar) view.findViewById(R.id.ratingbar1);
            this.idTalkInput = (EditText) view.findViewById(R.id.id_talk_input);
            this.idTalkPic1 = (ImageView) view.findViewById(R.id.id_talk_pic1);
            this.idTalkCha1 = (ImageView) view.findViewById(R.id.id_talk_cha1);
            this.idTalkPic2 = (ImageView) view.findViewById(R.id.id_talk_pic2);
            this.idTalkCha2 = (ImageView) view.findViewById(R.id.id_talk_cha2);
            this.idTalkPic3 = (ImageView) view.findViewById(R.id.id_talk_pic3);
            this.idTalkCha3 = (ImageView) view.findViewById(R.id.id_talk_cha3);
            this.idTalkPic4 = (ImageView) view.findViewById(R.id.id_talk_pic4);
            this.idTalkCha4 = (ImageView) view.findViewById(R.id.id_talk_cha4);

        }
    }
}
