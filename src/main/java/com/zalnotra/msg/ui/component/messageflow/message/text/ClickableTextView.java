/*
 * Runs the ClickableSpan under a touch when the finger lifts. spanAt turns the event's coordinates
 * into layout space, rejects points beside a line's text, and picks the span at that character
 * offset.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message's text: a tap on a link or other clickable span runs that span; any other touch
 * is the view's own (so the bubble's long press still works).
 */
public class ClickableTextView extends AppCompatTextView {

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan span = spanAt(event);
        if (span != null) {
            int action = event.getActionMasked();
            // The up event over a span runs the span's click and is consumed, so super never sees
            // this up.
            if (action == MotionEvent.ACTION_UP) {
                span.onClick(this);
                return true;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                // Down still goes to super so the view's own down handling, such as a long-press
                // check, starts; returning true keeps the gesture's later events coming here.
                super.onTouchEvent(event);
                return true;
            }
        }
        // Moves, cancels and every event off a span get the default handling.
        return super.onTouchEvent(event);
    }

    private ClickableSpan spanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        // Plain text, or a view not yet laid out, has no spans to hit.
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // View to layout coordinates: subtract padding, add scroll; a touch at x 50 with left
        // padding 16 and no scroll is layout x 34.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch beside a short line would map to its nearest character, so it is rejected.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
