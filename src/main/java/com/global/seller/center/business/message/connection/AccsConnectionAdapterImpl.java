package com.global.seller.center.business.message.connection;

import com.taobao.message.kit.network.AccsConnectionAdapter;

import java.util.Map;

/**
 * The messaging kit's push connection: data arrives through the push channel's listeners (see
 * {@link ConnectionInitializer}); nothing is requested through it synchronously.
 */
public class AccsConnectionAdapterImpl extends AccsConnectionAdapter {

    @Override
    public Map<String, Object> syncRequest(Map<String, Object> param) {
        return null;
    }
}
