/*
 * Builds and shows a drop-down menu under an anchor view for the order search header. Callers
 * register labels and click actions with addItem and may change sizes, colors and backgrounds
 * through the setters before show. show builds the PopupWindow lazily through createPopup, with
 * one row per label and dividers between rows. Tapping a row records it as selected, dismisses the
 * window and runs its listener; dismissal clears popupWindow, so the next show rebuilds the rows
 * with the current selection. Calling show while the menu is visible closes it instead.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.global.seller.center.globalui.statelayout.CeDivider;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索头部 弹出框
 */
public class OrderSearchHeaderPopupLayout {
    /**
     * Only the value 1 is checked: it centers the popup under the anchor in createPopup. The
     * default 3 keeps xOffset as set.
     */
    public int alignMode = 3;
    public int xOffset = 0;
    /**
     * Negative, so the drop-down is shifted up by 8dp toward the anchor.
     */
    public int yOffset = -ScreenUtils.dpToPxInt(8);


    /**
     * The resource ids and sizes below are read when rows are built, so changes take effect at the
     * next createPopup.
     */
    public int backgroundRes = R.drawable.popup_bg_right;
    public int itemWidth = ScreenUtils.dpToPxInt(177);
    public int itemHeight = ScreenUtils.dpToPxInt(48);

    public int horizontalPadding = ScreenUtils.dpToPxInt(28);

    /**
     * In scaled pixels, the unit of TextView.setTextSize(float).
     */
    public float textSize = 14;
    public int normalTextColor = R.color.qn_ffffff;
    public int selectedTextColor = R.color.order_v2_menu_selected_text;
    public boolean showSelectedIcon = false;
    public int dividerColor = R.color.order_v2_menu_didvid;
    /**
     * 0 means no row background; any positive value is used as a color resource id.
     */
    public int itemBackgroundColor = 0;

    //弹出框中Items对应顺序
    public List<String> keys = new ArrayList<>();
    //弹出框中Items对应动作
    public Map<String, View.OnClickListener> clickListeners = new ArrayMap<>();

    /**
     * Labels in insertion order; createPopup builds one row per entry, so a repeated label gives
     * two rows.
     */
    public List<String> items = new ArrayList<>();
    //popupwindow
    public PopupWindow popupWindow;
    /**
     * Parent of the rows, taken from the inflated layout; null until createPopup runs, so
     * addItemView needs createPopup first and updateSelection does nothing before it.
     */
    public LinearLayout container;

    //当前选中项
    public String selectedItem;

    public Context context;
    public Drawable background = null;

