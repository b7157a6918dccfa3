/*
 * A slider layout node with an infinite flag. After each render of a DXNativeAutoLoopRecyclerView,
 * it sets the current position so the position modulo item count equals the node's page index. The
 * update is handed to c_2.postRunnableAndRunOnUIThread. It is skipped when the flag is off or
 * there are no items.
 */
package com.zalnotra.android.dinamicx.view;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import t10.c_2;

public class DXLazSliderLayout extends DXSliderLayout {
    /**
     * Set from an int attribute, where any non-zero value means true.
     */
    public boolean infinite;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXLazSliderLayout();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursion) {
        // The parent clone runs for any source type; only the flag copy depends on the type.
        super.onClone(dxWidgetNode, recursion);
        if (!(dxWidgetNode instanceof DXLazSliderLayout)) {
            return;
        }
        DXLazSliderLayout that = (DXLazSliderLayout) dxWidgetNode;
        this.infinite = that.infinite;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        if (!(view instanceof DXNativeAutoLoopRecyclerView)) {
            return;
        }
        DXNativeAutoLoopRecyclerView recyclerView = (DXNativeAutoLoopRecyclerView) view;
        c_2.postRunnableAndRunOnUIThread(new Runnable() {
            @Override
            public void run() {
                fixCurrentIndex(recyclerView);
            }
        });
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        // The parent receives this key as well, before the flag is read from it.
        super.onSetIntAttribute(index, value);

        if (index == -3537170322378136036L) {
            this.infinite = value != 0;
        }
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            return new DXLazSliderLayout();
        }
    }

    private void fixCurrentIndex(DXNativeAutoLoopRecyclerView recyclerView) {
        if (!infinite) {
            return;
        }

        try {
            // 修复currentIndex的位置
            int itemCount = itemWidgetNodes == null ? 0 : itemWidgetNodes.size();
            int pageIndex = getPageIndex();
            if (itemCount <= 0) {
                return;
            }

            // Rounds 50000 down to a multiple of itemCount, then adds the page index. For example,
            // with 3 items and page 1: 50000/3 = 16666, times 3 = 49998, plus 1 = 49999. The same
            // position is given to both setCurrentIndex and scrollToPosition.
            int currentPageIndex = (50000 / itemCount) * itemCount + pageIndex;
            recyclerView.setCurrentIndex(currentPageIndex);
            recyclerView.scrollToPosition(currentPageIndex);

        } catch (Throwable e) {
            // Any throwable is printed, and the recycler view's position is left where it was.
            e.printStackTrace();
        }
    }
}
