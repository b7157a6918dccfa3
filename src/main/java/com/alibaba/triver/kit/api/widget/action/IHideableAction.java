package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IHideableAction, with what the app calls. */
public interface IHideableAction {
    default void applyTheme(String string) {
    }
    default void attachPage(Page page) {
    }
    default void bindPage(Page page) {
    }
    default View createView(Context context) {
        return null;
    }
    default View getView(Context context) {
        return null;
    }
    void hide();
    default void setStyle(String string) {
    }
    void show();
}
