/*
 * Backs a ViewPager that shows a list of images one per page, each in a zoomable PhotoView.
 * instantiateItem builds a fresh PhotoView, adds it to the container and returns that view as the
 * page key. This is why isViewFromObject compares by identity and why destroyItem can remove the
 * key directly. Views are never reused between pages.
 */
package com.zalnotra.android.feedgenerator.picker2.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    /**
     * Held by reference, so getCount always reports the current size of the caller's list.
     */
    private List<MediaImage> mImages;
    private Context mContext;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    /**
     * Placeholder 0 is passed to the image loader for every page.
     */
    private ImageOptions mOptions = new ImageOptions.Builder()
            .placeholder(0)
            .build();

    public ImagePreviewAdapter(Context context, List<MediaImage> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaImage mediaImage = mImages.get(position);
        String path = mediaImage.getPath();

        PhotoView photoView = new PhotoView(mContext);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        container.addView(photoView);

        Pissarro.getImageLoader().display(path, mOptions, photoView);

        // The listener is copied onto each page only when the page is created, so pages built
        // before setOnViewTapListener is called keep no tap listener.
        if(mOnViewTapListener != null){
            photoView.setOnViewTapListener(mOnViewTapListener);
        }

        return photoView;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener onViewTapListener){
        this.mOnViewTapListener = onViewTapListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
