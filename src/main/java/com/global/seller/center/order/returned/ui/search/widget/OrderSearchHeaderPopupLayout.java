/*
 * Builds and shows a drop-down menu of titled rows in a PopupWindow attached to an anchor view.
 * Callers register titles with listeners through addItem and adjust the public style fields before
 * show. show toggles the window: it closes an open one, or builds a new window from the current
 * titles, colors, sizes and selection. dismissPopup nulls the window, so every later show rebuilds
 * all rows. A row click records its title as selected, closes the window, then calls that title's
 * listener.
 */
package com.global.seller.center.order.returned.ui.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.global.seller.center.globalui.statelayout.CeDivider;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSearchHeaderPopupLayout {

    public Context context; // 上下文
    public PopupWindow popupWindow; // 弹出框对象
    public LinearLayout container; // 菜单项的容器

    // 弹出框消失监听器
    public PopupWindow.OnDismissListener dismissListener;

    // PopupWindow布局参数

    public int gravity = Gravity.LEFT;// 弹出位置
    public View anchorView; // 依附的View
    public int xOffset = 0; // X轴偏移
    /**
     * Negative, so the menu is pulled up 8 dp into the anchor's bottom edge.
     */
    public int yOffset = -DisplayUtils.dpToPxInt(8); // Y轴偏移
    /**
     * A resource id applied to the row container when the window is built; callers may replace it.
     */
    public int backgroundRes = R.drawable.popup_bg_right; // 背景UI

    public int popupWidth = DisplayUtils.dpToPxInt(177); // 弹窗宽度
    public int itemHeight = DisplayUtils.dpToPxInt(48); // 条目高度
    public int itemPaddingH = DisplayUtils.dpToPxInt(28); // 条目内边距
    public float textSize = 14f; // 字体大小
    public int normalTextColor = R.color.qn_ffffff; // 普通文字颜色
    public int selectedTextColor = R.color.order_returned_menu_selected_text; // 选中文字颜色
    public boolean showCheckIcon = false; // 是否显示勾选图标
    public int dividerColor = R.color.order_returned_menu_didvid; // 分割线颜色
    /**
     * A color resource id; 0 or less leaves rows with no background of their own.
     */
    public int itemBackgroundColor = 0;//条目默认背景色

    public List<String> titles = new ArrayList<>();

    /**
     * Keyed by title, so a repeated title keeps only its last listener, while itemTitles gets a
     * second row that calls that listener too.
     */
    public Map<String, View.OnClickListener> clickListeners = new ArrayMap<>();
    public List<String> itemTitles = new ArrayList<>();
    /**
     * Title drawn in the selected color (and with the check icon when enabled); a row click or
     * updateSelection changes it.
     */
    public String selectedTitle;
    public Drawable footerBackground = null;

    /**
     * Stores the anchor only; no window or views exist until show calls createPopupWindow.
     */
    public OrderSearchHeaderPopupLayout(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
    }

    /**
     * 设置列表底部视图的背景
     */
    public void setFooterBackground(Drawable footerBackground) {
        this.footerBackground = footerBackground;
    }

    /**
     * 设置当前选中的菜单项
     *
     * @param selectedTitle 选中项标题
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    /**
     * 设置菜单项背景颜色
     */
    public void setItemBackgroundColor(int itemBackgroundRes) {
        this.itemBackgroundColor = itemBackgroundRes;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemPadding(int itemPaddingH) {
        this.itemPaddingH = itemPaddingH;
    }

    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    /**
     * 添加菜单项
     *
     * @param title         菜单项标题
     * @param clickListener 菜单项点击事件监听器
     */
    public void addItem(String title, View.OnClickListener clickListener) {
        // Empty titles are dropped, and the first accepted title becomes the default selection.
        if (StringUtils2.isNotEmpty(title)) {
            if (clickListeners.size() == 0) {
                selectedTitle = title; // 默认选中第一个项
            }
            itemTitles.add(title);
            clickListeners.put(title, clickListener);
            titles.add(title);
        }
    }

    /**
     * 添加菜单项到弹出窗口中
     *
     * @param title   菜单项标题
     * @param divider 是否显示分隔符
     */
    public final void addMenuItem(final String title, boolean divider) {
        // Builds one fixed-size row (popupWidth by itemHeight) inside container, which
        // createPopupWindow must set up first.
        if (divider) {
            // 添加分隔符
            CeDivider ceDivider = new CeDivider(context);
            // Dividers span the full width at 1 pixel high.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ceDivider.setLayoutParams(layoutParams);
            ceDivider.setBackgroundColor(context.getResources().getColor(dividerColor));
            container.addView(ceDivider);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(popupWidth, itemHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(itemPaddingH, 0, itemPaddingH, 0);
        layout.setLayoutParams(params);
        if (itemBackgroundColor > 0) {
            layout.setBackgroundColor(context.getResources().getColor(itemBackgroundColor));
        }
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text takes the spare width, pushing a check icon to the row's right end.
        textParams.weight = 1;
        TextView textView = new TextView(context);
        textView.setTextSize(textSize);
        // Compares against selectedTitle at build time; later changes reach existing rows only
        // through updateSelection.
        if (title.equals(selectedTitle)) {
            textView.setTextColor(context.getResources().getColor(selectedTextColor));
        } else {
            textView.setTextColor(context.getResources().getColor(normalTextColor));
        }
        textView.setText(title);
        textView.setLayoutParams(textParams);
        layout.addView(textView);
        if (showCheckIcon && title.equals(selectedTitle)) {
            // 添加勾选图标
            ImageView checkIcon = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkIcon.setLayoutParams(layoutParams);
            checkIcon.setImageResource(R.drawable.ic_selected);
            layout.addView(checkIcon);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTitle = title; // 选中当前点击的选项
                dismissPopup(); // 隐藏弹出窗口
                // The window closes before the listener runs, so a listener that calls show opens
                // a fresh window.
                clickListeners.get(title).onClick(v); // 调用点击监听器的点击方法
            }
        });
        container.addView(layout);
    }


    /**
     * 设置背景资源
     *
     * @param backgroundRes 弹出窗口背景资源ID
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * 设置选中文字颜色
     *
     * @param selectedTextColor 选中文字颜色
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * 设置普通文字颜色
     *
     * @param normalTextColor 普通文字颜色
     */
    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置弹出窗口消失监听器
     *
     * @param dismissListener 消失监听器
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 更新选中标题
     *
     * @param title 要选中的标题
     */
    public void updateSelection(String title) {
        // Recolors rows already built, using the fixed order_returned_menu_selected_text and
        // qn_ffffff colors rather than selectedTextColor and normalTextColor; check icons are not
        // added or removed. With no container it only stores the title.
        selectedTitle = title;
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = container.getChildAt(i);
                // Only counts children whose first child is a TextView, which leaves out the
                // footer view.
                if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof TextView) {
                    TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                    if (textView.getText().toString().equals(selectedTitle)) {
                        textView.setTextColor(context.getResources().getColor(
                                R.color.order_returned_menu_selected_text));
                    } else {
                        textView.setTextColor(context.getResources().getColor(
                                R.color.qn_ffffff));
                    }
                }
            }
        }
    }

    /**
     * 设置是否显示勾选图标
     *
     * @param show 是否显示勾选图标
     */
    public void setShowCheckIcon(boolean show) {
        this.showCheckIcon = show;
    }


    /**
     * 设置Y轴偏移
     *
     * @param yOffset Y轴偏移
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * 关闭弹出窗口
     */
    public final void dismissPopup() {
        // dismiss triggers the window's dismiss listener, which calls this method again; that
        // inner call finds the window not showing and just nulls it.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Nulled even when the window was not showing, so the next show rebuilds from current
            // state.
            popupWindow = null;
        } catch (Exception e) {
            Logger2.error("", e.getMessage());
        }
    }

    /**
     * 显示弹出窗口，已显示时关闭
     */
    public boolean show() {
        // Returns false when it closed an open window and true otherwise, including when an
        // exception was caught and logged.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return false;
            }
            // Null after every dismissal, so the rows are rebuilt on each opening.
            if (popupWindow == null) {
                createPopupWindow();
            }
            // Applies xOffset, which createPopupWindow may have just recomputed, and yOffset,
            // relative to the anchor's bottom-left corner.
            popupWindow.showAsDropDown((anchorView), xOffset, yOffset); // 显示弹出框
            popupWindow.update();
        } catch (Exception e) {
            Logger2.error("WWOnlineStatus", e.getMessage());
        }
        return true;
    }


    /**
     * Inflates a new content view, so earlier rows are dropped and container points to the new
     * list.
     */
    public final void createPopupWindow() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.order_returned_widget_search_popup, null, false);
        container = contentView.findViewById(R.id.list_container);
        container.setBackgroundResource(backgroundRes);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches off; a tap outside or Back closes it through the dismiss
        // listener below, which nulls the window.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(-1);
        // Fires for every dismissal, including ones dismissPopup starts, so the caller's listener
        // runs once per close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopup();
            }
        });
        // With no titles the window holds only the empty styled container and no footer.
        if (itemTitles.size() > 0) {
            boolean isNotFirst = false;
            for (String itemTitle : itemTitles) {
                // The first row has no divider; each later row gets one above it.
                addMenuItem(itemTitle, isNotFirst);
                isNotFirst = true;
            }

            // A filler below the rows that closes the menu when tapped, added only when a footer
            // drawable is set.
            if (footerBackground != null) {
                View bottomView = new View(context);
                bottomView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bottomView.setBackgroundDrawable(footerBackground);
                bottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopup(); // 隐藏弹出窗口
                    }
                });
                container.addView(bottomView);
            }
        }
        // Centers the menu under the anchor, minus 6 px, e.g. anchor 300 and content 200 give (300
        // - 6 - 200) / 2 = 47; wider content gives a negative offset. The default gravity is LEFT,
        // so this runs only after the public field is changed.
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentWidth = contentView.getMeasuredWidth();
            xOffset = (anchorView.getWidth() - 6 - contentWidth) / 2;
        }
    }


}
