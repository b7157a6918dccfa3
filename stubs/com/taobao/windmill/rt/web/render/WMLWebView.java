package com.taobao.windmill.rt.web.render;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLWebView, with what the app calls. */
public class WMLWebView {
}
