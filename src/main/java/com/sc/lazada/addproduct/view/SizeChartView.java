/*
 * Renders a size-chart JSON object as a table. The first row holds each column's "label", and each
 * "data" entry then becomes a row whose cells are looked up by the column's "dataIndex" and show
 * that cell object's "text". setData stores the object and rebuilds every row, and missing or
 * empty columns hide the view. Cell width depends on the column count.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class SizeChartView extends TableLayout {

    private JSONObject mData;

    public SizeChartView(Context context) {
        this(context, null);
    }

    public SizeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dividers at the start, between cells and at the end draw full vertical grid lines on every
     * row.
     */
    private static TableRow createTableRow(Context context) {
        TableRow row = new TableRow(context);
        row.setDividerDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.add_product_size_chart_table_divider, null));
        row.setShowDividers(TableRow.SHOW_DIVIDER_BEGINNING | TableRow.SHOW_DIVIDER_MIDDLE | TableRow.SHOW_DIVIDER_END);
        return row;
    }

    /**
     * Up to 4 columns, the cells share the row width with weight 1 and zero width; with more
     * columns, each cell is a fixed 56dp wide. For example, 3 columns take a third each, while 6
     * columns need 336dp whatever the view's width. Text is one line, ellipsized in the middle.
     */
    private static TextView createTextView(Context context, int totalColumn) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setMaxLines(1);
        textView.setTextColor(Color.parseColor("#2E3346"));
        textView.setGravity(Gravity.CENTER);
        TableRow.LayoutParams layoutParams;
        if (totalColumn <= 4) {
            layoutParams = new TableRow.LayoutParams(0, DisplayUtils.dpToPxInt(25));
            layoutParams.weight = 1;
        } else {
            layoutParams = new TableRow.LayoutParams(DisplayUtils.dpToPxInt(56), DisplayUtils.dpToPxInt(25));
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void updateView() {
        // Clears old rows first so that calling setData again replaces the table instead of
        // appending to it.
        removeAllViews();
        if (mData == null || mData.getJSONArray("columns") == null || mData.getJSONArray("columns").isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        JSONArray columns = mData.getJSONArray("columns");
        int totalColumnSize = columns.size();
        TableRow tableRow = createTableRow(getContext());
        for (int i = 0; i < totalColumnSize; i++) {
            JSONObject columnObject = columns.getJSONObject(i);
            TextView textView = createTextView(getContext(), totalColumnSize);
            textView.setText(columnObject.getString("label"));
            textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tableRow.addView(textView);
        }
        this.addView(tableRow);

        // The header row stays visible even when there are no data rows.
        JSONArray data = mData.getJSONArray("data");
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i ++) {
            JSONObject rowData = data.getJSONObject(i);
            TableRow row = createTableRow(getContext());
            for (int j = 0; j < columns.size(); j++) {
                JSONObject columnObject = columns.getJSONObject(j);
                TextView textView = createTextView(getContext(), totalColumnSize);
                // A row without a value for this dataIndex still gets an empty cell, so later
                // columns stay aligned.
                JSONObject cellData = rowData.getJSONObject(columnObject.getString("dataIndex"));
                // Only the first cell of each row has no siblings yet, so the first column gets
                // the same grey as the header.
                if (row.getChildCount() == 0) {
                    textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
                if (cellData != null) {
                    textView.setText(cellData.getString("text"));
                }
                row.addView(textView);
            }
            this.addView(row);
        }
    }

    /**
     * Passing null clears the rows and hides the view.
     */
    public void setData(JSONObject jsonObject) {
        this.mData = jsonObject;
        updateView();
    }
}
