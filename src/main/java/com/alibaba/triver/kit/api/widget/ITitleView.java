/*
 * Holds the title bar's actions in four places (left, right, center and bottom) and sets the
 * title, logo, style and background of the bar. Unlike ITitleBar, its setters return nothing and
 * the background colour is an int.
 */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import java.util.List;
import titlebar.TitleBarAction;

/** Stand-in for the mini-app container kit (triver) SDK: ITitleView, with what the app calls. */
public interface ITitleView {
    void addBottomAction(TitleBarAction action);
    /**
     * Only the center place takes an int along with the action.
     */
    void addCenterAction(TitleBarAction action, int value);
    void addLeftAction(TitleBarAction action);
    void addRightAction(TitleBarAction action);
    void attachPage(Page page);
    void clearBottomAction();
    void clearCenterActions();
    void clearLeftActions();
    void clearRightActions();
    /**
     * getAction and getContentBgDrawable default to null.
     */
    default <R> R getAction(Class<R> classValue) {
        return null;
    }
    List<TitleBarAction> getActions();
    default Drawable getContentBgDrawable() {
        return null;
    }
    View getContentView();
    void hideTitleBar(NavigatorBarAnimType navigatorBarAnimType);
    void removeAction(TitleBarAction action);
    void setLogo(String string);
    void setStyle(String string);
    void setTitle(String string);
    void setTitleBarBgColor(int value);
    void setTitleBarBgDrawable(Drawable drawable);
    void showTitleBar(NavigatorBarAnimType navigatorBarAnimType);
}
