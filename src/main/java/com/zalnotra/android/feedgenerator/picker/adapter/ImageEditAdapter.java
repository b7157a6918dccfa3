/*
 * Shows each selected image, or a single captured bitmap, as a page holding a crop view, within a
 * ViewPager. Crop views and loaded bitmaps are cached in two lists that hold one slot per page and
 * are indexed by page position. Pages are inflated on demand. A bitmap is loaded asynchronously on
 * a page's first display and then reused. A ratio change resets the recorded initial crop
 * rectangle and rebuilds every page. Calling onImageRemoved with the same index the caller removes
 * from the image list keeps both caches aligned with that list.
 */
package com.zalnotra.android.feedgenerator.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoaderListener;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageResult;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.util.RuntimeCache;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util5.AliyunOssFileManager;

public class ImageEditAdapter extends PagerAdapter {

    private Context context;

    /**
     * Holds the caller's list by reference, so getCount follows any changes the caller makes to
     * it.
     */
    private CopyOnWriteArrayList<MediaImage> imageList;

    /**
     * Holds one slot per page, and each slot stays null until its bitmap is loaded. In
     * runtime-bitmap mode there is a single slot, which holds the capture bitmap.
     */
    private CopyOnWriteArrayList<Bitmap> bitmapList = new CopyOnWriteArrayList<>();

    /**
     * Keeps each inflated view after its page is destroyed, so paging back reuses the same view
     * and keeps its crop state.
     */
    private CopyOnWriteArrayList<PissarroCropView> cropViews = new CopyOnWriteArrayList<>();

    private ImageOptions option;

    private AspectRatio ratio;

    /**
     * Holds the crop rectangle of the first page that received a bitmap. It is null until that
     * happens, and null again after updateRatio.
     */
    private RectF initRect = null;

    public ImageEditAdapter(Context context, boolean useRuntimeBitmap, @NonNull CopyOnWriteArrayList<MediaImage> list, AspectRatio ratio) {
        this.context = context;
        this.imageList = list;
        this.ratio = ratio;
        // Runtime mode has only one slot in each list, whatever the image list holds.
        if (useRuntimeBitmap) {
            bitmapList.add(RuntimeCache.getCaptureBitmap());
            cropViews.add(null);
        } else {
            for (int i = 0; i < imageList.size(); ++i) {
                bitmapList.add(null);
                cropViews.add(null);
            }
        }
        // Loads images at most the size of the screen, which bounds how much memory each page
        // bitmap takes.
        BitmapSize bitmapSize = AliyunOssFileManager.getScreenSize(context);
        option = new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build();
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own crop view, as instantiateItem returns it.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PissarroCropView cropView = null;
        if (position >= 0 && position < cropViews.size() && cropViews.get(position) != null) {
            cropView = cropViews.get(position);
            container.addView(cropView);
        } else {
            // The view is inflated unattached and then added by hand, so the same instance can be
            // detached and re-added later.
            cropView = (PissarroCropView) LayoutInflater.from(container.getContext()).inflate(R.layout.laz_feed_generator_edit_image_view, container, false);
            cropViews.set(position, cropView);
            container.addView(cropView);
        }
        final PissarroCropView finalCropView = cropView;
        // 0: freestyle crop disabled
        finalCropView.getOverlayView().setFreestyleCropMode(0);
        // The float multiply keeps the fraction. With 4:3, the ratio becomes 1.333 instead of the
        // integer result 1.
        finalCropView.getCropImageView().setTargetAspectRatio(ratio.getAspectRatioX() * 1.f / ratio.getAspectRatioY());
        finalCropView.getCropImageView().setImageToWrapCropBounds(false);
        if (position >= 0 && position < bitmapList.size() && bitmapList.get(position) != null) {
            finalCropView.getCropImageView().setImageBitmap(bitmapList.get(position));
            // Only the first bitmap-bearing page sets the rectangle; later pages leave it
            // unchanged.
            if (initRect == null) {
                initRect = finalCropView.getOverlayView().getCropViewRect();
            }
        } else {
            if (CheckUtils.checkListIfValid(imageList)) {
                MediaImage image = imageList.get(position);
                if (image != null && !TextUtils.isEmpty(image.getPath())) {
                    String path = image.getPath();
                    // The load is asynchronous. The listener stores the bitmap in the slot this
                    // page's view currently occupies, so later instantiations of the page skip the load.
                    Pissarro.getImageLoader().display(path, option, new ImageLoaderListener() {
                        @Override
                        public void onSuccess(ImageResult result) {
                            Bitmap bitmap = ((BitmapDrawable) result.getDrawable()).getBitmap();
                            // If the view was dropped by onImageRemoved before the load finished,
                            // indexOf returns -1. The bitmap is then not cached, though it is
                            // still shown in the detached view.
                            int current = cropViews.indexOf(finalCropView);
                            if (current >= 0 && current < bitmapList.size()) {
                                bitmapList.set(current, bitmap);
                            }
                            if (bitmap != null) {
                                finalCropView.getCropImageView().setImageBitmap(bitmap);
                                if (initRect == null) {
                                    initRect = finalCropView.getOverlayView().getCropViewRect();
                                }
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        }
        return cropView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached here. It remains cached in cropViews for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and re-instantiated on notifyDataSetChanged, so a new
        // ratio reaches each page.
        return POSITION_NONE;
    }

    /**
     * Drops the page's cached crop view and its bitmap slot, recycling the bitmap if one was
     * loaded. That bitmap must not be drawn afterwards.
     */
    public void onImageRemoved(int position) {
        if (position >= 0 && position < bitmapList.size()) {
            Bitmap bitmap = bitmapList.get(position);
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Removing a slot shifts the later ones down. With three pages, removing index 1 moves
            // slot 2 to index 1, matching the shifted image list.
            bitmapList.remove(position);
        }
        if (position >= 0 && position < cropViews.size()) {
            cropViews.remove(position);
        }
    }

    public void updateRatio(AspectRatio ratio) {
        this.ratio = ratio;
        this.initRect = null;
        // Rebuilding the pages lets the first page to get a bitmap record a new initRect under the
        // new ratio.
        this.notifyDataSetChanged();
    }

    public RectF getInitRect() {
        return initRect;
    }

    /**
     * Returns the live list, not a copy, so callers see its null slots.
     */
    public CopyOnWriteArrayList<PissarroCropView> getCropViews() {
        return cropViews;
    }
}
