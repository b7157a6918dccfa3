/*
 * Builds a vertical stack of filter groups, each inflated as a title above a row of selectable
 * labels, and keeps a record of which sub-options are picked. initData rebuilds the stack from a
 * list of FilterItem, clearing the old views and the recorded picks first. A selection listener on
 * each label row adds or removes FilterSubItem objects in one list shared by all groups, and
 * getSelectOptions returns that list.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.order.v2.bean.FilterItem;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.products_v2.widget.LabelsView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class MultiFilterView extends LinearLayout {

    /**
     * Shared by every group. It holds the picked sub-items in the order they were picked, without
     * duplicates.
     */
    private List<FilterSubItem> mSelectOptions = new ArrayList<FilterSubItem>();
    private Context mContext;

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

    /**
     * Returns the field itself, not a copy, so later picks appear in it and changes made by the
     * caller change it.
     */
    public List<FilterSubItem> getSelectOptions() {
        return mSelectOptions;
    }

    /**
     * The list must not be null, because the loop iterates it directly.
     */
    public void initData(List<FilterItem> list) {
        removeAllViews();
        mSelectOptions.clear();
        for (FilterItem item : list) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.order_v2_tab_filter_popup_item, this, false);
            ((TextView) layout.findViewById(R.id.title)).setText(item.getName());
            LabelsView labelsView = layout.findViewById(R.id.labels);
            labelsView.setLabels(item.getChildren(), new LabelsView.LabelTextProvider<FilterSubItem>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, FilterSubItem filterSubItem) {
                    // Names are parsed as HTML, so any markup in them is shown formatted rather
                    // than as raw tags.
                    return Html.fromHtml(filterSubItem.getName());
                }
            });

            labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    if (isSelect) {
                        // The contains check, which relies on equals, stops a repeated select
                        // event from adding the same item twice.
                        if (!mSelectOptions.contains(data))
                            mSelectOptions.add((FilterSubItem) data);
                    } else {
                        mSelectOptions.remove(data);
                    }
                }
            });

            if (item.getChildren() != null) {
                // Each child marked as selected leads to its own setSelects call, and each call
                // passes a one-element array holding only that child's index.
                for (int i = 0; i < item.getChildren().size(); i++) {
                    if (item.getChildren().get(i).isSelected()) {
                        labelsView.setSelects(new int[] {i});
                    }
                }
            }
            addView(layout);
        }
    }

}
