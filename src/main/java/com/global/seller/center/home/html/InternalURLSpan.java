/*
 * Link span that routes clicks through the app's navigator service and draws link text in the
 * primary color without an underline.
 */
package com.global.seller.center.home.html;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.context.AppContext2;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

/**
 * 点击可跳转的链接的字体样式
 */
public class InternalURLSpan extends URLSpan {
    public InternalURLSpan(@NonNull Parcel src) {
        super(src);
    }

    public InternalURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // If the navigator service cannot be found, the click does nothing; the default URLSpan
        // handling is not used.
        String url = getURL();
        INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (service != null) {
            service.navigate(AppContext2.getContext(), url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call is skipped, so only this color and the underline flag are set.
        ds.setColor(AppContext2.getContext().getColor(R.color.color_primary));
        ds.setUnderlineText(false);
    }
}
