/*
 * Bottom filter dialog for the product list. It splits the given filter items into one category
 * entry named "topCategoryId" and a set of toggle labels, shows both, and keeps the user's choices
 * in selectedItems, which getData returns. showDialog builds the dialog and calls setFilterData
 * before show, because onCreate reads that data. It also keeps the open dialog in the static
 * instance until dismissal. Tapping the category value starts a category-picker page for a result,
 * and applyCategory writes the chosen Category into the open dialog.
 */
package com.global.seller.center.products_v2.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products_v2.widget.LabelsView;
import com.sc.lazada.addproduct.bean.Category;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页 -筛选对话框
 */

public class CategoryFilterDialog extends AbsBottomDialog<List<FilterItem>> {

    /**
     * Holds the dialog opened by showDialog. It is set after show and cleared by the dismiss
     * listener. showDialog does nothing while it is non-null, so only one such dialog is up at a
     * time, and applyCategory reaches that dialog through it.
     */
    public static CategoryFilterDialog instance;
    public LabelsView labelsView;
    public TextView categoryValueView;
    public TextView categoryLabel;

    /**
     * The filter item named "topCategoryId", or null when the data has none, which hides the
     * category row. Its value holds the chosen Category.
     */
    public FilterItem categoryItem;
    public String tabName;
    /**
     * labelItems holds every other filter item, shown as toggle labels. selectedItems holds the
     * user's picks, both labels and the category item; the label listener and setCategory never
     * add an item a second time.
     */
    public final List<FilterItem> labelItems = new ArrayList<>();
    public final List<FilterItem> selectedItems = new ArrayList<>();

    public CategoryFilterDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Does nothing when no dialog is open, or when the open one has no category item.
     */
    public static void applyCategory(Category category) {
        if (instance != null) {
            instance.setCategory(category);
        }
    }

