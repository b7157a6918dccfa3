/*
 * Most menu methods default to doing nothing and b returns null; only hideExtraView, hideMenu,
 * resetMenu and showMenu must be implemented.
 */
package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IMenuAction, with what the app calls. */
public interface IMenuAction {
    default void a(Object arg) {
    }
    default void addCustomItem(String string, int value, com.alibaba.triver.kit.api.widget.action.IMenuAction.OnMenuItemClickListener onMenuItemClickListener) {
    }
    default void addCustomItem(String string, int value, Object arg) {
    }
    default void addCustomItem(String string, String string2, com.alibaba.triver.kit.api.widget.action.IMenuAction.OnMenuItemClickListener onMenuItemClickListener) {
    }
    default void addCustomItem(String string, String string2, Object arg) {
    }
    default void addItem(com.alibaba.triver.kit.api.widget.action.IMenuAction.MENU_TYPE mENU_TYPE) {
    }
    default void addItem(Object arg) {
    }
    default View b(Context context) {
        return null;
    }
    default void e() {
    }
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
    default void onSelectMenu(Object arg) {
    }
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
        void onItemClick(String title);
    }
}
