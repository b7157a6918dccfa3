// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// Measures and draws one cell of a column.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface IDrawFormat<T> {
    int measureWidth(d.e.a.a.e.f.b_2<T> column, int position, d.e.a.a.d.b_2 config);

    int measureHeight(d.e.a.a.e.f.b_2<T> column, int position, d.e.a.a.d.b_2 config);

    void draw(Canvas c, Rect rect, d.e.a.a.e.c_2<T> cellInfo, d.e.a.a.d.b_2 config);
}
