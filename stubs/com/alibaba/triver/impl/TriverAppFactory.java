package com.alibaba.triver.impl;

import com.alibaba.ariver.app.proxy.RVAppFactory;

/** Stand-in for the mini-app container kit (triver) SDK: TriverAppFactory, with what the app calls. */
public class TriverAppFactory extends RVAppFactory {
}
