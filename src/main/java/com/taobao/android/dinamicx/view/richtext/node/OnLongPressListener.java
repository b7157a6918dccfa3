package com.taobao.android.dinamicx.view.richtext.node;

/**
 * Told when a node is pressed long, with its data; answers whether it took the press.
 */
public interface OnLongPressListener {
    boolean onLongPress(String data);
}