    public static void showDialog(Context context, String tabName, List<FilterItem> filterItemList, List<FilterItem> selectedItems, Callback<List<FilterItem>> callback) {
        // Opens only for a non-null context that is not a finishing Activity, and only when no
        // dialog is already open.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())
                && instance == null) {
            final CategoryFilterDialog dialog = new CategoryFilterDialog(context);
            // The "online" tab is passed on as "online_product", and any other name, e.g. "draft",
            // is kept as is. The result is later sent to the category picker as tab_name.
            String t = TextUtils.equals("online", tabName) ? "online_product" : tabName;
            dialog.setFilterData(t, filterItemList, selectedItems);
            dialog.setCallback(callback);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    instance = null;
                }
            });
            dialog.show();
            instance = dialog;
        }
    }


    /**
     * Removing and then re-adding keeps the category item in selectedItems once, placed last. A
     * null category leaves the item selected with a null value and empties the shown text. Needs
     * onCreate to have run, since it writes to categoryValueView.
     */
    public final void setCategory(Category category) {
        if (categoryItem == null) {
            return;
        }
        categoryItem.value = category;
        selectedItems.remove(categoryItem);
        selectedItems.add(categoryItem);
        categoryValueView.setText(category != null ? category.name : null);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_reset == v.getId()) {
            // Reset clears every choice (the list, the category value, the label highlights and
            // the category text) while the dialog stays open.
            selectedItems.clear();
            if (categoryItem != null) {
                categoryItem.value = null;
            }
            labelsView.clearAllSelect();
            categoryValueView.setText(null);
        } else if (R.id.tv_confirm == v.getId()) {
            save();
        } else if (v.getId() == R.id.tv_category_value) {
            final Context context = getContext();
            // The picker starts only when the dialog's context wraps an Activity, and otherwise
            // the tap does nothing. It is started for a result with request code 11, at level 1,
            // with history, recommendations and scene disabled.
            if (context instanceof ContextThemeWrapper) {
                Context p = ((ContextThemeWrapper) context).getBaseContext();
                if (p instanceof Activity) {
                    Dragon.navigation(p,
                            NavUri.get()
                                    .scheme(NavConfig.getScheme())
                                    .host(NavConfig.getHost())
                                    .path("/lightpublish/selectCategory"))
                            .thenExtra()
                            .putInt("level", 1)
                            .putString("tab_name", tabName)
                            .putString("page_from", "manager")
                            .putBoolean("hide_history", true)
                            .putBoolean("hide_recommend", true)
                            .putBoolean("disable_scene", true)
                            .putInt("search_mode", 1)
                            .startForResult(11);
                    return;
                }
            }
        } else super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryLabel = findViewById(R.id.tv_category);
        categoryValueView = findViewById(R.id.tv_category_value);

        labelsView = findViewById(R.id.labels);
        // Each label shows its item's content text, supplied by getLabelText.
        labelsView.setLabels(labelItems, (label, position, data) -> getLabelText(label, position, data));
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Keeps selectedItems in step with label taps, and the contains check stops a
                // duplicate when a label is selected again.
                if (isSelect) {
                    if (!selectedItems.contains(data)) {
                        selectedItems.add((FilterItem) data);
                    }
                } else {
                    selectedItems.remove(data);
                }
            }
        });

        // Restores earlier choices. The category item's Category name goes into the value text,
        // and each other selected item becomes its index in labelItems so the matching labels are
        // highlighted. This relies on setFilterData having filled both lists before show.
        if (!selectedItems.isEmpty()) {
            final List<Integer> selects = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                FilterItem item = selectedItems.get(i);
                if (TextUtils.equals(item.name, "topCategoryId")) {
                    if (item.value instanceof Category) {
                        categoryValueView.setText(((Category) item.value).name);
                    }
                } else {
                    selects.add(labelItems.indexOf(item));
                }
            }
            labelsView.setSelects(selects);
        }
        View categoryDivider = findViewById(R.id.category_divider);
        // The divider shows only when both a category row and labels exist.
        if (categoryItem != null && !labelItems.isEmpty()) {
            categoryDivider.setVisibility(View.VISIBLE);
        } else {
            categoryDivider.setVisibility(View.GONE);
        }
        if (null != categoryItem) {
            categoryLabel.setVisibility(View.VISIBLE);
            categoryLabel.setText(categoryItem.content);
            categoryValueView.setVisibility(View.VISIBLE);
        } else {
            categoryLabel.setVisibility(View.GONE);
            categoryValueView.setVisibility(View.GONE);
        }

        View otherView = findViewById(R.id.tv_other);
        // With no label items, the "other" heading and the label group are both hidden, leaving
        // only the category row.
        if (labelItems.isEmpty()) {
            otherView.setVisibility(View.GONE);
            labelsView.setVisibility(View.GONE);
        } else {
            otherView.setVisibility(View.VISIBLE);
            labelsView.setVisibility(View.VISIBLE);
        }

        categoryValueView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public static CharSequence getLabelText(TextView label, int position, FilterItem data) {
        return data.content;
    }

    @Override
    public List<FilterItem> getData() {
        return selectedItems;
    }

    /**
     * Sorts filterGroups into two parts. An item named "topCategoryId" becomes categoryItem, and
     * the last such item wins if there are several. The rest become labels in their given order.
     * Null or empty input leaves no category and no labels. Selected items are appended to what
     * selectedItems already holds rather than replacing it.
     */
    public void setFilterData(String tabName, List<FilterItem> filterGroups, List<FilterItem> selectedItems) {
        this.tabName = tabName;
        categoryItem = null;
        labelItems.clear();
        if (null != filterGroups && !filterGroups.isEmpty()) {
            for (FilterItem item : filterGroups) {
                if (TextUtils.equals(item.name, "topCategoryId")) {
                    categoryItem = item;
                } else {
                    labelItems.add(item);
                }
            }
        }
        if (null != selectedItems) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_select_filter;
    }

    @Override
    public int getSaveVisibility() {
        return View.GONE;
    }

    @Override
    public int getTitleRes() {
        return R.string.lz_products_filter;
    }
}
