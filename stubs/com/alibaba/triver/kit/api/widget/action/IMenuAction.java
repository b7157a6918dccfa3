package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: IMenuAction, with what the app calls. */
public interface IMenuAction {
    void hideExtraView();
    void hideMenu();
    void onSelectMenu(Object arg);
    void resetMenu();
    void showMenu();

    public static class MENU_TYPE {
    }

    public interface OnMenuItemClickListener {
    }
}
