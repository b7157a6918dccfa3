package com.alibaba.ariver.engine.api.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVJsStatTrackService, with what the app calls. */
public class RVJsStatTrackService {
}
