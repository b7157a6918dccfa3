package com.taobao.android.dinamicx.view.richtext.node;

public class OnLinkTapListener {
}
