package com.taobao.themis.kernel.container.context;

/** Stand-in for the mini-app container (themis) SDK: PageContext, with what the app calls. */
public class PageContext {
}
