package com.tmall.wireless.disguiser.charles.console;

import com.tmall.wireless.disguiser.charles.model.NetParameter;

/**
 * Told when the user opens one captured call in the traffic console.
 */
public interface CharlesCallBack {

    void onShowDetailListener(NetParameter parameter);
}
