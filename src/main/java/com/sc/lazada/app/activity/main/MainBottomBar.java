/*
 * Draws a horizontal row of equal-width text buttons, one for each tab the router holds when
 * initView runs, so the router's tabs must be filled before construction, or initView called again
 * afterwards. Clicks go through onTabClick, which reports to the callback and then marks the new
 * tab through gotoTab. gotoTab alone changes the selection state and icons without reporting.
 * selectedTab is the shared state that decides between a click and a tap, and it survives a
 * rebuild.
 */
package com.sc.lazada.app.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import router.Router;
import router.TabItem2;

/**
 * The main screen's bottom bar: one button per tab of the router. A click on another tab is
 * reported as a button click, a click on the selected tab as a tap.
 */
public class MainBottomBar extends LinearLayout {

    public interface BottomBarCallback {
        void onButtonClick(String selected);

        void onButtonTap(String selected);
    }

    public BottomBarCallback callback;
    /**
     * Name of the tab last marked selected, or null before any selection; it is compared with each
     * button's tag.
     */
    public String selectedTab;
    public final ArrayList<TextView> buttons = new ArrayList<>();

    public MainBottomBar(Context context) {
        this(context, null);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initView();
    }

    public void setCallback(BottomBarCallback callback) {
        this.callback = callback;
    }

    /** Builds the buttons again from the router's tabs. */
    public void initView() {
        // Clearing the views and the buttons list together keeps the list matching the children,
        // so repeated calls do not duplicate buttons.
        removeAllViews();
        buttons.clear();
        for (final TabItem2 tab : Router.getInstance().getTabs()) {
            TextView button = new TextView(getContext());
            button.setTag(tab.name);
            button.setText(tab.getTitle(getContext()));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if (tab.textColor != null) {
                button.setTextColor(tab.textColor);
            }
            // Each button starts on its unselected icon; the gotoTab call below switches the
            // selected one.
            button.setCompoundDrawablesWithIntrinsicBounds(null, tab.icon, null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab.name);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons.add(button);
        }
        // Restores the previous selection after a rebuild. If that tab is gone, no button matches
        // and none is selected.
        if (selectedTab != null) {
            gotoTab(selectedTab);
        }
    }

    public void onTabClick(String name) {
        // Without a callback the click is ignored entirely, and the selection does not move
        // either.
        if (callback == null) {
            return;
        }
        // For example, with "fragment_home" selected, a second click on it calls onButtonTap and
        // leaves the selection as it is.
        if (name.equals(selectedTab)) {
            callback.onButtonTap(name);
        } else {
            // The callback hears of the click before the buttons show the new selection.
            callback.onButtonClick(name);
            gotoTab(name);
        }
    }

    /** Shows the tab as selected, without telling the callback. */
    public void gotoTab(String name) {
        selectedTab = name;
        for (TextView button : buttons) {
            // Passing null clears every button's selection.
            boolean selected = name != null && name.equals(button.getTag());
            button.setSelected(selected);
            // Looks the tab up again by the button's tag, so the icons follow the router's current
            // tab objects. A button whose tag the router no longer has keeps its icon.
            TabItem2 tab = find((String) button.getTag());
            if (tab != null) {
                // Falls back to the normal icon when the tab has no selected icon.
                button.setCompoundDrawablesWithIntrinsicBounds(null, selected && tab.selectedIcon != null ? tab.selectedIcon : tab.icon, null, null);
            }
        }
    }

    private static TabItem2 find(String name) {
        for (TabItem2 tab : Router.getInstance().getTabs()) {
            if (tab.name.equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
