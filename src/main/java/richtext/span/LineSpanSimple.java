package richtext.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Holds each line the span covers to the given top and bottom, both relative to the baseline, so a
 * layout built again on the same text keeps the line heights first measured.
 */
public class LineSpanSimple implements LineHeightSpan {

    public final int lineTop;
    public final int lineBottom;

    public LineSpanSimple(int lineTop, int lineBottom) {
        this.lineTop = lineTop;
        this.lineBottom = lineBottom;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
            Paint.FontMetricsInt fm) {
        fm.top = fm.ascent = lineTop;
        fm.bottom = fm.descent = lineBottom;
    }
}
