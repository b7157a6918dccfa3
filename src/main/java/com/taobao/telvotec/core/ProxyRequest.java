/*
 * ProxyRequest is an empty class with no fields and no methods.
 */
package com.taobao.telvotec.core;

public class ProxyRequest {
}
