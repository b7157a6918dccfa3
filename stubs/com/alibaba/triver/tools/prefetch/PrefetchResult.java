package com.alibaba.triver.tools.prefetch;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: PrefetchResult, the lines a prefetch run reports for
 * its static and its dynamic requests, as set. */
public class PrefetchResult implements Serializable {
    private List<String> staticResult;
    private List<String> dynamicResult;

    public List<String> getDynamicResult() {
        return dynamicResult;
    }
    public void setDynamicResult(List<String> dynamicResult) {
        this.dynamicResult = dynamicResult;
    }
    public List<String> getStaticResult() {
        return staticResult;
    }
    public void setStaticResult(List<String> staticResult) {
        this.staticResult = staticResult;
    }
}