    public View anchorView;
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * Nothing is built here; the window is created on the first show.
     */
    public OrderSearchHeaderPopupLayout(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    //添加条目 第一个条目默认选中
    public void addItem(final String label, final View.OnClickListener listener) {
        // Empty labels are ignored. A repeated label adds another row but replaces the stored
        // listener, so every row with that label runs the last listener.
        if (StringUtils2.isNotEmpty(label)) {
            //第一个条目默认选中
            if (clickListeners.size() == 0) {
                this.selectedItem = label;
            }
            this.items.add(label);
            this.clickListeners.put(label, listener);
            this.keys.add(label);
        }
    }

    //添加条目
    public final void addItemView(final String itemText, boolean bDivider) {
        if (bDivider) {
            CeDivider divider = new CeDivider(context);
            ViewGroup.LayoutParams paramsDivider = new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            divider.setLayoutParams(paramsDivider);
            divider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(divider);
        }

        LinearLayout.LayoutParams itemParams = new LinearLayout
                .LayoutParams(itemWidth, itemHeight);
        LinearLayout itemLinearLayout = new LinearLayout(context);
        itemLinearLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        itemLinearLayout.setLayoutParams(itemParams);
        if (itemBackgroundColor > 0) {
            itemLinearLayout.setBackgroundColor(context.getResources().getColor(itemBackgroundColor));
        }
        itemLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        //项文字
        LinearLayout.LayoutParams textParam = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.weight = 1.0f;
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        // Rows are colored by comparing their text with selectedItem when built; updateSelection
        // recolors rows that already exist.
        if (itemText.equals(selectedItem)) {
            textView.setTextColor(context.getResources().getColor(selectedTextColor));
        } else {
            textView.setTextColor(context.getResources().getColor(normalTextColor));
        }
        textView.setText(itemText);
        textView.setLayoutParams(textParam);
        itemLinearLayout.addView(textView);

        if (showSelectedIcon && itemText.equals(selectedItem)) {
            LinearLayout.LayoutParams selectedIconParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView iconView = new ImageView(context);
            iconView.setLayoutParams(selectedIconParams);
            iconView.setImageResource(R.drawable.ic_selected);
            itemLinearLayout.addView(iconView);
        }

        // selectedItem is set and the window closed before the listener runs, so the listener sees
        // the new selection and a closed menu.
        itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = itemText;
                closePopup();
                clickListeners.get(itemText).onClick(view);
            }
        });
        container.addView(itemLinearLayout);
    }

    public final void closePopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Cleared even when the window was not showing, so the next show creates a fresh
            // window.
            popupWindow = null;
        } catch (Exception e) {
            // A failure while dismissing is logged and swallowed.
            Logger2.d("", e.getMessage());
        }
    }

    /**
     * 创建菜单中View
     */
    public final void createPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.order_v2_search_popup,
                null, false);
        this.container = (LinearLayout) contentView.findViewById(R.id.list_container);
        container.setBackgroundResource(backgroundRes);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // -1 selects the platform default window animation.
        popupWindow.setAnimationStyle(-1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Any dismissal notifies the caller's listener, then clears popupWindow through
                // closePopup.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                closePopup();
            }
        });

        //菜单项
        if (items.size() > 0) {
            int i = 0;
            // i != 0 puts a divider above every row except the first.
            for (String item : items) {
                //添加view
                addItemView(item, i != 0);
                i++;
            }

            //菜单其他区域
            if (background != null) {
                //其他区域 view
                View otherView = new View(context);

                // With a background drawable set, a full-size view placed after the rows closes
                // the menu when tapped.
                LinearLayout.LayoutParams otherParms = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                otherView.setLayoutParams(otherParms);
                otherView.setBackgroundDrawable(background);
                otherView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePopup();
                    }
                });
                container.addView(otherView);
            }
        }

        //中间对齐：计算水平偏移
        if (alignMode == 1) {
            // measure(0, 0) measures with unspecified size limits. Example: anchor 300px wide and
            // content 200px wide give xOffset = (300 - 6 - 200) / 2 = 47.
            popupWindow.getContentView().measure(0, 0);
            int _w = popupWindow.getContentView().getMeasuredWidth();
            int margin = 6;
            xOffset = (anchorView.getWidth() - margin - _w) / 2;
        }
    }

    /**
     * Read only while the popup is built, so it must be set before show.
     */
    public void setPopupBackground(Drawable drawable) {
        background = drawable;
    }

    public void setSelectedItem(String tab) {
        selectedItem = tab;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Sets the color used for rows that are not selected.
     */
    public void setTextColor3(int textColor) {
        this.normalTextColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 弹出框消失监听
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 更新选中项
     *
     * @param tab 选中项
     */
    public void updateSelection(String tab) {
        // Recolors the rows already built, matching on the text of each row's first child, with
        // the fixed order_v2_menu_selected_text and qn_ffffff colors; the selected icon is not
        // added or removed.
        selectedItem = tab;
        if (container != null) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof TextView) {
                    TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                    if (textView.getText().toString().equals(selectedItem)) {
                        textView.setTextColor(context.getResources().getColor(R.color
                                .order_v2_menu_selected_text));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color
                                .qn_ffffff));
                    }
                }
            }
        }
    }

    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * 弹出菜单
     *
     * @return 是否成功弹出
     */
    public boolean show() {
        // Calling show while the menu is visible closes it and returns false; otherwise it returns
        // true, even when an exception was caught and logged.
        try {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                closePopup();
                return false;
            }

            if (popupWindow == null) {
                createPopup();
            }
            // xOffset and yOffset move the window from the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
            popupWindow.update();
        } catch (Exception e) {
            Logger2.d("WWOnlineStatus", e.getMessage());
        }
        return true;
    }
}
