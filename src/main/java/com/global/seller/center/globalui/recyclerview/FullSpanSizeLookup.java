/*
 * GridLayoutManager span lookup. A position takes spanSize columns when the callback flags it as
 * full span, otherwise 1. The callback is held weakly so the lookup does not keep the adapter
 * reachable.
 */
package com.global.seller.center.globalui.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

import java.lang.ref.WeakReference;

public class FullSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private WeakReference<IFullSpanSizeLookupCallback> callbackRef;
    private int spanSize;

    public FullSpanSizeLookup(IFullSpanSizeLookupCallback callback, int defaultSize) {
        callbackRef = new WeakReference<>(callback);
        spanSize = defaultSize;
    }

    public void setCallback(IFullSpanSizeLookupCallback callback) {
        // The old reference is cleared before the new callback replaces it.
        callbackRef.clear();
        callbackRef = new WeakReference<>(callback);
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // Once the callback has been garbage collected, every position falls through to a single
        // span.
        if (callbackRef != null) {
            IFullSpanSizeLookupCallback callback = callbackRef.get();
            if (callback != null && callback.isFullSpan(position)) {
                return spanSize;
            }
        }
        return 1;
    }
}
