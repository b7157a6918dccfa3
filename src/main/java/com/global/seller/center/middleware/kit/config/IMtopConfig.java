package com.global.seller.center.middleware.kit.config;

import java.util.Map;

/**
 * Gateway hosts per environment type (0 online, 1 pre, 2 daily) and country, and request headers.
 */
public interface IMtopConfig {
    String getMtopDomain(int type, String countryName);
    String getMtopDomain(int type);
    Map<String, String> getMtopHeader();
    Map<String, String> getOrderMtopApi();
    boolean registerSessionUserId();
}
