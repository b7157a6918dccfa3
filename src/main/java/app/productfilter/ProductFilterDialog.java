/*
 * Bottom-sheet filter that builds one section per known condition group and collects the chosen
 * conditions in selectedConditions, which getData returns. showFilter or setData loads the grouped
 * options and any earlier selection before the dialog is shown, and onCreate then builds the
 * sections. Category and issue type sections open a ConditionSelectDialog whose result replaces
 * that group's single entry. The other sections show multi-select labels whose listener adds and
 * removes entries. Reset clears the list and restores every section's look, and confirm calls the
 * base save.
 */
package app.productfilter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.global.seller.center.products_v2.dialog.AbsBottomDialog;
import com.global.seller.center.products_v2.widget.LabelsView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterDialog extends AbsBottomDialog<List<ConditionBean>> {

    /**
     * Maps each group key to its options; the LinkedHashMap keeps the caller's group order for
     * building.
     */
    public final Map<String, List<ConditionBean>> groupedOptions = new LinkedHashMap<>();
    /**
     * Current choices across all groups: a label group may hold several entries, while a picker
     * group keeps one.
     */
    public List<ConditionBean> selectedConditions = new ArrayList<>();
    /**
     * Holds only the sections shown as label lists, kept so that reset can clear them.
     */
    public List<LabelsView> labelsViews = new ArrayList<>();
    /**
     * Holds the picker sections' value views, each tagged with its group key so reset can restore
     * the right placeholder text.
     */
    public List<TextView> categoryViews = new ArrayList<>();

    public ProductFilterDialog(@NonNull Context context) {
        super(context);
    }

    public static void showFilter(Context context, Map<String, List<ConditionBean>> conditionBeans,
        List<ConditionBean> selectConditions, AbsBottomDialog.Callback<List<ConditionBean>> back) {
        // Does nothing without a context, and skips showing a dialog over an activity that is
        // finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        ProductFilterDialog dialog = new ProductFilterDialog(context);
        dialog.setData(conditionBeans, selectConditions);
        dialog.setCallback(back);
        dialog.show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_product_optimize_select_filter;
    }

    @Override
    public List<ConditionBean> getData() {
        return selectedConditions;
    }

    /**
     * Inflates one section per group whose key has a title. Each section is added at index 0, so
     * sections appear in reverse map order: the groups [category, impact] show impact above
     * category.
     */
    public final void buildFilterViews(ViewGroup container) {
        for (Map.Entry<String, List<ConditionBean>> entry : groupedOptions.entrySet()) {
            String groupName = entry.getKey();
            String title = getFilterTitle(groupName);
            // Keys other than the four known groups have no title and get no section.
            if (title == null) {
                continue;
            }

            List<ConditionBean> options = entry.getValue();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            View layout = inflater.inflate(R.layout.dialog_product_optimize_select_filter_item,
                container, false);
            TextView titleView = (TextView) layout.findViewById(R.id.title_view);
            TextView selectedView = (TextView) layout.findViewById(R.id.tv_category_value);
            LabelsView labelsView = (LabelsView) layout.findViewById(R.id.labels);
            titleView.setText(title);

            // The placeholder text depends on the group: select-category for category, and
            // select-type for every other group.
            selectedView.setText(container.getContext().getString(
                isCategoryKey(groupName) ? R.string.lz_products_selectcategory
                    : R.string.global_product_optimize_select_type));
            // Category and issue type groups open a picker; the other groups show labels
            selectedView.setVisibility(
                isCategoryOrIssueType(groupName) ? View.VISIBLE : View.GONE);
            labelsView.setVisibility(
                isCategoryOrIssueType(groupName) ? View.GONE : View.VISIBLE);

            labelsView.setSelectType(LabelsView.SelectType.MULTI);
            labelsView.setLabels(options, (label, position, conditionBean) -> {
                return labelText(label, position, conditionBean);
            });
            labelsView.setOnLabelSelectChangeListener(this::updateSelection);
            if (labelsView.getVisibility() == View.VISIBLE) {
                labelsViews.add(labelsView);
            } else if (selectedView.getVisibility() == View.VISIBLE) {
                selectedView.setTag(groupName);
                categoryViews.add(selectedView);
            }

            // Restores an earlier selection. A picker group shows the name of its matching entry,
            // the last one if several match. A label group gets the indexes of its matching
            // options selected.
            if (!selectedConditions.isEmpty()) {
                List<Integer> selectsIndex = new ArrayList<>();
                for (ConditionBean bean : selectedConditions) {
                    if (isCategoryOrIssueType(groupName)) {
                        if (TextUtils.equals(bean.groupName, groupName)) {
                            selectedView.setText(bean.name);
                        }
                    } else {
                        // indexOf matches through ConditionBean equals, so an earlier choice only
                        // shows if its bean compares equal to one of the options.
                        int indexOf = options.indexOf(bean);
                        if (indexOf >= 0) {
                            selectsIndex.add(indexOf);
                        }
                    }
                }
                if (!isCategoryOrIssueType(groupName)) {
                    labelsView.setSelects(selectsIndex);
                }
            }
            if (isCategoryOrIssueType(groupName)) {
                layout.setOnClickListener(v -> onGroupClicked(groupName, title, selectedView, options, v));
            }
            container.addView(layout, 0);
        }
    }

    /**
     * Appends the count in parentheses when there is one: the name "Low" with the number "3" gives
     * "Low(3)", and an empty number gives just "Low".
     */
    public static CharSequence labelText(TextView label, int position, ConditionBean bean) {
        return TextUtils.isEmpty(bean.number) ? bean.name : bean.name + "(" + bean.number + ")";
    }

    /**
     * Label listener: selecting a label adds its bean only once, so repeated events leave no
     * duplicates; deselecting removes the first equal entry.
     */
    private void updateSelection(TextView label, Object data, boolean isSelect, int pos) {
        if (isSelect) {
            ConditionBean condition = ((ConditionBean) data);
            if (!selectedConditions.contains(condition)) {
                selectedConditions.add(condition);
            }
        } else {
            if (selectedConditions != null) {
                selectedConditions.remove(data);
            }
        }
    }

    /**
     * Finds the group's current entry to pre-select in the picker; if several entries match, the
     * last one wins.
     */
    private void onGroupClicked(String groupName, String title, TextView selectedLabel,
        List<ConditionBean> options, View v) {
        ConditionBean selected = null;
        for (ConditionBean bean : selectedConditions) {
            if (TextUtils.equals(bean.groupName, groupName)) {
                selected = bean;
            }
        }
        showSelectDialog(title, selectedLabel, options, selected);
    }

    /**
     * A null bean, as when the user cleared the picker, leaves both the selection and the label
     * untouched. Otherwise every entry of the same group is removed, walking backwards so removals
     * don't shift indexes not yet visited. The new bean is then added, keeping one entry per
     * picker group.
     */
    private void applySelection(TextView selectedLabel, ConditionBean bean) {
        if (bean != null) {
            for (int i = selectedConditions.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(selectedConditions.get(i).groupName, bean.groupName)) {
                    selectedConditions.remove(i);
                }
            }
            selectedConditions.add(bean);
            selectedLabel.setText(bean.name);
        }
    }

    /**
     * Replaces the grouped options but appends to selectedConditions instead of replacing it, so a
     * null list keeps what is already there.
     */
    public void setData(Map<String, List<ConditionBean>> originCategoryBeanList,
        List<ConditionBean> selectConditions) {
        this.groupedOptions.clear();
        this.groupedOptions.putAll(originCategoryBeanList);
        if (selectConditions != null) {
            this.selectedConditions.addAll(selectConditions);
        }
    }

    public final boolean isCategoryKey(String groupName) {
        return "category".equals(groupName);
    }

    public final boolean isIssueTypeKey(String groupName) {
        return "issueType".equals(groupName);
    }

    public final boolean isCategoryOrIssueType(String groupName) {
        return isCategoryKey(groupName) || isIssueTypeKey(groupName);
    }

    @Override
    public int getTitleRes() {
        return R.string.lz_products_filter;
    }

    /**
     * Hides the base save button; the layout's own confirm view triggers save instead.
     */
    @Override
    public int getSaveVisibility() {
        return View.GONE;
    }

    /**
     * An anonymous subclass gives the picker this section's title, and the picker's result goes to
     * applySelection together with this section's value view.
     */
    public final void showSelectDialog(String title, TextView selectedView,
        List<ConditionBean> conditions, ConditionBean selected) {
        ConditionSelectDialog dialog = new ConditionSelectDialog(getContext()) {

            @Override
            public String getTitle() {
                return title;
            }
        };
        dialog.setData(conditions, selected);
        dialog.setCallback(bean -> applySelection(selectedView, bean));
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the tracked views, so the lists no longer hold the sections' views once the
        // dialog has closed.
        if (this.categoryViews != null) {
            this.categoryViews.clear();
        }
        if (this.labelsViews != null) {
            this.labelsViews.clear();
        }
    }

    /**
     * Reset empties the selection and then restores the views, confirm hands off to the base save,
     * and any other click goes to the base handler.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_reset == v.getId()) {
            this.selectedConditions.clear();
            resetSelections();
        } else if (R.id.tv_confirm == v.getId()) {
            save();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        // filter_layout receives the sections built from groupedOptions, so setData must have run
        // before this point.
        ViewGroup filterLayout = (ViewGroup) findViewById(R.id.filter_layout);
        buildFilterViews(filterLayout);
    }

    /**
     * Clears every tracked label list and puts back each picker section's placeholder, choosing it
     * from the group key stored in the view's tag.
     */
    public final void resetSelections() {
        for (LabelsView labels : labelsViews) {
            labels.clearAllSelect();
        }
        for (TextView categoryView : this.categoryViews) {
            String group = (String) categoryView.getTag();
            if (!TextUtils.isEmpty(group)) {
                categoryView.setText(getContext().getString(
                    isCategoryKey(group) ? R.string.lz_products_selectcategory
                        : R.string.global_product_optimize_select_type));
            }
        }
    }

    /**
     * Maps the four known group keys to their title strings; any other key gives null, which
     * buildFilterViews treats as a group to skip.
     */
    public final String getFilterTitle(String groupName) {
        int resId = 0;
        switch (groupName) {
            case "category":
                resId = R.string.global_product_optimize_filter_category;
                break;
            case "issueType":
                resId = R.string.global_product_optimize_filter_issue_type;
                break;
            case "impact":
                resId = R.string.global_product_optimize_filter_impact;
                break;
            case "contentScore":
                resId = R.string.global_product_optimize_filter_score;
                break;
        }
        if (resId != 0) {
            return getContext().getString(resId);
        }
        return null;
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
