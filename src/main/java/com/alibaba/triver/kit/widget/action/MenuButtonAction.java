/*
 * Adds a text menu button to the title bar, inflated once by createView. showMenuButton makes it
 * visible and gives it a label and a click handler. applyTheme uses the base class's isDarkStyle
 * to choose black text on a dark-style border or white text on a light one.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.shop.sellercenter.R;
import titlebar.TitleBarAction;

public class MenuButtonAction extends TitleBarAction {
    public View menuView;
    public TextView menuButton;

    @Override
    public View createView(Context context) {
        if (menuView == null) {
            menuView = View.inflate(context, R.layout.garbero_menu_layout, null);
            menuButton = (TextView) menuView.findViewById(R.id.menu_button);
        }
        return menuView;
    }

    @Override
    public void applyTheme(String theme) {
        super.applyTheme(theme);
        if (menuButton != null) {
            menuButton.setTextColor(isDarkStyle(theme) ? Color.BLACK : Color.WHITE);
            menuButton.setBackgroundResource(
                    isDarkStyle(theme) ? R.drawable.garbero_round_border_dark : R.drawable.garbero_round_border);
        }
    }
    /**
     * 设置菜单
     */
    public void showMenuButton(int text, View.OnClickListener l) {
        if (menuButton != null) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setText(text);
            menuButton.setOnClickListener(l);
        }
    }
}
