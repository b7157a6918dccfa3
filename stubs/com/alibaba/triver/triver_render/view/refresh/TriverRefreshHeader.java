package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: TriverRefreshHeader, with what the app calls. */
public class TriverRefreshHeader {
    public TriverRefreshHeader() {
    }
    public TriverRefreshHeader(Context context) {
    }
}
