/*
 * Exposes a successful image load's result as a bitmap drawable.
 */
package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

/**
 * A loaded image.
 */
public interface AliImageSuccEvent {
    BitmapDrawable getDrawable();
}
