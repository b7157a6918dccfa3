package com.alibaba.ariver.engine.common.track;

import com.alibaba.ariver.engine.api.proxy.RVJsStatTrackService;

/** Stand-in for the mini-app container kernel (ariver) SDK: JsApiStatTrackServiceImpl, with what the app calls. */
public class JsApiStatTrackServiceImpl extends RVJsStatTrackService {
}
