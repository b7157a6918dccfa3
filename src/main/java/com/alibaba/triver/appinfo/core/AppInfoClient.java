package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.channel.AppInfoResult;

/**
 * Fetches app info for a request; registered as a proxy, so the container asks whichever engine
 * the manifest provides.
 */
public interface AppInfoClient extends Proxiable {

    AppInfoResult requestAppInfo(AppRequestParams appRequestParams);

    boolean needCache(AppRequestParams appRequestParams);
}
