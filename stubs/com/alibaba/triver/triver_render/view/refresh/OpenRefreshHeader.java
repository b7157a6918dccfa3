package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: OpenRefreshHeader, a refresh header. */
public class OpenRefreshHeader extends RefreshHeader {
    public OpenRefreshHeader(Context context) {
        super(context);
    }
}
