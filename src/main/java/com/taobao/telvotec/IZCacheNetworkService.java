/*
 * Declares a single operation that turns cache result info into a response.
 */
package com.taobao.telvotec;

import app.telvotec.AbstractTelvoTecResponse;
import app.telvotec.CacheResultInfo;

public interface IZCacheNetworkService {


    AbstractTelvoTecResponse sendRequest(CacheResultInfo cacheResultInfo);
}
