/*
 * Describes the app-name cell of the title bar: it shows a name with an optional subtitle and
 * image, and reports its title colour. Only getTitleColor, resetWith, setAppNameVisible and
 * setName lack defaults; the others do nothing or return null.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IAppNameAction, with what the app calls. */
public interface IAppNameAction {
    default void attachPage(Page page) {
    }
    default void bindPage(Page page) {
    }
    default View createView(Context context) {
        return null;
    }
    long getTitleColor();
    default View getView(Context context) {
        return null;
    }
    void resetWith(boolean flag);
    void setAppNameVisible(int value);
    void setName(String string);
    default void setSubTitle(String subTitle, String imgUrl) {
    }
    default void setStyle(String string) {
    }
    default void updateTitleColor(String string) {
    }
}
