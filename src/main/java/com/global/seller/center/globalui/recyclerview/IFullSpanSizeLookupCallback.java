/*
 * Per-position full-width flag that FullSpanSizeLookup reads when sizing grid spans.
 */
package com.global.seller.center.globalui.recyclerview;

/**
 * 标识特定条到是否占满全部
 */
public interface IFullSpanSizeLookupCallback {
    boolean isFullSpan(int position);
}
