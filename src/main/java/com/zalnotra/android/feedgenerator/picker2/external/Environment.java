package com.zalnotra.android.feedgenerator.picker2.external;

import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoader;
import com.zalnotra.android.feedgenerator.picker2.adaptive.stat.Statistic;

/**
 * Process-wide place where the host sets the picker's image loader and statistic; each getter
 * returns what was set, or null when nothing was.
 */
public class Environment {

    private static final Environment sInstance = new Environment();

    private ImageLoader mImageLoader;
    private Statistic mStatistic;

    public static Environment instance() {
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public Environment setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Statistic getStatistic() {
        return mStatistic;
    }

    public Environment setStatistic(Statistic statistic) {
        mStatistic = statistic;
        return this;
    }
}
