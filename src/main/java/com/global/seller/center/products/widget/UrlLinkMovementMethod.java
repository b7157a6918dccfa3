/*
 * Makes URL spans in a TextView open through the app's INavigatorService in place of the default
 * link handling. One lazily built instance is shared across views.
 */
package com.global.seller.center.products.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

public class UrlLinkMovementMethod extends LinkMovementMethod {
    public static LinkMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new UrlLinkMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Touch points are moved into layout coordinates by removing the padding and adding the
        // scroll. For example, a tap at x 50 with 16 px left padding and no scroll reads the text
        // at x 34.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            // A down on a link is consumed so that the matching up arrives here. Only the up
            // navigates, using the first span found. The event is consumed even when no navigator
            // service is registered.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    String url = link[0].getURL();
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    if(navigatorService != null){
                        navigatorService.navigate(AppContext2.getContext(),url);
                    }
                }

                return true;
            }
        }

        // Touches that miss a link, and moves or cancels, get the default LinkMovementMethod
        // handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
