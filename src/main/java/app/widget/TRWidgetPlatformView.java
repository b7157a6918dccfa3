/*
 * Platform view that, once bound, learns its page, app and app id from the owning instance and
 * adds itself to the app's WidgetViewRegistry. Events leave through sendEvent. Camera frames go
 * straight to the node whose id comes from the "uni_node_id" attribute, when the widget config
 * allows it. Other events fire on the main thread, and are posted through a main-looper handler
 * when sent from another thread. Until bindHolder runs, page and app stay null and appId stays
 * empty.
 */
package app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.platformview.IWidgetPlatformView;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;

import app.widget.config.WidgetConfig;

import io.unicorn.plugin.platform.MethodInvokeExecutor;
import io.unicorn.plugin.platform.WeexPlatformView;

import render.RenderLookup;

import java.util.Map;

public abstract class TRWidgetPlatformView extends WeexPlatformView implements IWidgetPlatformView {
    public String appId = "";
    public int nodeId;
    public App app;
    /**
     * Bound to the main looper, so posted event runnables run on the UI thread whichever thread
     * calls sendEvent.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Page page;
    public static String TAG = "TRWidgetV3PlatformView";

    public TRWidgetPlatformView(Context context, int i) {
        super(context, i);
    }

    public void bindHolder(@NonNull SimpleComponentHolder simpleComponentHolder, @NonNull MethodInvokeExecutor methodInvokeExecutor) {
        super.attach(simpleComponentHolder, methodInvokeExecutor);
        MUSDKInstance mUSInstance = getMUSInstance();
        if (mUSInstance != null) {
            this.page = getPage(mUSInstance);
        }
        // Each step depends on the one before it: a missing instance or page leaves app null, and
        // the view is then not registered.
        if (this.page != null) {
            this.app = this.page.getApp();
        }
        App app2 = this.app;
        if (app2 != null) {
            this.appId = app2.getAppId();
            WidgetViewRegistry widgetViewRegistry = this.app.getData(WidgetViewRegistry.class);
            if (widgetViewRegistry != null) {
                widgetViewRegistry.add(this);
            }
        }
    }

    public void sendEvent(final String eventName, final JSONObject data) {
        // Camera frames skip the thread check and go to the node directly. When the config check
        // is false, they take the normal path below.
        if ("cameraFrame".equals(eventName) && WidgetConfig.isCameraFrameEnabled()) {
            sendToNode(eventName, data);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            fireEvent(eventName, data);
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    TRWidgetPlatformView.dispatchEvent(TRWidgetPlatformView.this, eventName, data);
                }
            });
        }
    }

    public void updateAttrs(Map<String, String> map) {
        super.onUpdateAttrs(map);
        try {
            if (map.containsKey("uni_node_id")) {
                // A non-numeric value throws NumberFormatException, which is logged and leaves the
                // previous nodeId in place (0 until first set).
                this.nodeId = Integer.parseInt(map.get("uni_node_id"));
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    public void sendToNode(String eventName, JSONObject data) {
        MUSDKInstance mUSInstance = getMUSInstance();
        if (mUSInstance != null) {
            // Uses the nodeId set by updateAttrs, so until that attribute arrives, events target
            // node 0.
            mUSInstance.fireEventOnNode(this.nodeId, eventName, data, true);
        }
    }

    public String getTag() {
        return TAG;
    }

    @Nullable
    public static Page getPage(@NonNull MUSInstance mUSInstance) {
        if (!(mUSInstance instanceof MUSDKInstance)) {
            return null;
        }
        Render render = RenderLookup.getRender((MUSDKInstance) mUSInstance);
        if (render == null) {
            return null;
        }
        return (Page) render.getPage();
    }

    public static void dispatchEvent(TRWidgetPlatformView view, String eventName, Object data) {
        view.fireEvent(eventName, data);
    }
}
