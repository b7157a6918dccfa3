/*
 * Builds a drop-down menu from rows registered with addItem, kept in three structures that stay in
 * step: items and icons by position, and clickListeners by name. togglePopupWindow closes an open
 * menu. When no window exists, it runs createPopup, which inflates the layout and adds one row
 * view per item, then shows the menu below the anchor. Closing clears popupWindow, so style
 * setters and newly added items take effect at the next opening. A row tap records its text as
 * selectedItem, closes the menu and only then runs that row's listener. The mode chosen at
 * construction picks the background drawable and the horizontal alignment.
 */
package com.global.seller.center.middleware.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.res.ResourcesCompat;

import app.util.Logger2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DESC: 列表弹窗
 */
public class ListPopupWindow implements BaseListPopupWindow {

    // 弹窗右边与anchor右边对齐
    public static int MODE_DEFAULT = 0;
    // 弹窗左边与anchor左边对齐
    public static int MODE_LEFT = 1;

    /**
     * Parallel to items. Null entries are kept, so index i always holds the icon for the item at
     * index i.
     */
    public List<Drawable> icons; // 菜单图标列表，若为null则不显示
    public List<String> items;  //菜单内容
    public Map<String, View.OnClickListener> clickListeners;  //菜单的点击事件集合
    public int topMargin = 0;
    /**
     * Fixed at construction and read by togglePopupWindow to compute the horizontal offset.
     */
    public int mode = MODE_DEFAULT;
    public View anchorView;  //相对的View
    public Context context;  //上下文
    public PopupWindow popupWindow;  //面板弹窗
    public PopupWindow.OnDismissListener dismissListener;
    public LinearLayout container;

    // background res, drawable
    public int menuBgRes = R.drawable.ic_popup_background;
    public int itemWidth   = DisplayUtils.dpToPxInt(140);
    public int itemHeight = DisplayUtils.dpToPxInt(40);
    public int itemLeftPadding = DisplayUtils.dpToPxInt(10);
    public int iconSize = DisplayUtils.dpToPxInt(18);
    public int iconPadding = DisplayUtils.dpToPxInt(8);
    /**
     * 0 or below means the window height wraps its content. A positive value is used as a fixed
     * pixel height.
     */
    public int maxHeight = 0;

    // menu text
    public float menuTextSize = 14;
    // color-- #ffffff
    public int menuTextRes = R.color.qn_ffffff;
    // color-- #ff7008
    public int menuSelectedTextRes = R.color.qn_ff7008;
    public boolean showSelectedIcon = false;
    public int dividerColor = R.color.qn_4f5669;
    /**
     * 0 means rows get no background color. A positive value is treated as a color resource id.
     */
    public int menuBgColor = 0;

    /**
     * Text of the row drawn as selected. It defaults to the first added item and is set to the
     * tapped row's text on each click.
     */
    public String selectedItem;
    public Drawable bgDrawable;

    public ListPopupWindow(Context context, View anchor) {
        this(context, anchor, MODE_DEFAULT);
    }

    public ListPopupWindow(Context context, View anchor, int mode) {
        icons = new ArrayList<>();
        clickListeners = new ArrayMap<>();
        items = new ArrayList<>();
        bgDrawable = null;
        anchorView = anchor;
        this.context = context;
        this.mode = mode;

        // A later setMenuBgRes call overrides this mode-based choice.
        if (mode == MODE_LEFT) {
            menuBgRes = R.drawable.ic_popup_background_left;
        } else {
            menuBgRes = R.drawable.ic_popup_background;
        }
    }

    @Override
    public void addItem(String title, View.OnClickListener listener) {
        addItem(title, null, listener);
    }

    @Override
    public void addItem(String itemName, Drawable icon, View.OnClickListener clickListener) {
        // Names that StringUtils2.isNotEmpty rejects are dropped without touching any list.
        if (StringUtils2.isNotEmpty(itemName)) {
            // The first item added to an empty menu becomes the selection, replacing any value set
            // earlier through setCurText.
            if (clickListeners.size() == 0) {
                selectedItem = itemName;
            }
            items.add(itemName);
            // A repeated name adds a second row but shares one map entry, so both rows run the
            // listener registered last.
            clickListeners.put(itemName, clickListener);
            // Added even when null, so icons stays index-aligned with items for createPopup.
            icons.add(icon);
        }
    }

    @Override
    public void clear() {
        // Resets the selection too, so the next added item becomes selected again.
        selectedItem = null;
        items.clear();
        clickListeners.clear();
        icons.clear();
    }

