/*
 * Link span that opens its URL through the app's navigator service instead of the default URLSpan
 * behaviour. A click does nothing when that service is unavailable. The Parcel constructor
 * restores the URL when the span is rebuilt from a Parcel.
 */
package com.sc.lazada.notice.revamp.html;

import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.context.AppContext2;

import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

public class InternalURLSpan extends URLSpan {

    public InternalURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        INavigatorService naviService = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (naviService != null) {
            naviService.navigate(AppContext2.getContext(), url);
        }
    }

    public InternalURLSpan(@NonNull Parcel src) {
        super(src);
    }
}
