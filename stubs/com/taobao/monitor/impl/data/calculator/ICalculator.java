// Stand-in for the app performance monitoring SDK (no registry serves it): measures a page's visible area.
package com.taobao.monitor.impl.data.calculator;

public interface ICalculator {
    Object calculate();
}
