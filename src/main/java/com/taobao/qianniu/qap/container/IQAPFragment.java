package com.taobao.qianniu.qap.container;

/**
 * Empty interface; implementing it requires no methods.
 */
public interface IQAPFragment {
}
