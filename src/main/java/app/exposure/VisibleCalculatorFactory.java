/*
 * Chooses a visibility calculator for a page. createCalculator first matches the page name against
 * PageListConfig lists in the order ViewArea, Shadow, Canvas, each also gated by its own c_2
 * field, then falls back to the algorithm held in c_2.s under the same gates.
 * createSpecifiedCalculator selects by the passed algorithm instead, and getTypeName maps an
 * instance back to a label.
 */
package app.exposure;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.config.PageListConfig;
import app.trace.TraceContext;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.c_2;
import com.taobao.monitor.impl.data.calculator.ICalculator;
import com.taobao.monitor.impl.data.calculator.ICalculatorFactory;

public class VisibleCalculatorFactory implements ICalculatorFactory<TraceContext> {

    /**
     * Any other calculator, including null, gets the empty string.
     */
    public static String getTypeName(ICalculator calculator) {
        if (calculator instanceof SpecificViewAreaCalculator) {
            return "ViewArea";
        } else if (calculator instanceof ViewExposureCalculator) {
            return "Shadow";
        } else if (calculator instanceof CanvasCalculator) {
            return "Canvas";
        }
        return "";
    }

    /**
     * 根据页面生成计算器
     */
    @Override
    public ICalculator createCalculator(TraceContext trace, String pageName, View rootView, View token) {
        ICalculator cal = null;
        // A null or empty page name skips the list lookup and goes straight to the fallback.
        if (!TextUtils.isEmpty(pageName)) {
            if (c_2.t && PageListConfig.isSpecificViewAreaPage(pageName)) {
                cal = new SpecificViewAreaCalculator(trace, rootView, token);
            } else if (c_2.u && PageListConfig.isShadowPage(pageName)) {
                cal = new ViewExposureCalculator(trace, rootView, token, PageListConfig.isShadowOptionEnabled(pageName));
            } else if (c_2.v && PageListConfig.isCanvasPage(pageName)) {
                cal = new CanvasCalculator(trace, rootView, token);
            }
        }
        if (cal == null) {
            if (c_2.t
                    && c_2.s == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
                cal = new SpecificViewAreaCalculator(trace, rootView, token);
            } else if (c_2.u
                    && c_2.s == PageVisibleAlgorithm.SHADOW) {
                // In the fallback the option is true unless the page is on the shadow list with
                // its option off; a page not on the list gets true.
                cal = new ViewExposureCalculator(trace, rootView, token, !PageListConfig.isShadowPage(pageName) || PageListConfig.isShadowOptionEnabled(pageName));
            } else if (c_2.v
                    && c_2.s == PageVisibleAlgorithm.CANVAS) {
                cal = new CanvasCalculator(trace, rootView, token);
            }
        }
        // Null when no gate and algorithm pair matches.
        return cal;
    }

    @Override
    public ICalculator createSpecifiedCalculator(TraceContext trace, @NonNull PageVisibleAlgorithm algorithm, @NonNull String pageName, View rootView, View firstQualifiedView) {
        // Page lists are ignored here except for the shadow option, computed as in the fallback
        // above.
        if (c_2.t && algorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
            return new SpecificViewAreaCalculator(trace, rootView, firstQualifiedView);
        } else if (c_2.u && algorithm == PageVisibleAlgorithm.SHADOW) {
            return new ViewExposureCalculator(trace, rootView, firstQualifiedView, !PageListConfig.isShadowPage(pageName) || PageListConfig.isShadowOptionEnabled(pageName));
        } else if (c_2.v && algorithm == PageVisibleAlgorithm.CANVAS) {
            return new CanvasCalculator(trace, rootView, firstQualifiedView);
        }
        return null;
    }
}
