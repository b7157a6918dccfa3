// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// The table view: it holds the table data and the config it is drawn with; o() asks for a redraw.
package com.bin.david.form.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bin.david.form.data.table.TableData;

public class SmartTable<T> extends View {
    private final d.e.a.a.d.b_2 config = new d.e.a.a.d.b_2();
    private TableData<T> tableData;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        invalidate();
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public d.e.a.a.d.b_2 getConfig() {
        return config;
    }

    /** Redraws the table after its data changed. */
    public void o() {
        invalidate();
    }
}
