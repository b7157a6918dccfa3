package com.alibaba.ariver.app.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVAppFactory, with what the app calls. */
public class RVAppFactory {
}
