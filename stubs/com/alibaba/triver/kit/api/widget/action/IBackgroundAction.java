package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the mini-app container kit (triver) SDK: IBackgroundAction, with what the app calls. */
public interface IBackgroundAction {
    default void setTitleBarBgDrawable(Drawable drawable) {
    }
}
