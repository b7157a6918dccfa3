/*
 * Clickable span with an extra onAction, which SpanLinkMovementMethod calls on a held press
 * instead of onClick.
 */
package app.chat;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ActionClickableSpan extends ClickableSpan {
    public abstract void onAction(View widget);
}
