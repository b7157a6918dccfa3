/*
 * Bottom dialog that lets the user pick at most one status filter item from a label list.
 * showFilter creates it and calls setData, setCallback and show in that order. setData has to run
 * before onCreate, which builds the LabelsView from mItems and preselects mSelectedItem.
 * mSelectedItem follows label selection, is cleared by reset and is what getData returns; confirm
 * calls save.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.qc.bean.StatusFilterItemBean;
import com.global.seller.center.products_v2.dialog.AbsBottomDialog;
import com.global.seller.center.products_v2.widget.LabelsView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class StatusFilterDialog extends AbsBottomDialog<StatusFilterItemBean> {
    public final List<StatusFilterItemBean> mItems = new ArrayList<>();
    public StatusFilterItemBean mSelectedItem;
    public LabelsView mLabelsView;

    public static void showFilter(Context context, List<StatusFilterItemBean> labels, StatusFilterItemBean selected, Callback<StatusFilterItemBean> callback) {
        // Skips showing for a null context or a finishing Activity; a context that is not an
        // Activity is accepted.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            StatusFilterDialog dialog = new StatusFilterDialog(context);
            dialog.setData(labels, selected);
            dialog.setCallback(callback);
            dialog.show();
        }
    }

    public StatusFilterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_qc_select_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.lz_products_filter;
    }

    @Override
    public int getSaveVisibility() {
        return View.GONE;
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View v) {
        // Reset only clears the selection in the dialog and does not call save.
        if (R.id.tv_reset == v.getId()) {
            mSelectedItem = null;
            mLabelsView.clearAllSelect();
        } else if (R.id.tv_confirm == v.getId()) {
            save();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLabelsView = findViewById(R.id.labels);
        mLabelsView.setSelectType(LabelsView.SelectType.SINGLE);
        mLabelsView.setLabels(mItems, StatusFilterDialog::getLabel);
        mLabelsView.setOnLabelSelectChangeListener(this::onLabelSelected);
        if (mSelectedItem != null) {
            // Matching uses equals, so the preselected item may be a different instance equal to a
            // list entry; each equal entry gets its own setSelects call.
            for (int i = 0; i < mItems.size(); ++i) {
                StatusFilterItemBean item = mItems.get(i);
                if (item.equals(mSelectedItem)) {
                    mLabelsView.setSelects(new int[]{i});
                }
            }
        }
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public static CharSequence getLabel(TextView textView, int index, StatusFilterItemBean item) {
        return item.label;
    }

    /**
     * Called on each selection change; deselecting clears the choice, so getData then returns
     * null.
     */
    private void onLabelSelected(TextView textView, Object data, boolean selected, int position) {
        if (selected) {
            mSelectedItem = (StatusFilterItemBean) data;
        } else {
            mSelectedItem = null;
        }
    }

    @Override
    public StatusFilterItemBean getData() {
        return mSelectedItem;
    }

    /**
     * Copies the labels into mItems, so later changes to the caller's list do not reach the
     * dialog; labels must not be null.
     */
    public void setData(List<StatusFilterItemBean> labels, StatusFilterItemBean selected) {
        mItems.clear();
        mItems.addAll(labels);
        mSelectedItem = selected;
    }
}
