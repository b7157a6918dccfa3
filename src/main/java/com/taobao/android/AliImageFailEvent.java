package com.taobao.android;

/**
 * A failed image load.
 */
public interface AliImageFailEvent {
}
