package com.taobao.qianniu.qap.ui.chart;

/**
 * A component method called before the host view existed, kept with its arguments to be replayed.
 */
public class LazyCall {
  public final String name;
  public final Object[] args;

  public LazyCall(String name, Object... args) {
    this.name = name;
    this.args = args;
  }
}
