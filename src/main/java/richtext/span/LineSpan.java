package richtext.span;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;

/**
 * Holds each line the span covers to the given top and bottom, like {@link LineSpanSimple}, and draws
 * the text lower by half the line's added spacing, so it sits in the middle of the line.
 */
public class LineSpan extends MetricAffectingSpan implements LineHeightSpan {

    public final int lineTop;
    public final int lineBottom;
    public final int halfSpacing;

    public LineSpan(int lineTop, int lineBottom, int halfSpacing) {
        this.lineTop = lineTop;
        this.lineBottom = lineBottom;
        this.halfSpacing = halfSpacing;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
            Paint.FontMetricsInt fm) {
        fm.top = fm.ascent = lineTop;
        fm.bottom = fm.descent = lineBottom;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift += halfSpacing;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
    }
}
