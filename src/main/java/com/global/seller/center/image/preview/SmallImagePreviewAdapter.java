/*
 * Binds a horizontal strip of image thumbnails, one per path, and keeps a single selected position
 * highlighted by a background color. A full bind loads the image and sets a click handler; the
 * handler reports the position and path to the listener, then marks that item selected. Partial
 * rebinds use payloads. A "preview_update_selected_image" string only refreshes the highlight, and
 * a String[] of {"preview_update_one_item", newPath} swaps one item's path and reloads its
 * thumbnail.
 */
package com.global.seller.center.image.preview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import imageprocess.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallImagePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first thumbnail is highlighted before any tap.
     */
    public int selectedPosition = 0;
    /**
     * The caller's list is kept as is; the one-item payload writes new paths straight into it.
     */
    public ArrayList<String> imagePaths;
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    public SmallPreviewSwitchListener switchListener;


    public SmallImagePreviewAdapter(ArrayList<String> imagePaths, SmallPreviewSwitchListener listener) {
        this.imagePaths = imagePaths;
        this.switchListener = listener;
    }

    /**
     * The highlight is a background color: one color for the selected item and another for the
     * rest. A null view is ignored.
     */
    public final void setItemSelected(ImageView itemImage, boolean isSelected) {
        if (itemImage == null) {
            return;
        }
        if(selectedDrawable == null){
            selectedDrawable = itemImage.getContext().getResources().getDrawable(R.drawable.small_image_photo_preview_selected);
        }
        if(unselectedDrawable == null){
            unselectedDrawable = itemImage.getContext().getResources().getDrawable(R.drawable.small_image_photo_preview_unselected);
        }
        if (isSelected) {
            itemImage.setBackgroundColor(Color.parseColor("#416EF4"));
        } else {
            itemImage.setBackgroundColor(Color.parseColor("#D8D8D8"));
        }

    }

    public void setSelectedPosition(int selectPosition){
        selectedPosition = selectPosition;
        // Every item is rebound with the highlight payload, so only the selection changes and no
        // image is loaded again.
        notifyItemRangeChanged(0, getItemCount(), "preview_update_selected_image");
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0) {
            // With no payloads RecyclerView's default routes to the two-argument onBindViewHolder,
            // which does the full bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is checked, and it is matched by its string form against the
            // highlight tag.
            if (TextUtils.equals(payloads.get(0).toString(), "preview_update_selected_image")) {
                if (position == selectedPosition) {
                    setItemSelected(((SmallImageViewHolder) holder).thumbnail, true);
                } else {
                    setItemSelected(((SmallImageViewHolder) holder).thumbnail, false);
                }
            } else if (payloads.get(0) instanceof String[]) {
                // The array needs at least two elements, a matching tag and a non-null path:
                // {"preview_update_one_item", "/a.jpg"} stores "/a.jpg" at this position and loads
                // it.
                if (((String[]) payloads.get(0)).length < 2) {
                    return;
                }
                if (!TextUtils.equals(((String[]) payloads.get(0))[0], "preview_update_one_item")) {
                    return;
                }
                if (((String[])payloads.get(0))[1] == null) {
                    return;
                }
                imagePaths.set(position, ((String[]) payloads.get(0))[1].toString());
                ImageLoadHelper.showImage(((SmallImageViewHolder) holder).thumbnail, imagePaths.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_preview_small_image, parent, false);
        return new SmallImageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Positions past the list are not bound.
        if(position >= imagePaths.size()){
            return;
        }
        final String path = imagePaths.get(position);
        SmallImageViewHolder smallImageViewHolder = (SmallImageViewHolder) holder;
        // The click handler captures the position and path from this bind. It notifies the
        // listener before moving the highlight to all items.
        smallImageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switchListener != null){
                    switchListener.switchToImagePath(position, path);
                }
                selectedPosition = position;
                notifyItemRangeChanged(0, getItemCount(), "preview_update_selected_image");
            }
        });

        if (position == selectedPosition) {
            setItemSelected(smallImageViewHolder.thumbnail, true);
        } else {
            setItemSelected(smallImageViewHolder.thumbnail, false);
        }
        // The thumbnail is reloaded on every full bind.
        ImageLoadHelper.showImage(smallImageViewHolder.thumbnail, path);
    }

    public static class SmallImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public SmallImageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.small_image);
        }
    }

}
