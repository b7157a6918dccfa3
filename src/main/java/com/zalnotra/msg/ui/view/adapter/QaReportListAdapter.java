/*
 * Lists report reasons as single-choice rows, each with a label, a select box and a text field.
 * Tapping a box marks that row alone as selected and rebinds every row. The selected row, if its
 * item is the "other" entry, shows the field, and a watcher copies its text into the item's
 * otherReason. getSelectedItem and getOtherReason read the choice back from the shared data list.
 */
package com.zalnotra.msg.ui.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.zalnotra.msg.ui.dto.QaReportItemDto;

import lib.messaging.ui.base.AppResources;
import com.global.seller.center.order.v2.dialog.TextWatcherAdapter;

public class QaReportListAdapter extends AbsListAdapter<QaReportItemDto> {
    public QaReportListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.view_qa_report_item;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public void convertItem(BaseViewHolder holder, QaReportItemDto item) {
        holder.setText2(AppResources.IdRes2.qa_report_item_label, item.name);
        ImageView selectImg = (ImageView) holder.findView(AppResources.IdRes2.qa_report_item_select_box);
        EditText editText = (EditText) holder.findView(AppResources.IdRes2.qa_report_item_input);
        View splitView = holder.findView(AppResources.IdRes2.qa_report_item_split);


        selectImg.setSelected(item.selected);

        // The watcher from this field's previous bind is kept in the view tag and removed here, so
        // a recycled field stops writing into an item it no longer shows.
        editText.removeTextChangedListener((TextWatcher) editText.getTag(AppResources.IdRes2.qa_report_item_input));

        if (item.selected && item.isOtherItem()) {
            editText.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.GONE);
            // The watcher captures this item, so typed text lands in otherReason of the row bound
            // now.
            TextWatcher watcher = new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null) {
                        return;
                    }
                    item.otherReason = s.toString();
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(AppResources.IdRes2.qa_report_item_input, watcher);
        } else {
            editText.setVisibility(View.GONE);
            splitView.setVisibility(View.VISIBLE);
        }

        selectImg.setOnClickListener(v -> onSelectBoxClick(holder, v));
    }

    private void onSelectBoxClick(BaseViewHolder holder, View view) {
        // The position is read from the holder at click time rather than captured at bind.
        int position = holder.getBindPosition();
        selectItem(position);
    }


    /**
     * Clears every other item and selects the one at position; with three items and position 1,
     * only the second is selected afterwards. The full rebind then shows or hides each row's
     * input.
     */
    private void selectItem(int position) {

        for (int i = 0; i < dataList.size(); i++) {
            if (i != position) {
                dataList.get(i).selected = false;
            } else {
                dataList.get(i).selected = true;

            }
        }
        notifyDataSetChanged();
    }

    public QaReportItemDto getSelectedItem() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).selected) {
                return dataList.get(i);
            }
        }
        return null;
    }

    public String getOtherReason() {
        QaReportItemDto reporItemDto = getSelectedItem();
        // Relies on an item being selected; the value is whatever the watcher last wrote, or what
        // the item already carried.
        return reporItemDto.otherReason;
    }
}
