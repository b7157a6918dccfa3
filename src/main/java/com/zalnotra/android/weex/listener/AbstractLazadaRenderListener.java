/*
 * Connects Weex render callbacks to an Android host screen. When the SDK creates its root view,
 * any previously placed render view, found by a shared resource id, is detached, and the new view
 * takes its place in the given FrameLayout. Render exceptions and successes are first passed to an
 * optional analyzer delegate. Exceptions are then routed to one of two abstract hooks that
 * subclasses supply: a redirect for the two network failure codes, and a degrade path for every
 * other code.
 */
package com.zalnotra.android.weex.listener;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zalnotra.android.weex.R;
import com.zalnotra.android.weex.delegate.LazadaWXAnalyzerDelegate;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;

public abstract class AbstractLazadaRenderListener implements IWXRenderListener {

    private static final String TAG = "lzd.weex";

    private Activity mCurrentActivity;
    private FrameLayout mContentView;

    private LazadaWXAnalyzerDelegate mAnalyzerDelegate;

    public AbstractLazadaRenderListener(Activity activity, FrameLayout contentView,
                                        LazadaWXAnalyzerDelegate analyzerDelegate) {
        mCurrentActivity = activity;
        mContentView = contentView;
        mAnalyzerDelegate = analyzerDelegate;
    }

    private void removeSelf(View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() == null) {
            return;
        }

        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) (view.getParent())).removeView(view);
        }
    }

    /**
     * Searches first from the content view's parent, whose findViewById also covers the content
     * view's own subtree, and then inside the content view. Only if neither search finds a tagged
     * view is the incoming view detached from its current parent, since addView throws for a child
     * that already has a parent.
     */
    private void removeWrappedView(View renderView) {
        View u = null;
        ViewParent p = mContentView.getParent();
        if (p != null && p instanceof ViewGroup) {
            ViewGroup pt = (ViewGroup) p;
            if (pt.getChildCount() > 0) {
                u = pt.findViewById(R.id.lazada_weex_render_view);
                if (u != null) {
                    removeSelf(u);
                }
            }
        }

        if (u == null) {
            u = mContentView.findViewById(R.id.lazada_weex_render_view);
            if (u != null) {
                mContentView.removeView(u);
            }
        }

        if (u == null) {
            removeSelf(renderView);
        }
    }

    @Override
    public final void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.e(TAG, "render onException [" + errCode + "][" + msg + "]");

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onException(instance, errCode, msg);
        }

        // Both network codes get a localized generic network message in place of the SDK's msg.
        // Anything else, including a null errCode, degrades with the raw message.
        if (TextUtils.equals(errCode,
                        WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) || TextUtils.equals(
                        errCode,
                        WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())) {
            // Needs a non-null activity here; unlike mContentView, the activity is never
            // null-checked.
            handlerRedirectErrorPage(errCode, mCurrentActivity.getString(R.string.system_network_error_description));
        } else {
            handlerDegrade(errCode, msg);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int w, int h) {
        Log.d(TAG, "render onRefreshSuccess [" + w + "][" + h + "]");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int w, int h) {
        // A null delegate only skips reporting; logging still happens.
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
        Log.d(TAG, "render onRefreshSuccess [" + w + "][" + h + "]");
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        Log.d(TAG, "render onViewCreated()");
        if (mContentView == null) {
            return;
        }
        // The old tagged view is looked up before the new view takes the same id, otherwise the
        // search could return the new view itself if it is already in that tree.
        removeWrappedView(view);
        view.setId(R.id.lazada_weex_render_view);
        // Only index 0 is dropped, so the new view replaces the first child and is appended after
        // any others.
        if (mContentView.getChildCount() > 0) {
            mContentView.removeViewAt(0);
        }
        mContentView.addView(view);
    }

    /**
     * Receives the two network failure codes, with the localized network error description as msg.
     */
    public abstract void handlerRedirectErrorPage(String errCode, String msg);

    /**
     * Receives every other error code, with the SDK-supplied message.
     */
    public abstract void handlerDegrade(String errCode, String msg);
}
