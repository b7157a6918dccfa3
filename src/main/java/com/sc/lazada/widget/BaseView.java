package com.sc.lazada.widget;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Base of the store-builder list views: holds the context, takes the items to show and a display status.
 */
public abstract class BaseView<T> extends FrameLayout {

    public enum STATUS {
        EDIT_MODE,
        SHOW_NO_CONTENT_MODE,
        SHOW_MODE,
    }

    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        mContext = context;
    }

    public abstract void initData(List<T> list);

    public abstract void setStatus(STATUS status);
}
