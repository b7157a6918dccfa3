/*
 * Subclass of TitleBarTextItem that adds no behaviour. Each constructor and createView pass
 * straight to the superclass, taking the label as a resource id or a string, optionally with a
 * click listener.
 */
package com.sc.lazada.addproduct;

import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.view.View;

public class TitleBarAction extends TitleBarTextItem {
    public TitleBarAction(int text) {
        super(text);
    }

    @Override public View createView(Context ctx) {
        return super.createView(ctx);
    }

    public TitleBarAction(int text, View.OnClickListener click) {
        super(text, click);
    }

    public TitleBarAction(String text) {
        super(text);
    }

    public TitleBarAction(String text, View.OnClickListener click) {
        super(text, click);
    }
}
