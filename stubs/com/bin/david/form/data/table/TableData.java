// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// The table's data: its name and the listener told of a tapped cell.
package com.bin.david.form.data.table;

public class TableData<T> {
    public String tableName;
    public OnItemClickListener<T> onItemClickListener;

    public TableData(String tableName) {
        this.tableName = tableName;
    }

    public interface OnItemClickListener<T> {
        void onClick(d.e.a.a.e.f.b_2<T> column, String value, T t, int col, int row);
    }
}
