package com.taobao.themis.kernel.page;

/** Stand-in for the mini-app container (themis) SDK: ITMSPage, with what the app calls. */
public interface ITMSPage {

    public interface RenderListener {
    }
}
