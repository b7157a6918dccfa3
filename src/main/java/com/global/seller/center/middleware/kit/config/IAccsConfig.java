/*
 * Declares configuration lookups: host names chosen by an integer environment code (two of them
 * also by app key), string arrays of domains, hosts and service ids, a token, a user id lookup and
 * two string maps.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.Map;

public interface IAccsConfig {
    String getLazadaInAppHost(int env, String appKey);

    String getLazadaChannelHost(int env, String appKey);

    String getTaobaoInAppHost(int env);

    String getTaobaoChannelHost(int env);

    String getBindUserId(String userId);

    String getOssToken();

    String[] getAmdcServerDomain();

    String[] getOrangeHost(int env);

    String[] getAccsServiceId();

    Map<String, String> getTLogServiceConfig();

    Map<String, String> getAccsServiceConfig();
}
