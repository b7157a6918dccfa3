// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// The table config under its shrunk name: the paint cells are drawn with (r), whether the sequence and column
// title rows show (s0, r0), the vertical padding (U), the content style (T) and the content background (Q).
package d.e.a.a.d;

import android.graphics.Paint;

import com.bin.david.form.data.format.bg.IBackgroundFormat;

public class b_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean showXSequence = true;
    public boolean showYSequence = true;
    public int verticalPadding;
    public d.e.a.a.e.h.a contentStyle;
    public IBackgroundFormat contentBackground;

    public Paint r() {
        return paint;
    }

    public b_2 s0(boolean show) {
        showXSequence = show;
        return this;
    }

    public b_2 r0(boolean show) {
        showYSequence = show;
        return this;
    }

    public b_2 U(int padding) {
        verticalPadding = padding;
        return this;
    }

    public b_2 T(d.e.a.a.e.h.a style) {
        contentStyle = style;
        return this;
    }

    public b_2 Q(IBackgroundFormat format) {
        contentBackground = format;
        return this;
    }
}
