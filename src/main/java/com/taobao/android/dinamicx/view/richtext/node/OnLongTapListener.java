package com.taobao.android.dinamicx.view.richtext.node;

/**
 * Told when a node is tapped long.
 */
public interface OnLongTapListener {
    void onLongTap();
}
