/*
 * Supplies full-width image pages to an InfinitePagerAdapter from a list of URLs. setData swaps
 * the list and notifies the adapter; getView builds or reuses an ImageView and loads the URL for
 * the given position.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;

import app.profile.module.base.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import imageprocess.ImageLoadHelper;

import java.util.List;

public class UploadAdapter extends InfinitePagerAdapter {

    private Context context;
    private List<String> imageUrls;

    public UploadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        // A new page is 218 dp tall and center-cropped; a reused convertView keeps those settings
        // and only gets a new image.
        if (convertView == null) {
            ImageView imageView = new ImageView(context);
            convertView = imageView;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(218)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String imageUrl = imageUrls.get(position);
        ImageView imageView = (ImageView) convertView;
        // The same example drawable is passed for both drawable arguments.
        ImageLoadHelper.showImageWithPlaceholder(imageView, imageUrl, R.drawable.profile_upload_example, R.drawable.profile_upload_example);
        return convertView;
    }

    @Override
    public int getCount() {
        // With no list set yet, the pager has zero pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    public void setData(List<String> data) {
        // Only the reference is stored, so later changes to the caller's list reach this adapter.
        this.imageUrls = data;
        notifyDataSetChanged();
    }
}
