/*
 * Single-method contract comparing an object's content with another, possibly null, object.
 */
package com.global.seller.center.globalui.recyclerview.delegateadapter.mode;

import androidx.annotation.Nullable;

public interface ContentDiffer {
    boolean contentEquals(@Nullable Object obj);
}
