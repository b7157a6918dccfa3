/*
 * Feeds image URLs to an infinite pager, creating one full-width image view 218dp high per page
 * and loading each page's URL into it with an example drawable as the placeholder. setData keeps
 * the caller's list by reference and refreshes the pager.
 */
package com.global.seller.center.onboarding.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.shop.sellercenter.R;

import java.util.List;

import imageprocess.ImageLoadHelper;

public class UploadExAdapter extends InfinitePagerAdapter {

    public Context context;
    public List<String> imageUrls;

    public UploadExAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getRealCount() {
        // A null list before setData counts as zero pages.
        return (this.imageUrls != null) ? this.imageUrls.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageView vw = (ImageView) view;
        // A passed-in view is reused as it is, keeping the size and scale type it was given when
        // it was first made.
        if (view == null) {
            vw = new ImageView(context);
            vw.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(218)
            ));
            vw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        String url = this.imageUrls.get(position);
        ImageLoadHelper.showImageWithPlaceholder(vw, url,
                R.drawable.onboarding_example,
                R.drawable.onboarding_example);
        return vw;
    }

    public void setData(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }
}
