/*
 * Builds and shows a drop-down list of text rows under an anchor view, used to pick one entry.
 * updateTime can also show an extra value at the end of a row. Items and their click listeners are
 * collected with addItem first. The PopupWindow and its rows are only built in createPopup, when
 * togglePopupWindow finds no popup, and dismissPopWindow drops the popup again, so each show
 * rebuilds from the current items and settings. curText marks the highlighted row and is shared by
 * addItem, the row clicks, setSelectItem and row building; rows are later found by their tag,
 * which holds the item text.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.global.seller.center.middleware.ui.view.popup.BaseListPopupWindow;
import com.taobao.qui.cell.CeDivider;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Set time popup window
 */

public class TimePopupWindow implements BaseListPopupWindow {

    private int gravityMode = Gravity.LEFT;
    private View anchorView;
    private PopupWindow popupWindow;
    private LinearLayout listContainer;
    private Context context;
    private int xOffset = 0;
    /**
     * Vertical offset passed to showAsDropDown; being negative, it lifts the popup 8 dp up over
     * the anchor's bottom edge by default.
     */
    private int topMargin = -DisplayUtils.dpToPx(8);
    private int menuBgRes = ResourceIds.DrawableIds.popup_bg_right;
    private int itemWidth = DisplayUtils.dpToPx(177);
    private int itemHeight = DisplayUtils.dpToPx(48);
    private int itemLeftPadding = DisplayUtils.dpToPx(28);
    private float menuTextSize = 14;
    private int menuTextRes = ResourceIds.ColorIds.qn_ffffff;
    private int menuSelectedTextRes = ResourceIds.ColorIds.qn_ff7008;
    private boolean showSelectedIcon = false;
    private PopupWindow.OnDismissListener dismissListener;
    private int dividerColor =ResourceIds.ColorIds.qn_26ffffff;
    /**
     * Zero means rows get no background colour; any positive value is used as a colour resource id
     * in addItemRow.
     */
    private int menuBgColor = 0;
    private String curText;
    private List<String> allItems = new ArrayList<>();
    /**
     * Keyed by item text, so adding the same text twice keeps only the last listener, which both
     * rows then run.
     */
    private Map<String, View.OnClickListener> itemClickListeners = new ArrayMap<>();
    /**
     * Order of rows in the popup; duplicate texts are kept as separate rows.
     */
    private List<String> itemList = new ArrayList<>();

    private Drawable bgDrawable = null;

    public TimePopupWindow(Context context, View anchor) {
        this.anchorView = anchor;
        this.context = context;
    }

