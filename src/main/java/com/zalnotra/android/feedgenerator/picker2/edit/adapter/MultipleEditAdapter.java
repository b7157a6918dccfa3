/*
 * Feeds a ViewPager with pages whose views are built beforehand and held by
 * ImageMultipleEditFragment.PageItem. Each page's view is the pager's key object. When a page is
 * instantiated, its FeatureGPUImageView gets an image from one of two sources: a bitmap already in
 * memory when the item has no MediaImage, or the image path loaded through Pissarro's image loader
 * at a size from AliyunOssFileManager. Each bitmap that is set is also passed to an optional
 * OnBitmapLoadedListener.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoaderListener;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageResult;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.edit.fragments.ImageMultipleEditFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.view.FeatureGPUImageView;
import com.taobao.android.pissarro.external.BitmapSize;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.util5.AliyunOssFileManager;

public class MultipleEditAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageMultipleEditFragment.PageItem> mData;
    private int mCurrentPosition = -1;

    private OnBitmapLoadedListener mOnBitmapLoadedListener;

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public MultipleEditAdapter(Context context, List<ImageMultipleEditFragment.PageItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageMultipleEditFragment.PageItem pageItem = mData.get(position);
        // The view belongs to the PageItem and is not inflated here. After destroyItem removes it,
        // the same view is added again when the page comes back.
        final View view = pageItem.itemView;
        final FeatureGPUImageView gpuImageView = pageItem.getGPUImageView();
        container.addView(view);

        MediaImage data = pageItem.data;
        // With no MediaImage the in-memory bitmap is used. If that is null too, the page stays
        // empty and the listener is not called.
        if (data == null) {
            if (pageItem.bitmap != null) {
                // The ratio is width over height: a 1200x800 bitmap gives 1.5.
                gpuImageView.setRatio(1.0f * pageItem.bitmap.getWidth() / pageItem.bitmap.getHeight());
                gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                gpuImageView.setImage(pageItem.bitmap);

                if (mOnBitmapLoadedListener != null) {
                    // On this path the listener is called at once, inside instantiateItem, after
                    // the image is set.
                    mOnBitmapLoadedListener.onBitmapLoaded(pageItem.bitmap);
                }
            }
        } else {
            String url = data.getPath();
            // The loader is asked to decode to this width and height instead of the file's full
            // size.
            BitmapSize size = AliyunOssFileManager.getBitmapSize(mContext);
            ImageOptions options = new ImageOptions.Builder()
                    .override(size.getWidth(), size.getHeight())
                    .build();
            Pissarro.getImageLoader().display(url, options, new ImageLoaderListener() {
                @Override
                public void onSuccess(ImageResult imageResult) {
                    // The result drawable is cast to BitmapDrawable. If its bitmap is null, the
                    // page stays blank and no callback fires.
                    Bitmap bitmap = ((BitmapDrawable)imageResult.getDrawable()).getBitmap();
                    if (bitmap == null) {
                        return;
                    }

                    // On the loaded path the listener hears about the bitmap before the view shows
                    // it, the reverse of the in-memory path.
                    if (mOnBitmapLoadedListener != null) {
                        mOnBitmapLoadedListener.onBitmapLoaded(bitmap);
                    }

                    gpuImageView.setRatio(1.0f * bitmap.getWidth() / bitmap.getHeight());
                    // Loaded images fill the view with CENTER_CROP, while in-memory bitmaps fit
                    // inside with CENTER_INSIDE.
                    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_CROP);
                    gpuImageView.setImage(bitmap);
                }

                @Override
                public void onFailure() {
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached. The PageItem keeps it, and a later instantiate shows the
        // image again and calls the listener again.
        container.removeView((View) object);
    }

    /**
     * Holds a single listener, and setting a new one replaces the old. It fires on every
     * instantiate, so the same page can report its bitmap more than once as the pager recreates
     * pages.
     */
    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        mOnBitmapLoadedListener = listener;
    }
}
