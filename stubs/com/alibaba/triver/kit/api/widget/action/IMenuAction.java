package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IMenuAction, with what the app calls. */
public interface IMenuAction {
    void a(Object arg);
    void addCustomItem(String string, int value, com.alibaba.triver.kit.api.widget.action.IMenuAction.OnMenuItemClickListener onMenuItemClickListener);
    void addCustomItem(String string, int value, Object arg);
    void addCustomItem(String string, String string2, com.alibaba.triver.kit.api.widget.action.IMenuAction.OnMenuItemClickListener onMenuItemClickListener);
    void addCustomItem(String string, String string2, Object arg);
    void addItem(com.alibaba.triver.kit.api.widget.action.IMenuAction.MENU_TYPE mENU_TYPE);
    void addItem(Object arg);
    View b(Context context);
    void e();
    default void f() {
    }
    default void g(String string) {
    }
    void hideExtraView();
    void hideMenu();
    default void onPause() {
    }
    default void onResume() {
    }
    void onSelectMenu(Object arg);
    default void removeItem(com.alibaba.triver.kit.api.widget.action.IMenuAction.MENU_TYPE mENU_TYPE) {
    }
    default void removeItem(Object arg) {
    }
    void resetMenu();
    void showMenu();

    enum MENU_TYPE {
        ABOUT, ADD, ADD_TO_DESKTOP, AUTHORIZE_SETTING, CLOSE_PROXY, COMMENT, COMPLAINTS, CUSTOM, HOME, OPEN_PROXY, SHARE
    }

    public interface OnMenuItemClickListener {
    }
}
