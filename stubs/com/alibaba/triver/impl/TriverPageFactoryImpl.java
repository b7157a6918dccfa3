package com.alibaba.triver.impl;

import com.alibaba.ariver.app.proxy.RVPageFactory;

/** Stand-in for the mini-app container kit (triver) SDK: TriverPageFactoryImpl, with what the app calls. */
public class TriverPageFactoryImpl extends RVPageFactory {
}
