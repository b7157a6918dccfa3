/*
 * Gives image URLs to an endless-scrolling pager, one ImageView per page, loaded through
 * ImageLoadHelper. setData swaps the list and notifies the pager. Until a list is set,
 * getRealCount returns 0.
 */
package com.sc.lazada.me.profile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.shop.sellercenter.R;

import java.util.List;

import imageprocess.ImageLoadHelper;

public class UploadAdapter extends InfinitePagerAdapter {
    public Context context;

    public List<String> imageUrls;

    public UploadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getRealCount() {
        // A null list counts as no pages.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // A view passed in is reused. Otherwise a full-width ImageView 218 dp tall with centre
        // crop is created.
        ImageView imageView = (ImageView) view;
        if (null == imageView) {
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(218)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Reads the list directly, so a list must have been set through setData before pages are
        // requested.
        String url = imageUrls.get(position);
        // The profile_upload_example drawable is passed for both fallback image slots.
        ImageLoadHelper.showImageSized(imageView, url, R.drawable.profile_upload_example, R.drawable.profile_upload_example);

        return  imageView;
    }

    public void setData(List<String> imageUrls) {
        // Replaces the list reference and asks the pager to rebuild its pages.
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

}
