/*
 * Link span that, when tapped, parses its stored URL and passes it as a string to the navigator
 * service from the service locator, using the tapped view's context, in place of the default
 * URLSpan behavior.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

/**
 * 处理自定义的跳转
 */
public class AccountHealthURLSpan extends URLSpan {

    public AccountHealthURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {

        Context context = widget.getContext();
        // 从 getURL 中的对象，生成实际要跳转的 URI
        Uri url = Uri.parse(getURL());
        if (url != null) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url.toString());
        }
    }

}
