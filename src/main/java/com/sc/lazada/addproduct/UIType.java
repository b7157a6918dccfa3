/*
 * Empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.sc.lazada.addproduct;

public interface UIType {}
