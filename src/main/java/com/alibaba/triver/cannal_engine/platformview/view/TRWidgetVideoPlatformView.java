/*
 * Specializes the embed platform view for video. It registers a factory that builds this view for
 * the "video" type and turns the embed view's state-change events into named JS events. It copies
 * camelCase render params to hyphenated keys and rebuilds the embed view when an update carries a
 * new source.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import io.unicorn.adapter.weex.UnicornMultiEngine;
import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewFactory;

import app.widget.config.WidgetConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class TRWidgetVideoPlatformView extends TRWidgetEmbedPlatformView {
    public String logTag = "TRWidgetPlatformView_video_";

    public TRWidgetVideoPlatformView(Context context, int embedViewId, String viewType, HashMap<String, String> params,
                                     HashMap<String, Object> originalParams, HashSet<String> events) {
        super(context, embedViewId, viewType, params, originalParams, events);
        // Appends mAppId once to the tag; for example, an id of "42" gives
        // "TRWidgetPlatformView_video_42".
        logTag += mAppId;
    }

    public static void register(@NonNull UnicornMultiEngine instance, @NonNull String appId) {
        // The factory is registered per app id under the "video" view type; its six-argument
        // method builds a TRWidgetVideoPlatformView, while the three-argument one returns null.
        instance.registerPlatformView(appId, "video", new PlatformViewFactory() {

            @Override
            public PlatformView b(Context context, int id, String viewType, HashMap<String, String> params,
                                  HashMap<String, Object> originalParams, HashSet<String> events) {
                PlatformView platformView = new TRWidgetVideoPlatformView(context, id, viewType, params,
                        originalParams, events);
                return platformView;
            }

            @Override
            public PlatformView a(Context context, int id, String viewType) {
                return null;
            }
        });
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void sendToRender2(String event, JSONObject data) {
        // Only onChangeState is translated: state codes 0 to 5 fire stop, play, pause, loading,
        // ended and renderStart with no data, so state 2 fires "pause". Any other code fires
        // nothing, and every other event goes to the superclass.
        if (TextUtils.equals("onChangeState", event)) {
            // fastjson's getIntValue gives 0 when state is absent, so a missing state fires
            // "stop".
            switch (data.getIntValue("state")) {
                case 0:
                    fireEvent("stop", null);
                    break;
                case 1:
                    fireEvent("play", null);
                    break;
                case 2:
                    fireEvent("pause", null);
                    break;
                case 3:
                    fireEvent("loading", null);
                    break;
                case 4:
                    fireEvent("ended", null);
                    break;
                case 5:
                    fireEvent("renderStart", null);
                    break;
                default:
                    break;
            }
        } else {
            super.sendToRender2(event, data);
        }
    }

    @Override
    public void onAfterRender(JSONObject renderParams) {
        super.onAfterRender(renderParams);
        // The default checks the camelCase name but writes the hyphenated one, so
        // show-thin-progress-bar is set to "false" whenever showThinProgressBar is absent, even if
        // the hyphenated key was already present.
        if (!renderParams.containsKey("showThinProgressBar")) {
            renderParams.put("show-thin-progress-bar", "false");
        }
        // Each remaining camelCase key is copied unchanged to its hyphenated form and also kept,
        // so objectFit "contain" adds object-fit "contain"; absent keys add nothing.
        if (renderParams.containsKey("objectFit")) {
            renderParams.put("object-fit", renderParams.get("objectFit"));
        }
        if (renderParams.containsKey("initialTime")) {
            renderParams.put("initial-time", renderParams.get("initialTime"));
        }
        if (renderParams.containsKey("enableProgressGesture")) {
            renderParams.put("enable-progress-gesture", renderParams.get("enableProgressGesture"));
        }
        if (renderParams.containsKey("showCenterPlayBtn")) {
            renderParams.put("show-center-play-btn", renderParams.get("showCenterPlayBtn"));
        }
        if (renderParams.containsKey("pageGesture")) {
            renderParams.put("page-gesture", renderParams.get("pageGesture"));
        }
        if (renderParams.containsKey("mobilenetHintType")) {
            renderParams.put("mobilenet-hint-type", renderParams.get("mobilenetHintType"));
        }
        if (renderParams.containsKey("showFullscreenBtn")) {
            renderParams.put("show-fullscreen-btn", renderParams.get("showFullscreenBtn"));
        }
        if (renderParams.containsKey("showPlayBtn")) {
            renderParams.put("show-play-btn", renderParams.get("showPlayBtn"));
        }
        if (renderParams.containsKey("fixProgressUnit")) {
            renderParams.put("fix-progress-unit", renderParams.get("fixProgressUnit"));
        }
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        super.onUpdateAttrs(attrs);
        // An update carrying src rebuilds the embed view only when the config switch allows it;
        // other attribute changes are left to the superclass alone.
        if (attrs != null && attrs.containsKey("src") && WidgetConfig.isWidgetVideoUpdateSrcEnabled()) {
            recreateEmbedView();
        }
    }
}
