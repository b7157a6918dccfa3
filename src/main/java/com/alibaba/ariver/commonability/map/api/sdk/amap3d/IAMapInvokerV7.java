package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;

/** The AMap V7 bundle's calls on a map. */
public interface IAMapInvokerV7 {
    void setCustomMapStyle(IAMap map, ICustomMapStyleOptions customMapStyleOptions);
}
