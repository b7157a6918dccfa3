package com.alibaba.ariver.app.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVPageFactory, with what the app calls. */
public class RVPageFactory {
}
