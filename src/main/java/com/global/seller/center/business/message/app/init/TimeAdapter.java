package com.global.seller.center.business.message.app.init;

import com.global.seller.center.middleware.net.TimeUtils;
import com.taobao.message.kit.provider.TimeProvider;

/**
 * The time as the server sees it, for the messaging kit.
 */
public class TimeAdapter implements TimeProvider {

    @Override
    public long getCurrentTimeStamp() {
        return TimeUtils.getSyncedTimeMillis();
    }
}
