package com.taobao.qianniu.qap.bridge.api;

/**
 * Empty class with no fields or methods.
 */
public class QNApi {
}
