package com.alibaba.triver.triver_render.view.refresh;

/** Stand-in for the mini-app container kit (triver) SDK: RefreshHeader, with what the app calls. */
public class RefreshHeader {

    public static class RefreshHeaderStyle {
    }

    public static class RefreshState {
    }
}
