/*
 * Builds the order list's sort and filter popups. In the sort popup, a vertical white container
 * gets one inflated row and one one-pixel divider per option. The current option shows a check
 * image, and tapping a row reports that option through SortPopupListener and dismisses the popup.
 * The filter popup is a full-screen window that dims the background and holds a MultiFilterView at
 * the bottom. Its reset and search buttons write selection state back into the FilterSubItem
 * models before calling FilterPopupListener. Each popup is shown only when the context's Activity
 * is not finishing.
 */
package com.global.seller.center.order.v2.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.global.seller.center.order.v2.bean.FilterItem;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.order.v2.bean.Sort;
import com.global.seller.center.order.v2.widget.MultiFilterView;
import com.shop.sellercenter.R;

import java.util.List;

public class OrderV2PopupUtils {

    public static LinearLayout createPopupContainer(Context context) {
        // Full width, with height wrapping its rows.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        return linearLayout;
    }

    public static View createDivider(Context context) {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(context.getResources().getColor(R.color.laz_order_v2_divide));
        divider.setLayoutParams(params);
        return divider;
    }

    public static View createSortItemView(Context context, ViewGroup parent, boolean selected, Sort sort) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_v2_sort_item, parent, false);
        TextView titleText = view.findViewById(R.id.select_title);
        ImageView selectImg = view.findViewById(R.id.select_img);
        titleText.setText(sort.getTitleRes());
        // Only the selected option shows its indicator; the others use GONE, so they take no
        // space.
        selectImg.setVisibility(selected ? View.VISIBLE : View.GONE);
        return view;
    }

    public static void onSortItemSelected(SortPopupListener listener, Sort sort,
                                          PopupWindow window, View view) {
        // The listener is notified before the window closes.
        listener.select(sort);
        window.dismiss();
    }

    public static void showFilterPopup(Context context, List<FilterItem> filterItems, FilterPopupListener listener) {
        PopupWindow window = new PopupWindow(context);
        // A null background and MATCH_PARENT size leave the translucent layout below as the whole
        // visible surface.
        window.setBackgroundDrawable(null);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(false);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(context);
        // ARGB color with alpha 0x99: a translucent black scrim behind the panel.
        layout.setBackgroundColor(0x99000000);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity pins the inflated filter panel to the lower edge.
        layout.setGravity(Gravity.BOTTOM);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With attachToRoot true the panel is added to layout and the returned view is layout
        // itself, so the lookups below search the whole tree.
        View mFilterLayout = LayoutInflater.from(context).inflate(R.layout.order_v2_tab_filter_popup_layout, layout, true);

        MultiFilterView filter = mFilterLayout.findViewById(R.id.label_layout);
        filter.initData(filterItems);
        TextView reset = mFilterLayout.findViewById(R.id.reset);
        // Reset clears every sub-item in the model, redraws the view from it and calls search with
        // null, leaving the popup open.
        reset.setOnClickListener(v -> {
            for (FilterItem item : filterItems) {
                // Items without children are skipped; the search handler below uses the same
                // guard.
                if (item.getChildren() == null || item.getChildren().size() == 0) {
                    continue;
                }
                for (FilterSubItem subItem : item.getChildren()) {
                    subItem.setSelected(false);
                }
            }
            filter.initData(filterItems);
            listener.search(null);
        });

        TextView search = mFilterLayout.findViewById(R.id.search);
        search.setOnClickListener(v -> {
            // A null selection leaves the model flags untouched but is still passed to the
            // listener.
            List<FilterSubItem> list = filter.getSelectOptions();
            if (list != null) {
                for (FilterItem item : filterItems) {
                    if (item.getChildren() == null || item.getChildren().size() == 0) {
                        continue;
                    }
                    for (FilterSubItem subItem : item.getChildren()) {
                        // Membership uses List.contains, so it depends on FilterSubItem equality;
                        // each child is set selected or unselected to mirror the view.
                        subItem.setSelected(list.contains(subItem));
                    }
                }
            }
            listener.search(list);
            window.dismiss();
        });
        View mClose = mFilterLayout.findViewById(R.id.close);
        // Close dismisses without calling the listener, so the model keeps the selections from the
        // last search or reset.
        mClose.setOnClickListener(v -> window.dismiss());
        window.setContentView(layout);
        if (null != context && !((Activity) context).isFinishing()) {
            // Anchored below the window's decor view, at full width and height.
            window.showAsDropDown(((Activity) context).getWindow().getDecorView());
        }
    }

    public static void showSortPopup(Context context, View anchorView, Sort currentSort,
                                     List<Sort> sortOptions, SortPopupListener listener) {
        LinearLayout container = createPopupContainer(context);
        PopupWindow popupWindow = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        
        for (Sort sort : sortOptions) {
            // This is a reference comparison: currentSort must be the same instance as an entry in
            // sortOptions for its check to show.
            boolean isSelected = sort == currentSort;
            View sortItem = createSortItemView(context, container, isSelected, sort);
            sortItem.setOnClickListener(v -> onSortItemSelected(listener, sort, popupWindow, v));
            container.addView(sortItem);
            // A divider follows every row, including the last one.
            container.addView(createDivider(context));
        }

        if (null != context && !((Activity) context).isFinishing()) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public interface FilterPopupListener {
        void search(List<FilterSubItem> filterSubItems);
    }

    public interface SortPopupListener {
        void select(Sort sort);
    }

}
