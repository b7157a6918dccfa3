/*
 * Shows a grid of photo paths for rejecting a reverse order, plus one sentinel entry,
 * FLAG_TAKE_PHOTO, that draws an add-photo button instead of an image. Both the constructor and
 * setData pass the list through withTakePhotoButton. That method copies the list and adds the
 * sentinel after the paths while there is still room under maxPhotoCount. Taps go to the Callback:
 * the button calls appendPicture, and an image calls previewPicture with its own path.
 */
package com.sc.lazada.order.reverse.detail.reject;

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

public class OrderRejectPhotoGridAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Stored in the data list in place of a path; convertView compares each item with it to decide
     * which view to show.
     */
    public static final String FLAG_TAKE_PHOTO = "flag_take_photo";

    public interface Callback {
        void appendPicture();
        // 预览拒绝订单的被选图片
        void previewPicture(String path);
    }

    public Callback callback;
    public int maxPhotoCount;

    public OrderRejectPhotoGridAdapter(Context context, Callback callback, List<String> photoList, int maxPhotoCount) {
        super(context, R.layout.grid_item_provide_evidence_photo, photoList);

        this.callback = callback;
        this.maxPhotoCount = maxPhotoCount;
        // maxPhotoCount is assigned on the line above because withTakePhotoButton reads it to
        // decide whether the button fits.
        this.data = withTakePhotoButton(data);
    }

    public static Callback getCallback(OrderRejectPhotoGridAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final String path) {
        boolean takePhotoFlag = StringUtils2.isEqual(path, FLAG_TAKE_PHOTO);
        holder
                .setVisible(R.id.btn_add_photo, takePhotoFlag)
                .setOnClickListener3(R.id.btn_add_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCallback(OrderRejectPhotoGridAdapter.this).appendPicture();
                    }
                })
                .setVisible(R.id.img_photo, !takePhotoFlag)
                .setOnClickListener3(R.id.img_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCallback(OrderRejectPhotoGridAdapter.this).previewPicture(path);
                    }
                });
        // Runs for the sentinel row too, with the flag string as path; that row's image view is
        // hidden, so only the button shows.
        ImageLoadHelper.showImageLimited((ImageView) holder.findView(R.id.img_photo), path,
                R.drawable.shape_default_placeholder, R.drawable.shape_default_placeholder, 2.0F);
    }

    /**
     * Example with maxPhotoCount 3: [a, b] becomes [a, b, FLAG]; [a, b, c] stays [a, b, c] with no
     * button; null becomes [FLAG]. A list that already holds the sentinel is copied without a
     * second one.
     */
    public List<String> withTakePhotoButton(List<String> list) {
        List<String> newlist = new ArrayList<>();
        if (list == null || (list.size() < maxPhotoCount && !list.contains(FLAG_TAKE_PHOTO))) {
            newlist.add(FLAG_TAKE_PHOTO);
        }
        if (list != null) {
            // Inserting at index 0 puts every path ahead of a sentinel added above, so the button
            // always sits last in the grid.
            newlist.addAll(0, list);
        }
        return newlist;
    }

    @Override
    public void setData(List<String> data) {
        // Replacement data goes through the same step, so the button appears or disappears as the
        // count crosses maxPhotoCount.
        super.setData(withTakePhotoButton(data));
    }
}
