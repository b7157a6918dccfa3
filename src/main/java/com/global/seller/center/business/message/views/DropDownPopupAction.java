/*
 * Title bar item showing an optional icon, optional text and an arrow; a tap opens a list popup
 * built from its ActionItems. The popup is built lazily on the first tap, or rebuilt on every tap
 * when rebuildMenu is set, from the current items and popupGravity. Picking an item copies its
 * icon and text into the title bar view and then runs the item's own listener. The arrow rotates
 * up while the popup shows and back down when it is dismissed.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.titlebar.TitleBarItem;
import com.global.seller.center.middleware.ui.view.popup.ListPopupWindow;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉式操作项
 */
public class DropDownPopupAction<T> extends TitleBarItem implements View.OnClickListener {

    @Nullable
    public ImageView iconView;
    @Nullable
    public TextView textView;
    @Nullable
    public ImageView arrowView;
    /**
     * createView makes the icon and text visible only when these flags are set. setIconResource,
     * setIconDrawable and setText do nothing when the matching flag is false.
     */
    public final boolean showIcon;
    public final boolean showText;
    @Nullable
    public View contentView;
    /**
     * When false, the popup is built once and later changes to items or popupGravity are not seen.
     * When true, the popup is rebuilt from them on every tap.
     */
    public final boolean rebuildMenu;
    public final int orientation;

    @Nullable
    public ListPopupWindow popupWindow;
    /**
     * Read only in buildPopupWindow, so it must be set before the popup is first built.
     */
    public int popupGravity = ListPopupWindow.MODE_DEFAULT;

    public List<ActionItem> items = new ArrayList<ActionItem>();

    /**
     * 切换选项回调
     */
    @Nullable
    public OnSelectChangeListener<T> selectChangeListener;

    public DropDownPopupAction() {
        this(false, false);
    }

    public DropDownPopupAction(boolean showIcon, boolean showText) {
        this(showIcon, showText, false);
    }

    public DropDownPopupAction(boolean showIcon, boolean showText, boolean rebuildMenu) {
        this(showIcon, showText, rebuildMenu, LinearLayout.HORIZONTAL);
    }

    public DropDownPopupAction(boolean showIcon, boolean showText, boolean rebuildMenu, int orientation) {
        this.showIcon = showIcon;
        this.showText = showText;
        this.rebuildMenu = rebuildMenu;
        this.orientation = orientation;
    }

    @Override
    public View createView(Context context) {
        int layoutId = R.layout.action_drop_down_popup;
        // Any orientation other than VERTICAL uses the horizontal layout.
        if (orientation == LinearLayout.VERTICAL) {
            layoutId = R.layout.action_drop_down_popup_vertical;
        }
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        iconView = contentView.findViewById(R.id.iv_icon);
        arrowView = contentView.findViewById(R.id.iv_arrow);
        textView = contentView.findViewById(R.id.tv_text);
        if (showIcon && iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
        if (showText && textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        contentView.setOnClickListener(this);
        return contentView;
    }

    /**
     * Does nothing, because taps on the content view always go to this item's onClick, which opens
     * the popup.
     */
    @Override
    public void setOnClickListener2(View.OnClickListener onClickListener) {
        // ignore
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (contentView != null) {
            contentView.setEnabled(enabled);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View inflateView(Context context) {
        return createView(context);
    }

    public void buildPopupWindow() {
        // Without a created view there is no context or anchor, so nothing is built and onClick
        // then does nothing.
        if (contentView == null) {
            return;
        }
        Context context = contentView.getContext();
        popupWindow = new ListPopupWindow(context, contentView, popupGravity);
        popupWindow.setMenuSelectedTextRes(R.color.white);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setArrowExpanded(DropDownPopupAction.this, false);
            }
        });
        // Each item becomes one popup row. A null icon or null text leaves the current title bar
        // icon or text unchanged.
        for (final ActionItem item : getItems()) {
            popupWindow.addItem(item.title, item.icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击更换图标
                    if (item.icon != null) {
                        // A drawable made from the constant state is mutated, so later changes to
                        // the title bar icon do not alter the menu item's drawable that shares
                        // that state. Without a constant state, the item's own drawable is used.
                        Drawable.ConstantState state = item.icon.getConstantState();
                        if (state != null) {
                            Drawable drawable = state.newDrawable();
                            setIconDrawable(drawable.mutate());
                        } else {
                            setIconDrawable(item.icon);
                        }
                    }
                    // 点击更换文本
                    if (item.text != null) {
                        setText(item.text);
                    }
                    // 回调事件
                    if (item.clickListener != null) {
                        item.clickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (rebuildMenu || this.popupWindow == null) {
            buildPopupWindow();
        }
        if (this.popupWindow != null) {
            // The toggle result drives the arrow: up when the popup is now shown, down when it has
            // just been closed.
            boolean isShowing = this.popupWindow.togglePopupWindow();
            animateArrow(isShowing);
        }
    }

    @Nullable
    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Returns the live list, so adding to it has the same effect as setItems.
     */
    public List<ActionItem> getItems() {
        return items;
    }

    @Nullable
    public TextView getTextView() {
        return textView;
    }

    public void setIconResource(@DrawableRes int iconResource) {
        if (iconView != null && showIcon) {
            iconView.setImageResource(iconResource);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        if (iconView != null && showIcon) {
            iconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Copies the entries into the existing list, and null or empty input clears it. A popup that
     * is already built keeps its old rows until it is rebuilt.
     */
    public void setItems(List<ActionItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void setSelectChangeListener(@Nullable OnSelectChangeListener<T> selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
    }

    public void setText(@Nullable String payType) {
        if (textView != null && showText) {
            textView.setText(payType);
        }
    }

    public static void setArrowExpanded(DropDownPopupAction action, boolean expanded) {
        action.animateArrow(expanded);
    }

    /**
     * Animates the arrow over 100 ms to 180 degrees for up or 0 for down. The animation is skipped
     * when the arrow is already at the target angle.
     */
    public final void animateArrow(boolean shouldRotateUp) {
        if (arrowView != null) {
            int targetRotation = shouldRotateUp ? 180 : 0;
            float rotation = arrowView.getRotation();
            if (rotation != targetRotation) {
                arrowView.animate().rotation(targetRotation).setDuration(100).start();
            }
        }
    }

    public interface OnSelectChangeListener<T> {
        void onSelectChanged(T data);
    }

    public static class ActionItem {
        @Nullable
        public String text;
        @Nullable
        public String title;
        @Nullable
        public Drawable icon;
        @Nullable
        public View.OnClickListener clickListener;

        public ActionItem(@Nullable String text, @Nullable String title, @Nullable Drawable icon, @Nullable View.OnClickListener clickListener) {
            this.text = text;
            this.title = title;
            this.icon = icon;
            this.clickListener = clickListener;
        }
    }

}
