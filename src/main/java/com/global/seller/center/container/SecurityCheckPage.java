package com.global.seller.center.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.context.AppContext2;

/**
 * Where a link the app does not trust goes: it is not opened in the app's container (with its JS bridge) but handed
 * to the system's viewer for the link.
 */
public class SecurityCheckPage {

    private String url;

    public static SecurityCheckPage create() {
        return new SecurityCheckPage();
    }

    public SecurityCheckPage put(String key, String value) {
        if ("url".equals(key)) {
            url = value;
        }
        return this;
    }

    public void start() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = AppContext2.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
