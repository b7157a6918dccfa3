package com.alibaba.triver.tools.prefetch;

import java.io.Serializable;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: PrefetchResult, with what the app calls. */
public class PrefetchResult implements Serializable {
    public List<String> getDynamicResult() {
        return null;
    }
    public List<String> getStaticResult() {
        return null;
    }
}
