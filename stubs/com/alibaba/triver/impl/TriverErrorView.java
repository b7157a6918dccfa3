package com.alibaba.triver.impl;

/** Stand-in for the mini-app container kit (triver) SDK: TriverErrorView, with what the app calls. */
public interface TriverErrorView {
}
