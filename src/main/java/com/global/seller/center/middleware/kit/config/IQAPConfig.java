/*
 * Declares configuration lookups: an H5 domain per environment code, an int size and two string
 * maps.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.Map;

public interface IQAPConfig {

    String getH5Domain(int env);

    int getShortUrlPathSize();

    Map<String, String> getUCHASettings();

    Map<String, String> getQapPackage();
}
