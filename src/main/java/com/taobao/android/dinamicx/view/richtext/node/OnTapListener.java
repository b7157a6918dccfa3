package com.taobao.android.dinamicx.view.richtext.node;

/**
 * Told when a node is tapped.
 */
public interface OnTapListener {
    void onTap();
}
