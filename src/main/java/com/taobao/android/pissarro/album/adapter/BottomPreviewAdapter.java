/*
 * Shows a row of MediaImage thumbnails, loading each path through the SDK image loader and marking
 * the one at checkedPosition as checked. addImage and removeImage change the list one item at a
 * time and send item-level notifications. replace and setChecked redraw the whole list. A click on
 * a thumbnail is forwarded with the holder's adapter position to an optional listener.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.CollectionUtils;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.BorderImageView;

import sdk.PissarroSdk;

import image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {

    public LayoutInflater inflater;
    public AdapterView.OnItemClickListener itemClickListener;
    public List<MediaImage> images = new ArrayList<MediaImage>();
    public ImageOptions options = new ImageOptions.Builder().centerCrop().setSize(300, 300).build();

    /**
     * -1 means nothing is checked, since no row position is negative.
     */
    public int checkedPosition = -1;

    public BottomPreviewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pissarro_bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        MediaImage image = images.get(position);
        PissarroSdk.getImageLoader()
            .display(image.getPath(), options, holder.imageView);
        // Set on every bind because recycled holders would otherwise keep another row's checked
        // state.
        holder.imageView.setChecked(position == checkedPosition);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 items.
        return CollectionUtils.isEmpty(images) ? 0 : images.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void replace(List<MediaImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void addImage(MediaImage image) {
        images.add(image);
        // New images go to the end, so the third image added is announced at position 2.
        notifyItemInserted(images.size() - 1);
    }

    public void removeImage(MediaImage image) {
        // The index is read before the removal, because afterwards the image is no longer in the
        // list.
        int position = images.indexOf(image);
        images.remove(image);
        notifyItemRemoved(position);
    }

    public int getChecked() {
        return checkedPosition;
    }

    public void setChecked(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full refresh redraws both the previously checked row and the newly checked row.
        notifyDataSetChanged();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public BorderImageView imageView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bottom_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Sends the holder's current adapter position as both position and id,
                        // with a null parent.
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
