// Stand-in for the app performance monitoring SDK (no registry serves it): makes calculators.
package com.taobao.monitor.impl.data.calculator;

public interface ICalculatorFactory {
}
