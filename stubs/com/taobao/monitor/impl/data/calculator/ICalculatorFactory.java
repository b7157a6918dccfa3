// Stand-in for the app performance monitoring SDK (no registry serves it): makes calculators for a
// traced page (T: the trace type of the app that implements it).
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public interface ICalculatorFactory<T> {
    ICalculator createCalculator(T trace, String pageName, View rootView, View token);

    ICalculator createSpecifiedCalculator(T trace, PageVisibleAlgorithm algorithm, String pageName, View rootView, View firstQualifiedView);
}
