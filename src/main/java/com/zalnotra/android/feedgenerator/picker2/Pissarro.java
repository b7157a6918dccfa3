/*
 * Holds process-wide picker settings in one lazily created instance: the current Config plus
 * artwork and mixture flags, which other code reads back through the getters. ImageLoader and
 * Statistic come from Environment, with a new default object on each call when none is registered.
 * Button drawables are built from the config's button colors. A config with definition mode 1 also
 * turns artwork on, and isArtwork reports false whenever Utils.isAndroidQ() is true.
 */
package com.zalnotra.android.feedgenerator.picker2;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoader;
import com.zalnotra.android.feedgenerator.picker2.adaptive.impl.DefaultImageLoader;
import com.zalnotra.android.feedgenerator.picker2.adaptive.impl.DefaultStatistic;
import com.zalnotra.android.feedgenerator.picker2.adaptive.stat.Statistic;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.Environment;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;

public class Pissarro {

    public static final String TAG = "Pissarro";
    private Config mConfig;
    private boolean mArtwork = false;
    private boolean mMixtureMode = false;

    private Pissarro() {
    }

    public static ImageLoader getImageLoader() {
        ImageLoader loader = Environment.instance().getImageLoader();
        return loader == null ? new DefaultImageLoader() : loader;
    }

    public static Pissarro instance() {
        return SingletonHolder.sInstance;
    }

    public Drawable createColorRadioDrawable(int color, float radius) {
        // The gradient runs top-left to bottom-right, and the colors come from getConfig(), so a
        // default Config is created if none was set.
        return Utils.createColorRadioDrawable(color, GradientDrawable.Orientation.TL_BR, getConfig().getBtnColors(), radius);
    }

    public Config getConfig() {
        // getConfig never returns null; after setConfig(null), the next call builds a new default
        // Config.
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }

        return mConfig;
    }

    public int getClipSelectColor() {
        return 0xff004789;
    }

    public Statistic getStatistic() {
        Statistic statistic = Environment.instance().getStatistic();
        return statistic == null ? new DefaultStatistic() : statistic;
    }

    public boolean isArtwork() {
        // For example, mArtwork true on a device where Utils.isAndroidQ() is true yields false.
        return mArtwork && !Utils.isAndroidQ();
    }

    public boolean isMixtureMode() {
        return mMixtureMode;
    }

    public StateListDrawable newSelector(int color, float radius) {
        // The two drawables are built separately from the same color and radius.
        return Utils.newSelector(createColorRadioDrawable(color, radius), createColorRadioDrawable(color, radius));
    }

    public void setArtwork(boolean artwork) {
        mArtwork = artwork;
    }

    public Pissarro setConfig(Config config) {
        mConfig = config;
        // Only mode 1 changes the flag, and only to true, so other modes or a null config keep the
        // earlier artwork value; returning this allows chaining.
        if (mConfig != null && mConfig.getDefinitionMode() == 1) {
            setArtwork(true);
        }

        return this;
    }

    public void setMixtureMode(boolean mixtureMode) {
        mMixtureMode = mixtureMode;
    }

    public static class SingletonHolder {
        /**
         * The JVM creates this instance when SingletonHolder is first initialised, which happens
         * on the first instance() call.
         */
        public static Pissarro sInstance = new Pissarro();

        private SingletonHolder() {
        }
    }
}
