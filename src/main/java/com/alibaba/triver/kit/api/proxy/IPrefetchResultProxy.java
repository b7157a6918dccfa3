/*
 * Adds static or dynamic prefetch results to an App as strings.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface IPrefetchResultProxy extends Proxiable {
    void addStaticPrefetchResult(App app, String prefetchResult);
    void addDynamicPrefetchResult(App app, String prefetchResult);
}
