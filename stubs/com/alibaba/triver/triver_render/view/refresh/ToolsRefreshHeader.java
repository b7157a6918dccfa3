package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: ToolsRefreshHeader, with what the app calls. */
public class ToolsRefreshHeader {
    public ToolsRefreshHeader() {
    }
    public ToolsRefreshHeader(Context context) {
    }
}
