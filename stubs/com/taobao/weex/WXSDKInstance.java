// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): one Weex page. There is no
// script engine here: rendering a bundle ends at once in onException ("no weex engine"), so
// callers fall back to their web pages; lifecycle calls are kept track of.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks one Weex page without a script engine: each instance takes a new id from a shared
 * counter, registers with WXSDKManager, and is removed again by destroy.
 */
public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "ACTION_DEBUG_INSTANCE_REFRESH";
    public static final String NO_ENGINE = "-1";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Calls from the unicorn render layer into the page's script. */
    public interface UnicornJSInvoker {
        void invokeCallback(String method, Object... args);

        void invokeMethod(String renderObjectId, String method, List<Object> bindCallbackIds, Object... args);
    }

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final WXInstanceApm apm = new WXInstanceApm();
    private IWXRenderListener renderListener;
    private ComponentObserver componentObserver;
    private RenderContainer renderContainer;
    private UnicornJSInvoker unicornJSInvoker;
    private String bundleUrl;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().add(this);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public View getRootView() {
        return renderContainer;
    }

    /**
     * Always null in this stub; Weex returns the page's root component once it has rendered.
     */
    public WXBasicComponent getRootComponent() {
        return null;
    }

    public WXInstanceApm getApmForInstance() {
        return apm;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setComponentObserver(ComponentObserver observer) {
        this.componentObserver = observer;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    public void setUnicornJSInvoker(UnicornJSInvoker invoker) {
        this.unicornJSInvoker = invoker;
    }

    public UnicornJSInvoker getUnicornJSInvoker() {
        return unicornJSInvoker;
    }

    /** Renders the bundle at url: with no script engine, the listener hears an exception. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        this.bundleUrl = url;
        // Unlike Weex, which downloads and runs the bundle, this stub only posts onException with
        // NO_ENGINE to the main thread, skipped if the page is destroyed first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && renderListener != null) {
                renderListener.onException(this, NO_ENGINE, "no weex engine");
            }
        });
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu) {
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        WXSDKManager.getInstance().remove(this);
    }

}
