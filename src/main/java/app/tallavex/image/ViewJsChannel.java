/*
 * Connects a canvas JS channel to an embedded view: events go to the view through a weak
 * reference, and results go back only through a BridgeCallback.
 */
package app.tallavex.image;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.EmbedTallaVexView;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;

import canvas.util.TallaVexLogger;

import java.lang.ref.WeakReference;

public class ViewJsChannel implements IJSChannel {
    /**
     * Weakly held, so the channel does not keep the view alive; once it is collected, events are
     * dropped silently.
     */
    public WeakReference<EmbedTallaVexView> viewRef;

    public ViewJsChannel(WeakReference<EmbedTallaVexView> v) {
        viewRef = v;
    }

    @Override
    public void sendEventToJs(String event, JSONObject data) {
        try {
            EmbedTallaVexView embedView = viewRef.get();
            if (embedView != null) {
                embedView.sendEvent(event, data, null);
            }
        } catch (Throwable t) {
            // Any error from sending is logged and not rethrown to the caller.
            TallaVexLogger.errorThrowable("unexpected error when send event to JS.", t);
        }
    }

    @Override
    public void sendResultToJs(JSONObject result, Object callback) {
        // A null callback or one of any other type receives nothing.
        if (callback != null) {
            if (callback instanceof BridgeCallback) {
                ((BridgeCallback) callback).sendJSONResponse(result);
            }
        }
    }
}
