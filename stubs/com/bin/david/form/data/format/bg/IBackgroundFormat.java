// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// Draws a cell background.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IBackgroundFormat {
    void drawBackground(Canvas c, Rect rect, Paint paint);
}