    /**
     * add item, 生成itemView, 并注册事件
     */
    public final void addItemView(final String text, Drawable icon) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout itemContainerView = new LinearLayout(context);
        itemContainerView.setPadding(itemLeftPadding, 0, itemLeftPadding, 0);
        itemContainerView.setLayoutParams(params);
        if (menuBgColor > 0) {
            itemContainerView.setBackgroundColor(context.getResources().getColor(menuBgColor));
        }
        itemContainerView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text take the free width, which pushes the selected icon to the row's
        // end.
        itemViewParams.weight = 1;
        TextView itemView = new TextView(context);
        itemView.setTextSize(menuTextSize);
        if (text.equals(selectedItem)) {
            itemView.setTextColor(context.getResources().getColor(menuSelectedTextRes));
        } else {
            itemView.setTextColor(context.getResources().getColor(menuTextRes));
        }
        itemView.setText(text);
        itemView.setLayoutParams(itemViewParams);

        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to an
        // iconSize square. With no icon, the padding is zeroed so the text starts flush.
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
            itemView.setCompoundDrawablePadding(iconPadding);
        } else {
            itemView.setCompoundDrawablePadding(0);
        }
        itemView.setCompoundDrawables(icon, null, null, null);

        itemContainerView.addView(itemView);

        // The check image is added only when this option is enabled and the row matches
        // selectedItem at build time.
        if (showSelectedIcon) {
            if (text.equals(selectedItem)) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(imgParams);
                imageView.setImageResource(R.drawable.ic_selected);
                itemContainerView.addView(imageView);
            }
        }

        itemContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the listener runs, so a listener that calls
                // togglePopupWindow gets a freshly built window showing the new selection.
                selectedItem = text;
                dismissPopWindow();
                View.OnClickListener clickListener = clickListeners.get(text);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Requires container, which createPopup sets before it builds any rows.
        container.addView(itemContainerView);

    }

    @Override
    public void dismissPopWindow() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared even if the window was already hidden, which forces a rebuild on the next
            // toggle.
            popupWindow = null;
        } catch (Exception e) {
            Logger2.logWarn("", e.getMessage());
        }
    }

    /**
     * 生成菜单弹窗
     */
    public final void createPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.widget_popup, null, false);

        container = contentView.findViewById(R.id.list_container);

        Drawable dividDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.action_popup_divider, null);
        container.setDividerDrawable(dividDrawable);
        // Dividers go only between children and are inset by the same padding as the rows.
        container.setDividerPadding(itemLeftPadding);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setBackgroundResource(menuBgRes);

        // Both size calls apply the same rule: a maxHeight of 0 or below means wrap content,
        // otherwise a fixed height.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, maxHeight <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight, true);
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, maxHeight <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);

        // Runs on every close: the caller's listener first, then dismissPopWindow to clear the
        // reference.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopWindow();
            }
        });

        // With no items, the window holds only the empty container, and no background view is
        // added either.
        if (items.size() > 0) {

            int iconIndex = 0;
            for (String item : items) {
                addItemView(item, icons.get(iconIndex));
                iconIndex++;
            }

            // The extra view fills the rest of the container after the rows, and tapping it closes
            // the menu.
            if (bgDrawable != null) {
                View bgView = new View(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                bgView.setLayoutParams(params);
                bgView.setBackgroundDrawable(bgDrawable);
                bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopWindow();
                    }
                });
                container.addView(bgView);
            }

        }
    }

    @Override
    public boolean togglePopupWindow() {
        try {
            // Toggling while the menu is open closes it and reports false.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            }

            if (null == popupWindow) {
                createPopup();
            }

            // MODE_DEFAULT shifts the window left so its right edge meets the anchor's, assuming
            // the menu is itemWidth wide. For example, an anchor 300 px wide with itemWidth 420 px
            // gives offsetX -120. MODE_LEFT keeps 0, so the left edges align.
            int offsetX = 0;
            if (mode == MODE_DEFAULT) {
                offsetX = anchorView.getWidth() - itemWidth;
            }

            popupWindow.showAsDropDown(this.anchorView, offsetX, topMargin);
            popupWindow.update();
        } catch (Exception e) {
            Logger2.logError("WWOnlineStatus", e.getMessage(), e);
            // A failure while building or showing is logged and also reported as false.
            return false;
        }
        return true;
    }

    /**
     * Has no effect in this class.
     */
    @Override
    public void updateTime(String itemSelect, String dataTime) {
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    @Override
    public void setCurText(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void setDividColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void setItemLeftPadding(int itemLeftPadding) {
        this.itemLeftPadding = itemLeftPadding;
    }

    @Override
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMenuBgColor(int menuBgColor) {
        this.menuBgColor = menuBgColor;
    }

    @Override
    public void setMenuBgRes(int menuBgRes) {
        this.menuBgRes = menuBgRes;
    }

    @Override
    public void setMenuSelectedTextRes(int menuSelectedTextRes) {
        this.menuSelectedTextRes = menuSelectedTextRes;
    }

    @Override
    public void setMenuTextRes(int menuTextRes) {
        this.menuTextRes = menuTextRes;
    }

    @Override
    public void setMenuTextSize(float menuTextSize) {
        this.menuTextSize = menuTextSize;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setSelectItem(String selectItemStr) {
        // Unlike setCurText, this also recolors rows that are already built by matching each row's
        // first TextView against the text. The background view is skipped because it is not a
        // LinearLayout.
        this.selectedItem = selectItemStr;
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = container.getChildAt(i);
                if (childView instanceof LinearLayout && ((LinearLayout) childView).getChildAt(0) instanceof TextView) {
                    TextView textView = (TextView) ((LinearLayout) childView).getChildAt(0);
                    if (textView.getText().toString().equals(selectItemStr)) {
                        textView.setTextColor(context.getResources().getColor(R.color.qn_ff7008));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.qn_ffffff));
                    }
                }
            }
        }
    }

    @Override
    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
    }

    @Override
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

}
