package com.global.seller.center.globalui.permission;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The base context of a screen, wrapped over a context whose configuration carries the user's
 * locale.
 */
public class LocalizedContext extends ContextWrapper {

    public LocalizedContext(Context base) {
        super(base);
    }
}
