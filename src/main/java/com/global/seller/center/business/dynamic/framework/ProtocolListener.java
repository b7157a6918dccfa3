package com.global.seller.center.business.dynamic.framework;

import java.util.List;

/**
 * Gets the widget entities of a page's protocol; null when the request failed.
 */
public interface ProtocolListener<T> {
    void onGetProtocolData(List<T> widgets);
}
