/*
 * Renders each edit page's final picture into a bitmap, saves it and returns Images with a path, a
 * sequence and an aspect ratio. The bitmap is the GPU filter output with mosaic, graffiti strokes
 * and stickers drawn on top. handle queues one job per page on a shared pool. Each job captures
 * and saves its page, then appends its Image under a lock. The last job sorts the list and posts
 * the listener to the Handler's thread. captureBitmap also sets the filter, graffiti and sticker
 * usage flags in Constants.Statictis. For an empty item list the listener is never called.
 */
package com.zalnotra.android.feedgenerator.picker2.task;

import app.draw.GraffitiFeature;
import app.draw.MosaicFeature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.zalnotra.android.feedgenerator.entry.LocalImageItemBeanRatio;
import com.zalnotra.android.feedgenerator.picker2.edit.fragments.ImageMultipleEditFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.view.FeatureGPUImageView;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.SinglePointTouchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.oss.AliyunOssTokenManager;
import bradevo.BradeVoRuntime.NamedThreadFactory;

/**
 * 效果合并管理
 */
public class EffectManager {
    private Context mContext;
    private Handler mHandler;
    /**
     * Guards the result list, which pool threads append to concurrently.
     */
    private Object mLockObj = new Object();
    /**
     * Shared by all instances. The unbounded queue keeps it at its 4 core threads, so at most four
     * pages render at once.
     */
    public final static ExecutorService mExecutor = new ThreadPoolExecutor(4, 200,
            0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("pissarro-effectmanger-pool"));

    public interface OnCompleteListener {
        void onComplete(List<Image> images);
    }

    public EffectManager(Context context) {
        mContext = context;
        // A Handler made with no arguments binds to the looper of the constructing thread. The
        // manager must be built on a thread with a Looper, and the listener runs there.
        mHandler = new Handler();
    }

    public void handle(final List<ImageMultipleEditFragment.PageItem> items, final OnCompleteListener listener) {
        final List<Image> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final ImageMultipleEditFragment.PageItem item = items.get(i);
            final Image image = new Image();
            // The page index becomes the sequence that restores page order after the sort.
            image.setSequence(i);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = captureBitmap(item);
                    // The name is the time plus this Runnable's hash code, added as numbers.
                    String imageFullName = String.valueOf(System.currentTimeMillis() + hashCode());
                    image.setPath(AliyunOssTokenManager.saveBitmap(mContext, bitmap, imageFullName));
                    // The page's chosen crop ratio is preferred. Without one, the ratio comes from
                    // the bitmap, so 1080x1440 gives AspectRatio(1080, 1440). If both are null,
                    // the ratio stays unset.
                    AspectRatio aspectRatio = item.currentAspectRatio;
                    if(aspectRatio != null) {
                        image.setAspectRatio(LocalImageItemBeanRatio.fromAspectRatio(aspectRatio));
                    }else{
                        if(bitmap != null) {
                            aspectRatio = new AspectRatio(bitmap.getWidth(), bitmap.getHeight());
                            image.setAspectRatio(LocalImageItemBeanRatio.fromAspectRatio(aspectRatio));
                        }
                    }
                    synchronized (mLockObj) {
                        result.add(image);
                        // Each job checks the count inside the lock, so only the job that adds the
                        // last page sorts and delivers.
                        if (result.size() == items.size()) {
                            Collections.sort(result);
                            runOnMainThread(result, listener);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posting to the Handler lets the listener touch views even though the jobs finish on pool
     * threads.
     */
    private void runOnMainThread(final List<Image> result, final OnCompleteListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /**
     * Layers are drawn in order: the captured filter output, then mosaic, then graffiti, then
     * stickers, so later layers cover earlier ones. Any Exception or OutOfMemoryError drops the
     * composed result and returns gpuImageView.getBitmap() instead.
     */
    public static Bitmap captureBitmap(ImageMultipleEditFragment.PageItem item) {
        GPUImageFilterTools.FilterType filterType = item.filterType;
        FeatureGPUImageView gpuImageView = item.getGPUImageView();
        try {
            // The filter flag is set before capture, so it stays set even if capture then fails.
            if (filterType != GPUImageFilterTools.FilterType.NORMAL) {
                Constants.Statictis.setIsUsageFilter(true);
            }
            Bitmap bitmap = gpuImageView.capture();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            MosaicFeature mosaicFeature = gpuImageView.getMosaicFeature();
            if (mosaicFeature != null) {
                Bitmap mosaicBitmap = mosaicFeature.getResult();
                if (mosaicBitmap != null) {
                    // The mosaic layer is drawn at the origin with no scaling.
                    canvas.drawBitmap(mosaicBitmap, 0, 0, null);
                }
            }
            GraffitiFeature graffitiFeature = gpuImageView.getGraffitiFeature();
            if (graffitiFeature != null) {
                List<GraffitiFeature.Stroke> strokes = graffitiFeature.getStrokes();
                if (CheckUtils.checkListIfValid(strokes)) {
                    for (GraffitiFeature.Stroke stroke : strokes) {
                        canvas.drawPath(stroke.getPath(), stroke.getPaint());
                    }
                    // The graffiti flag is set only when there is at least one stroke.
                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            List<StickerEntity> entities = getStickerEntities(gpuImageView);
            if(!entities.isEmpty()) {
                Constants.Statictis.setIsUsageSticker(true);
                // Sticker views use view coordinates, and one factor maps them to bitmap pixels. A
                // 2160x2880 bitmap in a 1080x1200 view gives 2.0 and 2.4, so 2.4 is used.
                float wScale = bitmap.getWidth() * 1.0f / gpuImageView.getWidth();
                float hScale = bitmap.getHeight() * 1.0f / gpuImageView.getHeight();
                float scale = Math.max(wScale, hScale);
                for (StickerEntity entity : entities) {
                    Bitmap stickerBitmap = entity.bitmap;
                    Matrix stickerMatrix = entity.matrix;
                    stickerMatrix.postScale(scale, scale);
                    try {
                        stickerBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight(), stickerMatrix, true);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        continue;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        continue;
                    }
                    Point p = entity.leftTopPoint;
                    // The top-left point is scaled by the same factor, then truncated to whole
                    // pixels.
                    float x = p.x * scale;
                    float y = p.y * scale;
                    canvas.drawBitmap(stickerBitmap, (int) x, (int) y, null);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return gpuImageView.getBitmap();
    }

    /**
     * Every direct child that is a SinglePointTouchView becomes an entry, in child order, which is
     * also the drawing order.
     */
    private static List<StickerEntity> getStickerEntities(FeatureGPUImageView gpuImageView) {
        List<StickerEntity> result = new ArrayList<>();
        int childCount = gpuImageView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View view = gpuImageView.getChildAt(j);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView stickerView = (SinglePointTouchView) view;
                StickerEntity entity = new StickerEntity();
                entity.matrix = stickerView.getImageMatrix();
                entity.bitmap = stickerView.getImageBitmap();
                entity.leftTopPoint = stickerView.getLeftTopCoordinate();
                result.add(entity);
            }
        }
        return result;
    }

    public static class StickerEntity{
        public Bitmap bitmap;
        public Matrix matrix;
        public Point leftTopPoint;
    }
}
