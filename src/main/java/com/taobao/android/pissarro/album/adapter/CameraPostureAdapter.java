/*
 * Shows posture images from ImageInfo URLs in a RecyclerView, each loaded center-cropped at 300 by
 * 300 pixels. Tapping an item smoothly scrolls the attached RecyclerView to it. The adapter gets
 * that RecyclerView from onAttachedToRecyclerView, so clicks depend on the adapter having been
 * attached first.
 */
package com.taobao.android.pissarro.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import app.shared.core.pissarro.adaptive.image.DisplayOptions;
import com.taobao.android.pissarro.posture.model.ImageInfo;

import java.util.List;

/**
 * 相机页面 姿势适配器
 */
public class CameraPostureAdapter extends RecyclerView.Adapter<CameraPostureAdapter.PostureViewHolder> {

    /**
     * The caller's list is kept as given, not copied, so later changes to it show only after a
     * notify call on the adapter.
     */
    public List<ImageInfo> items;
    public DisplayOptions displayOptions = new DisplayOptions
            .Builder()
            .centerCrop()
            .override(300, 300)
            .build();
    public RecyclerView recyclerView;

    public CameraPostureAdapter(List<ImageInfo> infos) {
        this.items = infos;
    }

    public ImageInfo getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for onClick; it stays null until the adapter is set on a RecyclerView.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(PostureViewHolder holder, int position) {
        ImageInfo info = items.get(position);
        ImageLoader.getImageLoader().display(info.getImageUrl(), displayOptions, holder.imageView);
    }

    @Override
    public PostureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(PissarroResources.Layout.pissarro_posture_item, parent, false);
        return new PostureViewHolder(view);
    }

    /**
     * 姿势 视图
     */
    public class PostureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public PostureViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(PissarroResources.Id.image);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder whose item was removed, or is not yet laid out, reports NO_POSITION (-1),
            // and scrolling to it is skipped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
