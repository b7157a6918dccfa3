/*
 * Shared constants for the profile screens: a page route, modify-type keys, group ids and request
 * codes.
 */
package com.sc.lazada.me.model;

public class ProfileConstants {

    public static final String ACCOUNT_SETTING_ADVANCE = "mini://platformapi/startapp?_talrenor_appid=YOUR_TALRENOR_APP_ID&hideTitleBar=true&_main_process=true&enableKeepAlive=NO";

    public static final String MODIFY_TYPE_EMAIL = "modify_email";
    public static final String MODIFY_TYPE_PHONE = "modify_phone";
    public static final String MODIFY_TYPE_PASSWORD = "modify_password";
    public static final String MODIFY_TYPE_CONTACT_EMAIL = "modify_contact_email";
    public static final String MODIFY_TYPE_CONTACT_PHONE = "modify_contact_phone";

    /**
     * Group ids are Strings, the same type as UIBean.groupId.
     */
    public static final String GROUP_ID_SELLER_ACCOUNT = "1";
    public static final String GROUP_ID_BUSINESS_INFORMATION = "2";
    public static final String GROUP_ID_BANK_ACCOUNT = "5";

    /**
     * The request codes are distinct, so each activity result can be matched to the request that
     * started it.
     */
    public static final int REQ_CODE_TAKE_PHOTO = 1000;
    public static final int REQ_CODE_FROM_PHOTOS = 1001;
    public static final int REQ_CODE_VERIFY_PAGE = 1002;


}
