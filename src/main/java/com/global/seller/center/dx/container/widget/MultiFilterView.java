/*
 * Draws one titled row of selectable labels per filter and keeps the user's current picks in a
 * list that the popup's search handler reads back through getSelectOptions. Each initData call
 * rebuilds every row from the models. Each row's starting selection comes from its options'
 * isSelected flags.
 */
package com.global.seller.center.dx.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.dx.container.ui.TabItemModel;
import com.global.seller.center.dx.view.LabelsView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class MultiFilterView extends LinearLayout {

    private Context mContext;
    /**
     * Picks made in this view; the class itself never changes any option's isSelected flag.
     */
    private List<TabItemModel.Option> mSelectOptions = new ArrayList<>();

    public List<TabItemModel.Option> getSelectOptions() {
        return mSelectOptions;
    }

    public MultiFilterView(@NonNull Context context) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public MultiFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public MultiFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initData(int tabIndex, List<TabItemModel.FilterItem> filters) {
        removeAllViews();
        // Cleared along with the views, so picks from an earlier initData call do not survive a
        // rebuild.
        mSelectOptions.clear();
        for (final TabItemModel.FilterItem filter : filters) {
            LinearLayout label = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dx_tab_filter_popup_item, this, false);
            TextView tv = label.findViewById(R.id.title);
            tv.setText(filter.placeholder);
            LabelsView labelsView = label.findViewById(R.id.labels);
            labelsView.setLabels(filter.options, new LabelsView.LabelTextProvider<TabItemModel.Option>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, TabItemModel.Option data) {
                    return data.label;
                }
            });
            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    // Adds on select without duplicates and removes on deselect, so the list
                    // mirrors the labels currently selected across all rows.
                    if (isSelect) {
                        if (!mSelectOptions.contains(data)) {
                            mSelectOptions.add((TabItemModel.Option) data);
                        }
                    } else {
                        mSelectOptions.remove(data);
                    }
                }
            });
            // Options flagged isSelected in the model are marked by their position k in this row.
            if (filter.options != null) {
                for (int k = 0; k < filter.options.size(); k++) {
                    TabItemModel.Option option = filter.options.get(k);
                    if (option.isSelected) {
                        labelsView.setSelects(new int[]{k});
                    }
                }
            }
            addView(label);
        }
    }

}
