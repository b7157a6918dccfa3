/*
 * Shows a zoomable image fetched from a URL. Each constructor stores the context and calls init,
 * which adds a TouchImageView that fills this layout and builds default display options with
 * placeholder and failure drawables. If the Universal Image Loader singleton has not been set up
 * yet, init configures it too. setUrl then hands the URL, the child view and the current options
 * to that loader.
 */
package com.global.seller.center.foundation.plugin.widget;

import com.global.seller.center.image.crop.TouchImageView;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shop.sellercenter.R;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Description :用来根据图片链接加载照片的View
 */
public class UrlTouchImageView extends RelativeLayout {
    public TouchImageView mImageView;
    public Context mContext;
    /**
     * Options used by setUrl; the two-argument constructor replaces them with its own argument.
     */
    private DisplayImageOptions mImgOption;

    public UrlTouchImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public UrlTouchImageView(Context context, DisplayImageOptions option) {
        super(context);
        mContext = context;
        init();
        // Must come after init, since init overwrites mImgOption with its defaults.
        mImgOption = option;
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {

        mImageView = new TouchImageView(mContext);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);

        addView(mImageView);


         // url配置image loader加载图片

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheOnDisk(false);
        // The builder above turns disk caching off, so loads through this view skip the disk cache
        // even though the loader-wide defaults below turn it on.
        mImgOption = builder.showImageOnLoading(R.drawable.jdy_widget_default_pic)
            .showImageOnFail(R.drawable.jdy_default_picture_break_icon)
            .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
            .build();
        // The loader is a process-wide singleton, so this configuration applies only if nothing
        // has initialized it yet; otherwise the existing configuration stays in force.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            // Both executors come from LocalExecutor.getLifoPool and the queue order is LIFO, so
            // newer image requests are served before older queued ones.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(AppContextHolder.getContext()).
                    taskExecutor(LocalExecutor.getLifoPool()).
                    taskExecutorForCachedImages(LocalExecutor.getLifoPool())
                    .defaultDisplayImageOptions(options)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }

    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }


    public void setUrl(String url) {
            ImageLoader.getInstance().displayImage(url, mImageView, mImgOption);
    }

}
