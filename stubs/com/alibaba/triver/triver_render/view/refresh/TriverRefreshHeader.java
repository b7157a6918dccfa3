package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: TriverRefreshHeader, a refresh header. */
public class TriverRefreshHeader extends RefreshHeader {
    public TriverRefreshHeader(Context context) {
        super(context);
    }
}
