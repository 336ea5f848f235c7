/*
 * Grid of images kept in this adapter's own imglist, with a trailing add tile while fewer than
 * three images are held. Tiles are square and sized from the screen width. Each delete button
 * first reports the image to the DelImgsCallBack taken from the context, then removes it from
 * imglist and rebinds the grid.
 */
package com.lannevan.dfcd.shd.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannevan.dfcd.shd.MyApplication;
import com.lannevan.dfcd.shd.R;
import com.lannevan.dfcd.shd.utils.CommonUtils;
import com.lannevan.dfcd.shd.utils.ImageItem;
import com.lannevan.dfcd.shd.utils.other.DelImgsCallBack;

import java.util.ArrayList;
import java.util.List;

public class UploadImgGridExAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private boolean shape;
    private LayoutInflater inflater;
    /**
     * Public and returned as-is by getImglist, so callers add images to this very list and then
     * refresh.
     */
    public List<ImageItem> imglist = new ArrayList<ImageItem>();

    Context context;
    public DelImgsCallBack delcallBack;

    public UploadImgGridExAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The context must implement DelImgsCallBack; any other context makes this cast throw
        // ClassCastException.
        this.delcallBack = (DelImgsCallBack)context;
    }

    public List<ImageItem> getImglist() {
        return imglist;
    }

    @Override
    public int getCount() {

        // Three images give three cells with no add tile; one image gives two cells.
        if (imglist.size() == 3) {
            return 3;
        }
        return (imglist.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_img_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delete_img = (ImageView) convertView.findViewById(R.id.delete);
            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each side is a third of the screen width minus the margin, rounded down; 1080 px with a
        // 114 px margin gives 322 px.
        int width = (MyApplication.getScreenWidth() - CommonUtils.dip2px(context, 38))/3;

        android.view.ViewGroup.LayoutParams params = holder.rel.getLayoutParams();
        params.width = width;
        params.height = width;
        // The cell just after the last image is the add tile and has no delete button.
        if (position == imglist.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.add));
            holder.delete_img.setVisibility(View.GONE);
        } else {
            holder.image.setImageBitmap(imglist.get(position).getBitmap());
            holder.delete_img.setVisibility(View.VISIBLE);
        }
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the item before it is removed, so it still sees the image
                // being deleted.
                if(delcallBack != null)
                    delcallBack.delcallback(imglist.get(position));
                // Removes by index, shifting later images one place toward the front before the
                // grid rebinds.
                imglist.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView delete_img;
        RelativeLayout rel;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
