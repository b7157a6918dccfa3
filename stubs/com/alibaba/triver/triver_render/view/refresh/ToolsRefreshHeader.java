package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

/** Stand-in for the mini-app container kit (triver) SDK: ToolsRefreshHeader, a refresh header. */
public class ToolsRefreshHeader extends RefreshHeader {
    public ToolsRefreshHeader(Context context) {
        super(context);
    }
}
