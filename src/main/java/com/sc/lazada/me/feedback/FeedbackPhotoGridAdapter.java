/*
 * Shows a grid of feedback photo URLs followed by an add-photo tile while more photos are allowed,
 * and forwards taps to a Callback. Tapping the tile asks for a new picture; tapping a photo asks
 * for a preview of its URL. Both the constructor and setData pass the list through
 * withTakePhotoItem, so when there is room the adapter's data ends with the marker string
 * "flag_take_photo". convertView uses that marker to tell the tile apart from photos.
 */
package com.sc.lazada.me.feedback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import imageprocess.ImageLoadHelper;

public class FeedbackPhotoGridAdapter extends BaseRecyclerAdapter<String> {

    public int maxCount;

    public Callback callback;


    public FeedbackPhotoGridAdapter(Context context, Callback callback, List<String> list, int maxCount) {
        super(context, R.layout.grid_item_feedback_photo, list);
        this.callback = callback;
        // maxCount must be assigned before the next line, because withTakePhotoItem reads it.
        this.maxCount = maxCount;
        // Replaces the list the base class stored with a new list that includes the add tile, so
        // the caller's list object is not the one the adapter keeps.
        this.data = withTakePhotoItem(this.data);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public void convertView(RecyclerViewHolder holder, String item) {
        // Only the marker string separates the add tile from a real photo URL, so a photo whose
        // URL equalled the marker would be shown as the tile.
        boolean addBtnShow = StringUtils2.isEqual(item, "flag_take_photo");
        holder.setVisible(R.id.llyt_add_photo, addBtnShow)
                .setOnClickListener3(R.id.llyt_add_photo, this::onAddPhotoClick)
                .setVisible(R.id.img_photo, !addBtnShow)
                .setOnClickListener3(R.id.img_photo, v -> onPhotoClick(item, v));

        ImageView imgPhoto = (ImageView) holder.findView(R.id.img_photo);
        ImageLoadHelper.showImageLimited(imgPhoto, item, R.drawable.shape_default_placeholder, R.drawable.shape_default_placeholder, 2.0F);
    }

    private void onAddPhotoClick(View v) {
        callback.appendPicture();
    }

    private void onPhotoClick(String url, View v) {
        callback.previewPicture(url);
    }

    /**
     * With maxCount 3: [a, b] gives [a, b, flag_take_photo], [a, b, c] gives [a, b, c], and null
     * gives only the marker. A list that already holds the marker gets no second one.
     */
    public List<String> withTakePhotoItem(List<String> list) {
        List<String> res = new ArrayList<>();
        // the "take photo" placeholder is appended while there is room for more pictures
        if (list == null || list.size() < maxCount && !list.contains("flag_take_photo")) {
            res.add("flag_take_photo");
        }
        if (list != null) {
            // Inserting the photos at index 0 keeps the marker, when it was added, after all of
            // them.
            res.addAll(0, list);
        }

        return res;
    }

    @Override
    public void setData(List<String> list) {
        list = withTakePhotoItem(list);
        super.setData(list);
    }

    public interface Callback {
        void appendPicture();

        void previewPicture(String url);
    }
}
