/*
 * Grid of picked images kept in the static list Bimp.tempSelectBitmap, followed by an add tile
 * while fewer than three images are picked. Each tile is sized to a third of the screen width
 * minus a margin. Its delete button removes that image from the shared list and rebinds the grid.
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
import com.lannevan.dfcd.shd.utils.Bimp;
import com.lannevan.dfcd.shd.utils.CommonUtils;

public class UploadImgGridAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private boolean shape;
    private LayoutInflater inflater;
    Context context;

    public UploadImgGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getCount() {
        // With three images, no add tile is shown; with two, the grid has three cells: two images
        // and the add tile.
        if(Bimp.tempSelectBitmap.size()==3){
            return 3;
        }
        return (Bimp.tempSelectBitmap.size() + 1);
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not an image.
        return position;
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Calls both notifications, so observers get a changed and an invalidated event.
     */
    public void refresh() {
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_img_item, parent,false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delete_img = (ImageView) convertView.findViewById(R.id.delete);
            holder.rel=(RelativeLayout)convertView.findViewById(R.id.rel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Integer division rounds down; a 1080 px screen with a 114 px margin gives (1080 - 114) /
        // 3 = 322 px per side.
        int width = (MyApplication.getScreenWidth()- CommonUtils.dip2px(context,38))/3;
        // Changes the params object the view already holds, giving each tile equal width and
        // height.
        android.view.ViewGroup.LayoutParams params = holder.rel.getLayoutParams();
        params.width = width;
        params.height = width;
        // The cell after the last image is the add tile, which has no delete button.
        if (position ==Bimp.tempSelectBitmap.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.add));
            holder.delete_img.setVisibility(View.GONE);
        } else {
            holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            holder.delete_img.setVisibility(View.VISIBLE);
        }
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the static list, so any other code reading
                // Bimp.tempSelectBitmap sees the removal.
                Bimp.tempSelectBitmap.remove(position);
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
