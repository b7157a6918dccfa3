/*
 * Controls the title bar of a mini-app page: it is attached to a page, holds buttons and text on
 * the left and right, and sets title, logo, style, background, alpha, translucency and visibility.
 * Most add, set, show and hide methods return a boolean, while the clear methods and onShow,
 * onHide and onDestroy return nothing. Only getAction, setTranslucent and showBackButton have
 * defaults.
 */
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import java.util.Map;
import titlebar.TitleBarAction;

/** Stand-in for the mini-app container kit (triver) SDK: ITitleBar, with what the app calls. */
public interface ITitleBar {
    boolean addLeftButton(Drawable drawable, View.OnClickListener onClickListener);
    boolean addLeftButton(String string, View.OnClickListener onClickListener);
    boolean addLeftText(String string, View.OnClickListener onClickListener);
    boolean addRightButton(Drawable drawable, View.OnClickListener onClickListener);
    boolean addRightButton(String string, View.OnClickListener onClickListener);
    boolean addRightText(String string, View.OnClickListener onClickListener);
    /**
     * This second addRightText form takes a map of objects in place of a click listener.
     */
    boolean addRightText(String string, Map<String, Object> map);
    void attachPage(Page page);
    void clearBottomButtons();
    void clearCenterButtons();
    void clearLeftButtons();
    void clearRightButtons();
    void enableFavor();
    /**
     * The default returns null for any class asked for, so a caller must handle a missing action.
     */
    default <R> R getAction(Class<R> classValue) {
        return null;
    }
    int getBarHeight();
    View getContentView();
    View getDivider();
    long getTitleColor();
    boolean hideBackButton();
    boolean hideBackHome();
    boolean hideShareMenu();
    /**
     * hideTitleBar and showTitleBar each take the animation type to use.
     */
    boolean hideTitleBar(NavigatorBarAnimType navigatorBarAnimType);
    boolean isTranslucent();
    void onDestroy();
    void onHide();
    void onShow();
    void removeAction(TitleBarAction action);
    void reset();
    void resetBackground();
    void resetTitle(Page page);
    boolean setAlpha(int value);
    boolean setBackButton(String string);
    boolean setBorderBottomColor(String string);
    boolean setLogo(Drawable drawable);
    boolean setLogo(String string);
    boolean setStyle(String string);
    /**
     * The two setTitle forms take four values each and differ only in whether the third is a
     * Drawable or a String.
     */
    boolean setTitle(String string, String string2, Drawable drawable, String string3);
    boolean setTitle(String string, String string2, String string3, String string4);
    void setTitleBarBgColor(String string);
    void setTitleBarBgDrawable(Drawable drawable);
    void setTitleBarBgDrawable(String string);
    /**
     * setTranslucent and showBackButton both return false unless an implementation overrides them.
     */
    default boolean setTranslucent(boolean flag) {
        return false;
    }
    default boolean showBackButton() {
        return false;
    }
    boolean showBackToHomepage();
    boolean showTitleBar(NavigatorBarAnimType navigatorBarAnimType);
}
