package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: TriverPullDownHeader, a refresh header. */
public class TriverPullDownHeader extends RefreshHeader {
    public TriverPullDownHeader(Context context) {
        super(context);
    }
}
