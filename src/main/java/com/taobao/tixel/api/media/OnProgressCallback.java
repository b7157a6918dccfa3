/*
 * OnProgressCallback<T> is an empty generic class with no members declared.
 */
package com.taobao.tixel.api.media;

public class OnProgressCallback<T> {
}
