package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

/** The limited map SDK bundle's calls on a maps initializer. */
public interface ILimitedMapsInitializerInvoker {
    void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disabled);
    void setExceptionLogger(IMapsInitializer mapsInitializer, IMapsInitializer.IExceptionLogger logger);
}
