package com.zalnotra.android.feedgenerator.miniapp;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.event.FeedGeneratorEventCenter;
import com.zalnotra.android.feedgenerator.event.FeedGeneratorIEventObserver;

import java.lang.ref.WeakReference;

/**
 * Hands the feed generator's events on to the mini app that last called it: while an app is
 * registered, a finished feed post is sent to its active page under the event's name, with the
 * posted feed as {@code data}.
 */
public class FeedGeneratorMiniAppPushHelper implements FeedGeneratorIEventObserver {

    private static final String[] EVENTS = {"event_kol_feed_post_finish"};
    private static final FeedGeneratorMiniAppPushHelper INSTANCE = new FeedGeneratorMiniAppPushHelper();

    private WeakReference<App> mApp;

    public static FeedGeneratorMiniAppPushHelper instance() {
        return INSTANCE;
    }

    /** Sends the events to this app from now on, in the place of any app registered before. */
    public synchronized void register(App app) {
        if (mApp == null) {
            FeedGeneratorEventCenter.getInstance().registerObserver(this);
        }
        mApp = new WeakReference<>(app);
    }

    public synchronized void unregister() {
        if (mApp != null) {
            FeedGeneratorEventCenter.getInstance().unregisterObserver(this);
            mApp = null;
        }
    }

    @Override
    public String[] observeFeedGeneratorEvents() {
        return EVENTS;
    }

    @Override
    public void onFeedGeneratorEvent(String event, Object object) {
        App app;
        synchronized (this) {
            app = mApp == null ? null : mApp.get();
        }
        if (app == null || app.isDestroyed()) {
            return;
        }
        Page page = app.getActivePage();
        if (page == null || page.getRender() == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("data", object);
        EngineUtils.sendToRender(page.getRender(), event, data, null);
    }
}
