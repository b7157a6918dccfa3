/*
 * Shows stickers as images in a RecyclerView, loaded through the shared image loader with
 * placeholder 0 and no fade. Taps are reported through an AdapterView.OnItemClickListener. The
 * listener receives no AdapterView, and the holder's adapter position is given as both the
 * position and the id.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import app.shared.core.pissarro.adaptive.image.DisplayOptions;

import com.taobao.android.pissarro.album.entities.Paster;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸表情适配器
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount is 0 when the one-argument constructor is used.
     */
    public List<Paster> pasters = new ArrayList<>();

    public AdapterView.OnItemClickListener itemClickListener;

    public DisplayOptions displayOptions = new DisplayOptions.Builder().placeholder(0).noFade().build();

    public StickerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public StickerAdapter(Context context, List<Paster> pasters) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // The caller's list is kept as given, so later changes to it show only after a notify
        // call.
        this.pasters = pasters;
    }

    public Paster getItem(int position) {
        return pasters.get(position);
    }

    @Override
    public int getItemCount() {
        return pasters.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        final Paster paster = pasters.get(position);
        ImageLoader.getImageLoader().display(paster.getImgUrl(), displayOptions, holder.imageView);

    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View stickerView = inflater.inflate(PissarroResources.Layout.pissarro_bottom_sticker_item, parent, false);
        return new StickerViewHolder(stickerView);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(PissarroResources.Id.sticker_imageView);

            // The listener field is read on each click, so a listener set after the holders are
            // created still receives taps.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        // The parent argument is null, so a listener must not use it; position and
                        // id carry the same value.
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
