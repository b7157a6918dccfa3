package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: TriverPullDownHeader, with what the app calls. */
public class TriverPullDownHeader {
    public TriverPullDownHeader() {
    }
    public TriverPullDownHeader(Context context) {
    }
}
