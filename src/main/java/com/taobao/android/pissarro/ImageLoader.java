/*
 * Holds one process-wide instance whose fields the picker reads: config, image loader, downloader,
 * statistic tracker and the original-image flag. Hosts set parts through the chaining setters. The
 * static getters fall back to DefaultImageLoader and DefaultDownloader when none was set, creating
 * a new one on each call. getConfig instead creates a default Config on first use and keeps it.
 * The statistic starts as UTStatistic, which forwards every event to the UT default tracker.
 */
package com.taobao.android.pissarro;

import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.external.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import image.ImageOptions;

/**
 * The image picker's process-wide holder: its config, image loader, tracker and the "original image" choice.
 */
public class ImageLoader {

    /**
     * Created eagerly when the class loads; every static getter reads this one instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private Config config;
    private com.taobao.android.pissarro.adaptive.image.ImageLoader imageLoader;
    private com.taobao.android.pissarro.adaptive.download.Downloader downloader;
    /**
     * Tracking goes to UT until setStatistic replaces it; after setStatistic(null), all three
     * statistic getters return null.
     */
    private Statistic statistic = new UTStatistic();
    /**
     * False until setOriginal is called; it is shared by every caller of the instance.
     */
    private boolean original;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The loader set by the host, else the picker's own. */
    public static com.taobao.android.pissarro.adaptive.image.ImageLoader getImageLoader() {
        // The fallback is built fresh on each call and never stored, so a loader set later takes
        // over at once.
        return INSTANCE.imageLoader != null ? INSTANCE.imageLoader : new DefaultImageLoader();
    }

    /**
     * Another name for getImageLoader, with the same fallback.
     */
    public static com.taobao.android.pissarro.adaptive.image.ImageLoader getImageDisplayer() {
        return getImageLoader();
    }

    public static com.taobao.android.pissarro.adaptive.download.Downloader getDownloader() {
        // Same fallback rule, a new DefaultDownloader per call, though each one queues its work on
        // DefaultDownloader's single shared thread.
        return INSTANCE.downloader != null ? INSTANCE.downloader : new DefaultDownloader();
    }

    public ImageLoader setDownloader(com.taobao.android.pissarro.adaptive.download.Downloader downloader) {
        this.downloader = downloader;
        return this;
    }

    public ImageLoader setImageLoader(com.taobao.android.pissarro.adaptive.image.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Goes through getImageLoader, so each call uses whichever loader is set at that moment.
     */
    public void display(String url, ImageOptions options, ImageLoaderListener listener) {
        getImageLoader().display(url, options, listener);
    }

    /** The config set by the caller, else a default one. */
    public Config getConfig() {
        // Creates a default Config once and keeps it; after setConfig(null), the next call creates
        // a fresh one.
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    public ImageLoader setConfig(Config config) {
        this.config = config;
        return this;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    /**
     * getStatistic, getTracker and getPageTracker all return the same object.
     */
    public Statistic getTracker() {
        return statistic;
    }

    public Statistic getPageTracker() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /** The editor screens are part of this picker. */
    public boolean isEditorAvailable() {
        return true;
    }

    /** Edited images are saved to the gallery unless the config says to skip it. */
    public boolean shouldSaveImages() {
        // Reads through getConfig, so with no config set the default Config decides.
        return !getConfig().isSaveSkipped();
    }

    /**
     * Tracking hooks the picker calls; pages are plain objects, which UTStatistic hands to the
     * tracker unchanged.
     */
    public interface Statistic {
        void buttonClicked(String pageName, String buttonName, String args);

        void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, String args);

        void pageAppear(Object page);

        void pageDisAppear(Object page);

        void updatePageName(Object page, String pageName);

        void updatePageProperties(Object page, Map<String, String> properties);
    }

    /** Sends each event to the app's UT tracker. */
    static class UTStatistic implements Statistic {

        @Override
        public void buttonClicked(String pageName, String buttonName, String args) {
            // Sends a control hit for the page and button, with args as its only property.
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, buttonName);
            builder.setProperty("args", args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        @Override
        public void commitEvent(String pageName, int eventId, String arg1, String arg2, String arg3, String args) {
            // args becomes the one custom property, while the event id and arg1 to arg3 go to the
            // hit builder as given.
            Map<String, String> properties = new HashMap<>();
            properties.put("args", args);
            UTAnalytics.getInstance().getDefaultTracker().send(
                    new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, properties).build());
        }

        @Override
        public void pageAppear(Object page) {
            // The page lifecycle and page property calls pass straight to the default tracker.
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
        }

        @Override
        public void pageDisAppear(Object page) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
        }

        @Override
        public void updatePageName(Object page, String pageName) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        }

        @Override
        public void updatePageProperties(Object page, Map<String, String> properties) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
        }
    }
}
