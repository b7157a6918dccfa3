/*
 * Describes the back button cell of the title bar: it is shown or hidden and given a click
 * listener. Only those three methods must be implemented; b, createView and getView default to
 * null, and applyTheme, bindPage, g and setStyle do nothing.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IBackableAction, with what the app calls. */
public interface IBackableAction {
    default void applyTheme(String string) {
    }
    default View b(Context context) {
        return null;
    }
    default void bindPage(Page page) {
    }
    default View createView(Context context) {
        return null;
    }
    default void g(String string) {
    }
    default View getView(Context context) {
        return null;
    }
    boolean hideBackAction();
    void setOnBackClickListener(View.OnClickListener onClickListener);
    default void setStyle(String string) {
    }
    boolean showBackAction();
}
