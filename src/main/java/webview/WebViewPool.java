package webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.global.seller.center.container.h5.uc.LazadaUCWebView;

import app.context.AppContext2;

/**
 * The web container's UC web views kept ready: one idle view (prepare, or a page's view handed back by recycle) and
 * one view that has started loading a page before it opens (preload). Pooled views live in a MutableContextWrapper
 * so that they can be moved into a page and back. Used on the main thread.
 */
public class WebViewPool {

    private static final WebViewPool INSTANCE = new WebViewPool();

    private LazadaUCWebView idleView;
    private LazadaUCWebView preloadedView;
    private String preloadedUrl;

    public static WebViewPool getInstance() {
        return INSTANCE;
    }

    /** Makes the idle view, if there is none. */
    public void prepare() {
        if (idleView == null) {
            idleView = newWebView();
        }
    }

    /** Starts loading url in a view of its own, which the page opening url then takes. */
    public void preload(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, preloadedUrl)) {
            return;
        }
        destroyPreloaded();
        preloadedView = newWebView();
        preloadedView.preloadUrl(url);
        preloadedUrl = url;
    }

    /** The view for a page opening url in context: the one preloaded for url, else the idle one, else a new one. */
    public LazadaUCWebView obtainWebView(Context context, String url) {
        LazadaUCWebView view;
        if (preloadedView != null && TextUtils.equals(url, preloadedUrl)) {
            view = preloadedView;
            preloadedView = null;
            preloadedUrl = null;
        } else if (idleView != null) {
            view = idleView;
            idleView = null;
        } else {
            view = newWebView();
        }
        ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        return view;
    }

    /**
     * Takes back a page's view as the idle one when it came from the pool and no idle view is kept; false when the
     * caller is to destroy it.
     */
    public boolean recycle(WVUCWebView webView) {
        if (idleView != null || !(webView instanceof LazadaUCWebView)
                || !(webView.getContext() instanceof MutableContextWrapper)) {
            return false;
        }
        LazadaUCWebView view = (LazadaUCWebView) webView;
        view.stopLoading();
        view.loadUrl("about:blank");
        view.clearHistory();
        ((MutableContextWrapper) view.getContext()).setBaseContext(AppContext2.getContext().getApplicationContext());
        idleView = view;
        return true;
    }

    /** Drops a preloaded view that no page took. */
    public void release() {
        destroyPreloaded();
    }

    private void destroyPreloaded() {
        if (preloadedView != null) {
            preloadedView.destroy();
            preloadedView = null;
            preloadedUrl = null;
        }
    }

    private static LazadaUCWebView newWebView() {
        return new LazadaUCWebView(new MutableContextWrapper(AppContext2.getContext().getApplicationContext()));
    }
}
