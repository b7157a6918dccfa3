package com.zalnotra.android.compat.schedule.parser.client;

import java.util.Map;

/**
 * Named in the manifest's meta-data; starts a client and hands over its module.
 */
public interface ILazScheduleClientInitializer {
    void init(Map<Object, Object> initParams);

    LazSchedulModule registerModule();
}