    private void addItemRow(final String item, boolean showDivider) {
        // createPopup passes true for every row but the first, so dividers only sit between rows.
        if (showDivider) {
            // add divider
            CeDivider divider = new CeDivider(context);
            // The divider is one pixel high and spans the container's width.
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(context.getResources().getColor(dividerColor));
            listContainer.addView(divider);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(itemLeftPadding, 0, itemLeftPadding, 0);

        layout.setLayoutParams(params);
        if (menuBgColor > 0) {
            layout.setBackgroundColor(context.getResources().getColor(menuBgColor));
        }
        layout.setGravity(Gravity.CENTER_VERTICAL);
        //construct text view
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the label the free width, which pushes a value added later by updateTime
        // to the end of the row.
        textParams.weight = 1.0f;
        TextView textView = new TextView(context);
        textView.setTextSize(menuTextSize);
        // The row whose text equals curText gets the selected colour; with a null curText no row
        // matches.
        if (item.equals(curText)) {
            textView.setTextColor(context.getResources().getColor(menuSelectedTextRes));
        } else {
            textView.setTextColor(context.getResources().getColor(menuTextRes));
        }
        textView.setText(item);
        textView.setLayoutParams(textParams);
        layout.addView(textView);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curText is updated before the popup is dismissed and dropped, so the next build
                // highlights this row. The item's own listener runs after dismissPopWindow
                // returns.
                curText = item;
                dismissPopWindow();
                View.OnClickListener listener = itemClickListeners.get(item);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // This tag is how updateTime and setSelectItem find the row later; dividers and the
        // background view carry no tag.
        layout.setTag(item);
        listContainer.addView(layout);
    }

    private void createPopup() {

        View content = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.widget_popup, null, false);
        listContainer = (LinearLayout) content.findViewById(ResourceIds.ViewIds.list_container);
        listContainer.setBackgroundResource(menuBgRes);

        // Focusable, so the popup takes key events such as back while it is showing.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The caller's listener runs first. The dismissPopWindow after it finds the popup
                // no longer showing and just clears the reference, so the next toggle rebuilds it.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissPopWindow();
            }
        });

        //add menu item
        if (itemList.size() > 0) {
            int index=0;
            for (String item : itemList) {
                // Index 0 gets no divider, so n rows get n-1 dividers: three items give row,
                // divider, row, divider, row.
                boolean showDivider=index!=0;
                addItemRow(item, showDivider);
                index++;
            }
            // The optional background view fills the container below the rows, and tapping it
            // closes the popup. It is only added when there is at least one item.
            if(null != bgDrawable){
                View bgView = new View(context);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bgView.setLayoutParams(dividerParams);
                bgView.setBackgroundDrawable(bgDrawable);
                bgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopWindow();
                    }
                });
                listContainer.addView(bgView);
            }
        }

        // center the popup horizontally under the anchor
        if (gravityMode == Gravity.CENTER_HORIZONTAL) {
            // Measuring with unspecified specs (0) gives the content's natural width before it is
            // shown.
            popupWindow.getContentView().measure(0, 0);
            int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
            // Example: an anchor 300 px wide and content 200 px wide give (300 - 6 - 200) / 2 = 47
            // px. The value stays fixed until the popup is rebuilt.
            xOffset = (anchorView.getWidth()-6 - measuredWidth) / 2;
        }

    }

    @Override
    public void updateTime(String key, String time) {
        // listContainer is only set in createPopup, so this works on the rows of a popup that
        // togglePopupWindow has built.
        for (int i = 0; i <  listContainer.getChildCount(); i++) {
            if(listContainer.getChildAt(i).getTag() != null && listContainer.getChildAt(i).getTag().equals(key)){
                LinearLayout layout = (LinearLayout) listContainer.getChildAt(i);
                // Child 0 is the label from addItemRow. Child 1 is the value view, created on the
                // first update in the selected colour and reused after that.
                if(layout.getChildAt(1) == null){
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(textParams);
                    textView.setText(time);
                    textView.setTextColor(context.getResources().getColor(menuSelectedTextRes));
                    textView.setTextSize(menuTextSize);
                    layout.addView(textView);
                }else {
                    TextView textView  = (TextView) layout.getChildAt(1);
                    textView.setText(time);
                }
            }
        }
    }

    @Override
    public void addItem(String text, View.OnClickListener listener) {
        // Null or empty text is ignored, so no row is added for it.
        if (!StringUtils2.isNotEmpty(text)) {
            return;
        }
        // The first item added while the listener map is empty, including right after clear,
        // becomes the selected text.
        if (itemClickListeners.size() == 0) {
            curText = text;
        }
        itemList.add(text);
        itemClickListeners.put(text, listener);
        allItems.add(text);
    }

    @Override
    public void addItem(String text, Drawable drawableStart, View.OnClickListener listener) {
        // The drawable is not used; the item is added as text only.
        addItem(text, listener);
    }

    @Override
    public void clear() {
        // Only the item data is reset; a popup already built keeps its rows until it is dismissed
        // and rebuilt.
        curText = null;
        itemList.clear();
        itemClickListeners.clear();
        allItems.clear();
    }

    @Override
    public void dismissPopWindow() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The reference is dropped even when the popup was not showing, so the next
            // togglePopupWindow builds a new one from the current items and settings.
            popupWindow = null;
        }catch (Exception e){
            LogUtil2.d("", e.getMessage());
        }
    }

    @Override
    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    @Override
    public void setCurText(String curText) {
        this.curText = curText;
    }

    @Override
    public void setDividColor(int dividColor) {
        this.dividerColor = dividColor;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        // Like the other size and colour setters, this value is read while rows are built, so it
        // applies from the next build of the popup.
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
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void setSelectItem(String text) {
        // Stored first so a popup built later highlights the same row; rows already built are
        // recoloured below.
        curText = text;
        if (listContainer != null) {
            int count = listContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listContainer.getChildAt(i);
                // Only tagged LinearLayout rows whose first child is a TextView are recoloured,
                // which skips the dividers and the background view.
                if (view instanceof LinearLayout && view.getTag() != null
                        && ((LinearLayout) view).getChildAt(0) instanceof TextView) {
                    TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                    if (view.getTag().equals(text)) {
                        textView.setTextColor(context.getResources().getColor(menuSelectedTextRes));
                    } else {
                        textView.setTextColor(context.getResources().getColor(menuTextRes));
                    }
                }
            }
        }
    }

    @Override
    public void setShowSelectedIcon(boolean isShow) {
        this.showSelectedIcon = isShow;
    }

    @Override
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public boolean togglePopupWindow() {
        try {
            // A showing popup is dismissed and false is returned. Otherwise the popup is built if
            // needed, shown under the anchor with xOffset and topMargin, and true is returned.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopWindow();
                return false;
            } else {
                if (popupWindow == null) {
                    createPopup();
                }
                popupWindow.showAsDropDown(anchorView, xOffset, topMargin);
                popupWindow.update();
                return true;
            }
        }catch (Exception e){
            LogUtil2.e("WWOnlineStatus", e.getMessage(),e);
            // Returns false when showing throws.
            return false;
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
    }
}
