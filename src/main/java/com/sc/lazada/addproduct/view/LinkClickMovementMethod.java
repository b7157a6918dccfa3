/*
 * Sends taps on URL spans in a TextView to the app's navigator service instead of
 * LinkMovementMethod's own link handling, and uses one lazily created shared instance.
 */
package com.sc.lazada.addproduct.view;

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

public class LinkClickMovementMethod extends LinkMovementMethod {

    public static LinkMovementMethod instance;

    public static MovementMethod getInstance(){
        if(instance == null){
            instance = new LinkClickMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        int action = event.getAction();

        // Over a link, both down and up are consumed so the default handling never starts, but
        // navigation happens only on up.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll; x 120 with left padding 20 and no scroll gives 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans are looked up at the character under the touch, and only the first link found
            // is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    String url = link[0].getURL();
                    INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
                    // With no navigator registered, the tap is still consumed and nothing opens.
                    if(service != null) {
                        service.navigate(AppContext2.getContext(), url);
                    }
                }
                return true;
            }
        }
        // Other actions, and taps away from links, fall back to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
}
