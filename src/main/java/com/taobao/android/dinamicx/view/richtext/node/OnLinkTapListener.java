package com.taobao.android.dinamicx.view.richtext.node;

/**
 * Told when a node's link is tapped, with the link's data.
 */
public interface OnLinkTapListener {
    void onLinkTap(String data);
}
