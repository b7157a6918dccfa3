/*
 * Shows each frame item as a CENTER_CROP ImageView that fills the strip's height. The bitmap is
 * decoded from framesDir plus the item's file name at bind time. setItemWidth changes the width of
 * bound items and refreshes the whole list. setFramesDir does not refresh, so items bound earlier
 * keep their old image until they are rebound.
 */
package com.taobao.android.minivideo.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.video.common.util.FrameItem;

import java.util.List;

/**
 * The trimmer's thumbnail strip: one image a frame, read from the frames folder by the item's file
 * name, each item as wide as set.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.FrameHolder> {
    private final Context context;
    private final List<FrameItem> dataList;
    /**
     * Joined to each file name by plain concatenation with no separator added, so it must end with
     * one.
     */
    private String framesDir;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public Adapter(Context context, List<FrameItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setFramesDir(String framesDir) {
        this.framesDir = framesDir;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter reads, so changes made through it show only after a
     * notify call.
     */
    public List<FrameItem> getDataList() {
        return dataList;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // Set on every bind because recycled views keep the width they were created with. A file
        // that fails to decode gives a null bitmap, which leaves the view empty.
        holder.itemView.getLayoutParams().width = itemWidth;
        ((ImageView) holder.itemView).setImageBitmap(
                BitmapFactory.decodeFile(framesDir + dataList.get(position).getFileName()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView view) {
            super(view);
        }
    }
}
