/*
 * Exposes the customer's session and profile as read-only accessors. Each accessor looks up one
 * key from LoginDataStoreKeys in the LazSecurityComponent singleton, whose memory cache answers
 * repeat reads. A few accessors derive a status instead of returning a stored value: being logged
 * in needs two tokens, guest status matches two type strings, and loyalty compares the member
 * level with a constant. clean() is the only method here that changes stored data, and it calls a
 * remove method for each key in LoginDataStoreKeys.
 */
package com.zalnotra.android.provider.login;

import android.text.TextUtils;

public class LazAccountProvider {

    /**
     * Holds the LazSecurityComponent singleton; all accessors read through it and clean() removes
     * through it.
     */
    private LazSecurityComponent dynamicDataStoreComponent;

    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance() first touches this
     * class. JVM class initialization makes sure this happens only once, even with concurrent
     * callers.
     */
    public static class SingleHolder {
        private final static LazAccountProvider INSTANCE = new LazAccountProvider();

        private SingleHolder() {}
    }

    public static LazAccountProvider getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Getting LazSecurityComponent here means the first getInstance() also builds that component,
     * and its constructor ends the process when no SecurityGuardManager is available.
     */
    private LazAccountProvider() {
        dynamicDataStoreComponent = LazSecurityComponent.getInstance();
    }

    /**
     * Counts as logged in only when both the session id and the refresh token are non-empty. A
     * session id with an empty refresh token counts as logged out.
     */
    public boolean isLoggedIn() {
        String sessionId = dynamicDataStoreComponent.getString(LoginDataStoreKeys.SESSION_ID_KEY);
        String refreshToken = dynamicDataStoreComponent.getString(LoginDataStoreKeys.REFRESH_TOKEN_KEY);
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(refreshToken);
    }

    public boolean isVerified() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_ISVERIFIED);
    }

    public String getId() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_ID);
    }

    public String getName() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_NAME);
    }

    public String getAvatar() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_AVATAR);
    }

    public String getEmail() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_EMAIL);
    }

    public boolean emailConfirmed() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_EMAIL_CONFIRMED);
    }

    public String getType() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_TYPE);
    }

    /**
     * The constant is on the left of each comparison, so a missing (null) type gives false. Only
     * the exact, case-sensitive values "GUEST" and "GUEST_HAS_ORDER" count as a guest.
     */
    public boolean isGuestUser() {
        String type = getType();
        return ("GUEST".equals(type)
                || "GUEST_HAS_ORDER".equals(type)
        );
    }

    public boolean isEWalletEnabled() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_EWALLET_ENABLED);
    }

    public boolean userHasDeliveredOrders() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_USER_HAS_DELIVERED_ORDERS);
    }

    public boolean userHasDeliveredAppOrders() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_USER_HAS_DELIVERED_APP_ORDERS);
    }
    public boolean hasAddress() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_HAS_ADDRESS);
    }

    public String getTaxId() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_TAX_ID);
    }

    public String getBranchId() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_BRANCH_ID);
    }

    public String getStatus() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_STATUS);
    }

    public long getFirstPurchaseDate() {
        return dynamicDataStoreComponent.getLong(LoginDataStoreKeys.CUSTOMER_FIRST_PURCHASE_DATE);
    }

    public long getLastPurchaseDate() {
        return dynamicDataStoreComponent.getLong(LoginDataStoreKeys.CUSTOMER_LAST_PURCHASE_DATE);
    }

    public boolean isLiveUp() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_LIVE_UP);
    }

    public String getLiveUpStatus() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_LIVE_UP_STATUS);
    }

    public boolean enableNewsletter() {
        return dynamicDataStoreComponent.getBoolean(LoginDataStoreKeys.CUSTOMER_ENABLE_NEWSLETTER);
    }

    public String getGender() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_GENDER);
    }

    public String getMemberLevel() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_MEMBER_LEVEL);
    }

    /**
     * Null-safe because the constant is the receiver; it is true only when the stored level
     * exactly equals USER_MEMBER_LEVEL_LOYALTY.
     */
    public boolean isLoyaltyMember() {
        return LoginDataStoreKeys.USER_MEMBER_LEVEL_LOYALTY.equals(getMemberLevel());
    }

    public int getOrdersCount() {
        return dynamicDataStoreComponent.getInt(LoginDataStoreKeys.CUSTOMER_ORDER_COUNT);
    }

    public String getPhone() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_PHONE);
    }

    public String getPhonePrefix() {
        return dynamicDataStoreComponent.getString(LoginDataStoreKeys.CUSTOMER_PHONE_PREFIX);
    }
    /**
     * Removes the session id and refresh token first, then each customer key. Each remove also
     * drops that key's in-memory cache entry in LazSecurityComponent, so later reads, including
     * isLoggedIn(), go back to the underlying store.
     */
    public void clean(){
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.SESSION_ID_KEY);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.REFRESH_TOKEN_KEY);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_AVATAR);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_NAME);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_EMAIL);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_ID);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_EWALLET_ENABLED);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_LIVE_UP);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_LIVE_UP_STATUS);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_MEMBER_LEVEL);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_TYPE);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_HAS_ADDRESS);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_TAX_ID);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_BRANCH_ID);
        dynamicDataStoreComponent.removeString(LoginDataStoreKeys.CUSTOMER_BIRTHDAY);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_GENDER);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_PHONE);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_PHONE_PREFIX);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_ENABLE_NEWSLETTER);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_EMAIL_CONFIRMED);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_ISVERIFIED);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_STATUS);

        // The purchase dates, order count and delivered-order flags are removed with the long, int
        // and boolean variants that match the getters which read them.
        dynamicDataStoreComponent.removeLong(LoginDataStoreKeys.CUSTOMER_FIRST_PURCHASE_DATE);
        dynamicDataStoreComponent.removeLong(LoginDataStoreKeys.CUSTOMER_LAST_PURCHASE_DATE);
        dynamicDataStoreComponent.removeInt(LoginDataStoreKeys.CUSTOMER_ORDER_COUNT);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_USER_HAS_DELIVERED_APP_ORDERS);
        dynamicDataStoreComponent.removeBoolean(LoginDataStoreKeys.CUSTOMER_USER_HAS_DELIVERED_ORDERS);

    }
}
