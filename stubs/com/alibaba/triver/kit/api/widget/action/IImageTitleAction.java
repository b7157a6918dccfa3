package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the mini-app container kit (triver) SDK: IImageTitleAction, with what the app calls. */
public interface IImageTitleAction {
    void setTitleIcon(Drawable drawable);
    void setTitleIcon(String string);
    void setTitleIconVisible(int value);
}
