package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: OnAppInfoGetListener, with what the app calls. */
public interface OnAppInfoGetListener {
}
