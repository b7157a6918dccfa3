/*
 * Touch handling for text with ActionClickableSpan spans that tells a tap from a held press.
 * ACTION_DOWN over a span selects the span's text and records the time and position. On ACTION_UP
 * over a span, a release within 500 ms calls onClick, while a longer press that moved under 10
 * pixels on each axis calls onAction.
 */
package app.chat;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod {
    public int downX = 0;
    public int downY = 0;
    public Long pressTime = 0L;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = x;
                downY = y;
            }

            // Both distances are zero on ACTION_DOWN; on ACTION_UP they measure movement since the
            // last down.
            int checkX = Math.abs(x - downX);
            int checkY = Math.abs(y - downY);


            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ActionClickableSpan[] link = buffer.getSpans(off, off, ActionClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - pressTime < 500) {
                        link[0].onClick(widget);
                    } else if (checkX < 10 && checkY < 10) {
                        link[0].onAction(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    pressTime = System.currentTimeMillis();
                }
                return true;
            } else {
                // Off-span down and up events are consumed unless a span was pressed in the last
                // 500 ms; pressTime starts at 0, so before any span press they are always
                // consumed.
                if (System.currentTimeMillis() - pressTime >= 500) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
