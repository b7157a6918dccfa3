/*
 * Collects the string keys under which login and customer values are saved in
 * LazSecurityComponent, plus one expected member-level value. LazAccountProvider reads and removes
 * values by these names.
 */
package com.zalnotra.android.provider.login;

public class LoginDataStoreKeys {
    //login
    public static final String SESSION_ID_KEY = "sessionId";
    /**
     * Paired with SESSION_ID_KEY: isLoggedIn() needs both keys to hold non-empty values.
     */
    public static final String REFRESH_TOKEN_KEY = "refreshToken";

    //customer
    public static final String CUSTOMER_AVATAR = "customer_avatar";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_EMAIL = "customer_email";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_EWALLET_ENABLED = "customer_ewallet_enabled";
    public static final String CUSTOMER_LIVE_UP = "customer_live_up";
    public static final String CUSTOMER_LIVE_UP_STATUS = "customer_live_up_status";
    public static final String CUSTOMER_MEMBER_LEVEL = "customer_member_level";
    public static final String CUSTOMER_TYPE = "customer_type";
    public static final String CUSTOMER_HAS_ADDRESS = "customer_has_address";
    public static final String CUSTOMER_TAX_ID = "customer_tax_id";
    public static final String CUSTOMER_BRANCH_ID = "customer_branch_id";
    public static final String CUSTOMER_BIRTHDAY = "customer_birthday";
    public static final String CUSTOMER_GENDER = "customer_gender";
    public static final String CUSTOMER_PHONE = "customer_phone";
    public static final String CUSTOMER_PHONE_PREFIX = "customer_phone_prefix";
    /**
     * Some keys mix camelCase into the snake-case pattern. The store matches the exact string, so
     * changing any value hides data saved under the old one.
     */
    public static final String CUSTOMER_ENABLE_NEWSLETTER = "customer_enableNewsletter";
    public static final String CUSTOMER_EMAIL_CONFIRMED = "customer_emailConfirmed";
    public static final String CUSTOMER_ISVERIFIED = "customer_isVerified";
    public static final String CUSTOMER_STATUS = "customer_status";

    /**
     * These two dates are read as longs, and the order count below is read as an int.
     */
    public static final String CUSTOMER_FIRST_PURCHASE_DATE = "customer_first_purchase_date";
    public static final String CUSTOMER_LAST_PURCHASE_DATE = "customer_last_purchase_date";
    public static final String CUSTOMER_ORDER_COUNT = "customer_order_count";
    public static final String CUSTOMER_USER_HAS_DELIVERED_APP_ORDERS = "customer_user_has_delivered_app_orders";
    public static final String CUSTOMER_USER_HAS_DELIVERED_ORDERS = "customer_user_has_delivered_orders";

    /**
     * Not a store key but the value that isLoyaltyMember() compares with CUSTOMER_MEMBER_LEVEL.
     */
    public static final String USER_MEMBER_LEVEL_LOYALTY = "LOYALTY_MEMBER";

}
