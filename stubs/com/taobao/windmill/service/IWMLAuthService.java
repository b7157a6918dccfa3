package com.taobao.windmill.service;

import com.taobao.windmill.bridge.WMLAPIValidateProcessor;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLAuthService, with what the app calls. */
public interface IWMLAuthService {
    default WMLAPIValidateProcessor getValidator() {
        return null;
    }
}
