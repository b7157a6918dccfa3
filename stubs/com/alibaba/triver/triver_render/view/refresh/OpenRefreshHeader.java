package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: OpenRefreshHeader, with what the app calls. */
public class OpenRefreshHeader {
    public OpenRefreshHeader() {
    }
    public OpenRefreshHeader(Context context) {
    }
}
