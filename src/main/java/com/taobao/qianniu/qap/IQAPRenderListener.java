package com.taobao.qianniu.qap;

/**
 * Empty interface; implementing it requires no methods.
 */
public interface IQAPRenderListener {
}
