/*
 * Pager of full-size, zoomable images with one PhotoView page per MediaImage path. Each page loads
 * its image through the SDK image loader. The page view itself is the key object returned by
 * instantiateItem, which is why isViewFromObject compares by identity and destroyItem removes the
 * object as a view. An optional view-tap listener is attached to pages as they are created.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import sdk.PissarroSdk;

import image.ImageOptions;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    public Context context;
    public List<MediaImage> images;
    /**
     * Unlike the thumbnail adapters, these options set no size or crop, so pages are not cut to
     * 300 by 300.
     */
    public ImageOptions options = new ImageOptions.Builder().setPlaceholder(0)
                                      .build();
    public PhotoViewAttacher.OnViewTapListener viewTapListener;

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be removed directly
        // as a view.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // images comes from the constructor and is held, not copied, so it must not be null.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String image = images.get(position)
                             .getPath();
        PhotoView imageView = new PhotoView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // PagerAdapter needs instantiateItem to add the page to the container itself.
        container.addView(imageView);

        PissarroSdk.getImageLoader()
                  .display(image, options, imageView);

        // Only pages created after setOnViewTapListener get the listener; existing pages get it
        // when they are recreated.
        if (viewTapListener != null) {
            imageView.setOnViewTapListener(viewTapListener);
        }

        // The view doubles as the page key that isViewFromObject and destroyItem receive.
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener viewTapListener) {
        this.viewTapListener = viewTapListener;
    }

    // Makes every page get recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
