package com.taobao.windmill.basic;

/** Stand-in for the mini-app bundle container (windmill) SDK: IBasicContext, with what the app calls. */
public interface IBasicContext {
    String getPageName();
    void updatePageName(String string);
}
