package com.alibaba.ariver.commonability.map.api.bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVMapBundleService, with what the app calls. */
public class RVMapBundleService {
    public void requireMapBundle() {
    }
}
