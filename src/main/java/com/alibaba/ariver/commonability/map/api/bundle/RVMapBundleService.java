package com.alibaba.ariver.commonability.map.api.bundle;

/** The map layer's RVMapBundleService, with the members its callers use. */
public class RVMapBundleService {
    public void requireMapBundle() {
    }
}
