/*
 * Three of the values take a user id, so an implementation may answer per account: its type,
 * namespace and master user id.
 */
package com.global.seller.center.middleware.kit.config;

import java.util.Map;

/**
 * Settings handed to the messaging kit.
 */
public interface IMessageConfig {
    String getAusBizType();
    int getAccountType(String userId);
    long getBizCode();
    boolean encryptMessageData();
    String getMtopAccessKey();
    String getMtopAccessToken();
    String getMasterUserId(String userId);
    int getNamespace(String userId);
    Map<String, String> getRemoteApis();
}
