/*
 * Makes a text link that, when tapped, passes its URL to the navigator service found through the
 * service locator, in place of the default URLSpan click handling.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

public class FeedbackURLSpan extends URLSpan {

    public FeedbackURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // The URL is parsed and turned back into a string before it is handed on, with null as the
        // extra argument.
        Uri uri = Uri.parse(getURL());
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), null);
    }
}
