package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import com.alibaba.triver.kit.api.Page;

/** Stand-in for the mini-app container kit (triver) SDK: IMenu, with what the app calls. */
public interface IMenu {
    default void showMenu(Context context, Page page) {
    }
}
