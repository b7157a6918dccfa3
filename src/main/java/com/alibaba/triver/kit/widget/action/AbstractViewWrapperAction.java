package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.View;

import titlebar.TitleBarAction;

/**
 * A title bar action around a view it is given rather than one it makes.
 */
public abstract class AbstractViewWrapperAction extends TitleBarAction {
    public View view;

    @Override
    public View createView(Context context) {
        return view;
    }
}
