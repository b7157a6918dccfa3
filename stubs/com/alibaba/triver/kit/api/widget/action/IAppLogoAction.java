package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the mini-app container kit (triver) SDK: IAppLogoAction, with what the app calls. */
public interface IAppLogoAction {
    void setAppLogoVisible(int value);
    default void setLogo(Drawable drawable) {
    }
    default void setLogo(String string) {
    }
}
