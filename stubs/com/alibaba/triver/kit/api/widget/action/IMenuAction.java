package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: IMenuAction, with what the app calls. */
public interface IMenuAction {
    void hideExtraView();
    void hideMenu();
    void onSelectMenu(Object arg);
    void resetMenu();
    void showMenu();

    enum MENU_TYPE {
        ABOUT, ADD, ADD_TO_DESKTOP, AUTHORIZE_SETTING, CLOSE_PROXY, COMMENT, COMPLAINTS, CUSTOM, HOME, OPEN_PROXY, SHARE
    }

    public interface OnMenuItemClickListener {
    }
    default void onPause() {
    }
    default void onResume() {
    }
}
