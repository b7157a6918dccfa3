/*
 * Computes a visible-area ratio for one target view. A ViewTreeCollector walks the tree from
 * rootView and gathers only the valid content rectangles, and PerItemSweepCalculator turns them
 * into a ratio. The pooled ViewInfo objects and cached Drawables are released before the result is
 * built.
 */
package app.exposure;

import android.view.View;

import app.trace.TraceContext;

import com.taobao.monitor.impl.data.calculator.ICalculator;

import java.util.List;

import logging.Logger2;

public class SpecificViewAreaCalculator implements ICalculator {
    public final View rootView;
    public final View targetView;
    public final TraceContext monitorConfig;

    public SpecificViewAreaCalculator(TraceContext monitorConfig, View rootView, View targetView) {
        this.rootView = rootView;
        this.targetView = targetView;
        this.monitorConfig = monitorConfig;
    }

    @Override
    public CalculateResult calculate() {

        ViewTreeCollector viewTreeCollector = new ViewTreeCollector(monitorConfig, rootView, targetView);
        List<ViewInfo> validViewInfos = viewTreeCollector.collectList();
        // 页面根视图
        View pageRootView = viewTreeCollector.getPageRootView();
        float percent = new PerItemSweepCalculator().calculateVisibleRatio(rootView, validViewInfos, targetView);
        Logger2.log("DrawCalculator2", "SpecificViewAreaCalculator calculate percent = "+percent);

        // 计算完毕回收到池中待下次使用
        for (ViewInfo viewInfo : validViewInfos) {
            viewInfo.recycle();
        }
        viewTreeCollector.clearDrawables();

        // The last argument is non-null only when the traversal found a tagged page-root view,
        // because the collector starts with targetView as its page root and replaces it only on
        // such a tag.
        return new CalculateResult(
                SpecificViewAreaCalculator.class,
                percent,
                viewTreeCollector.hasEditFocusValue(),
                viewTreeCollector.getManualView(),
                pageRootView == targetView ? null : pageRootView
        );
    }
}
