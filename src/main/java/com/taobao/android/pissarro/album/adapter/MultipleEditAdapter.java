/*
 * Supplies pages for a ViewPager, where each page is a prebuilt PageItem view holding a GPU image
 * view. A page with no MediaImage shows the PageItem's bitmap directly. Otherwise the image at the
 * media path is requested at up to screen size through the shared image loader and set once it
 * arrives. In both cases the view gets the bitmap's width-to-height ratio, and the optional
 * listener receives the bitmap.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.ImageLoader;
import app.shared.core.pissarro.adaptive.image.DisplayOptions;
import com.taobao.android.pissarro.image.model.ImageResult;
import com.taobao.android.pissarro.util.ScreenUtils;

import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment.PageItem;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.view.FeatureGPUImageView;

import java.util.List;

/**
 * 多页编辑适配器
 */
public class MultipleEditAdapter extends PagerAdapter {

    public Context context;

    public List<PageItem> items;

    public OnBitmapLoadedListener listener;

    public int selectedIndex = -1;

    public MultipleEditAdapter(Context context, List<PageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page's view; the items list still references it, so instantiateItem
        // can add the same view again when the page returns.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageItem item = items.get(position);
        final View pageView = item.rootView;
        final FeatureGPUImageView imageView = item.getGpuImage();

        // Android rejects adding a view that already has a parent, so reuse relies on destroyItem
        // having removed this view first.
        container.addView(pageView);

        if (item.mediaImage == null) {
            // Multiplying by 1.0f forces float division: a 1080 by 1920 bitmap gives 0.5625 rather
            // than 0.
            imageView.setRatio(item.bitmap.getWidth() * 1.0f / item.bitmap.getHeight());
            imageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_INSIDE);
            imageView.setImage(item.bitmap);
            if (listener != null) {
                listener.onBitmapLoaded(item.bitmap);
            }

        } else {
            MediaImage mediaImage = item.mediaImage;
            String path = mediaImage.getPath();

            android.graphics.Point screen = ScreenUtils.getScreenSize(context);
            // Requests the image at no more than the screen's width and height in pixels, passed
            // to the loader through override.
            BitmapSize maxSize = new BitmapSize(screen.x, screen.y);

            DisplayOptions displayOptions = new DisplayOptions
                    .Builder()
                    .override(maxSize.getWidth(), maxSize.getHeight())
                    .build();
            ImageLoader.getImageLoader().display(path, displayOptions, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult result) {
                    Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
                    if (bitmap == null) {
                        // Leaves both the page and the listener untouched when the drawable has no
                        // bitmap.
                        return;
                    }
                    if (listener != null) {
                        listener.onBitmapLoaded(bitmap);
                    }
                    imageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                    imageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_CROP);
                    imageView.setImage(bitmap);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // The page view itself is the key object, and isViewFromObject matches it by identity.
        return pageView;
    }

    /**
     * 设置Bitmap回调监听器
     */
    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Bitmap回调监听器
     */
    public interface OnBitmapLoadedListener {

        void onBitmapLoaded(Bitmap bitmap);
    }
}
