package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

/** Stand-in for the mini-app container kit (triver) SDK: TriverResourcePreseter, with what the app calls. */
public class TriverResourcePreseter extends RVResourcePresetProxy {
}
