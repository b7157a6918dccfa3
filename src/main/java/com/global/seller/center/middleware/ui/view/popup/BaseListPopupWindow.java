/*
 * Declares the contract for a list-style popup menu: adding rows with optional icons and
 * listeners, styling them, tracking the selected text, and toggling or closing the window.
 * ListPopupWindow is the implementation shown.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public interface BaseListPopupWindow {
    /**
     * 添加菜单项（不带小图标）
     */
    void addItem(String text, View.OnClickListener clickListener);

    /**
     * 添加菜单项（带小图标）
     */
    void addItem(String text, Drawable icon, View.OnClickListener clickListener);

    /**
     * 设置显示高度为最大高度
     */
    void setMaxHeight(int maxHeight);

    /**
     * 设置背景图片
     */
    void setBgDrawable(Drawable drawable);

    /**
     * 设置分隔线颜色
     */
    void setDividColor(@ColorRes int color);

    /**
     * 设置菜单文字大小
     */
    void setMenuTextSize(float textSize);

    /**
     * 设置菜单文字颜色
     */
    void setMenuTextRes(@ColorRes int textRes);

    /**
     * In ListPopupWindow this also recolors rows that are already built, whereas setCurText only
     * affects rows built later.
     */
    void setSelectItem(String selection);

    /**
     * 设置选中菜单文字颜色
     */
    void setMenuSelectedTextRes(@ColorRes int selectedTextRes);

    /**
     * 设置菜单背景色
     */
    void setMenuBgColor(@ColorRes int color);

    /**
     * Drawable resource used as the menu container's background.
     */
    void setMenuBgRes(@DrawableRes int res);

    /**
     * 设置选中状态下是否显示selected图标
     *
     * @param show 是否显示, true 显示, false 不显示
     */
    void setShowSelectedIcon(boolean show);

    /**
     * item 宽度
     */
    void setItemWidth(int itemWidth);

    /**
     * Row height in pixels, read when the rows are built.
     */
    void setItemHeight(int itemHeight);

    // 设置当前选中的文字
    void setCurText(String selectedItem);

    // 设置顶部偏移
    void setTopMargin(int topMargin);

    // 前item左边偏移
    void setItemLeftPadding(int itemLeftPadding);

    // 关闭事件监听
    void setOnDismissListener(PopupWindow.OnDismissListener dismissListener);

    // 显示/隐藏
    boolean togglePopupWindow();

    void dismissPopWindow();

    // 清空内容
    void clear();

    /**
     * ListPopupWindow implements this as a no-op.
     */
    void updateTime(String itemSelectName, String time);
}
