package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppNode, with what the app calls. */
public class AppNode implements App {
    public AppNode() {
    }
    public AppNode(Object arg) {
    }
    public void exit() {
    }
    public <R> R getData(Class<R> classValue) {
        return null;
    }
    public KVStorageProxy getOriginalStartParams() {
        return null;
    }
    public boolean isVelreRia() {
        return false;
    }
    public void setData(Class<TriverDataPrefetchResultMap> classValue, TriverDataPrefetchResultMap triverDataPrefetchResultMap) {
    }
}
