/*
 * Provides the app group and looks up environment values by key.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IEnvProxy extends Proxiable {
    String getAppGroup();
    String getEnvValue(String key);
}
