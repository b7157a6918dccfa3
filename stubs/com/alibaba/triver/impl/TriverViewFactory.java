package com.alibaba.triver.impl;

import com.alibaba.ariver.app.api.ui.RVViewFactory;

/** Stand-in for the mini-app container kit (triver) SDK: TriverViewFactory, with what the app calls. */
public class TriverViewFactory extends RVViewFactory {
}
