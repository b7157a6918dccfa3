/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.alibaba.garbero.basic.api;

public interface RequestPermission {
}
