/*
 * Declares an empty class that has no fields or methods of its own.
 */
package com.taobao.alimama.network;

public class WeexResourceRequest {
}
