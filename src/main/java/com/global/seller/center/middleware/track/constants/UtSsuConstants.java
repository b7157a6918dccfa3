/*
 * Holds the string names sent with tracking calls: page names, most beginning with Page_, and
 * event and request names. The class has only static final String fields, so nothing changes at
 * run time. These are compile-time constants, so Java copies each value into the code that uses
 * it, and a changed value reaches callers only when they are recompiled. Many constants share a
 * value, so whoever receives the string cannot tell which constant produced it.
 */
package com.global.seller.center.middleware.track.constants;

import java.io.Serializable;

/**
 * Serializable adds nothing to send here, because every field is static and static fields are not
 * written into a serialized object.
 */
public class UtSsuConstants implements Serializable {
    /**
     * Holds the same string as PAGE_ADD_PROFILE, so the exposure event and the page share one
     * name.
     */
    public static final String EVENT_ADD_PROFILE_EXPOSE = "Page_addProfile";
    //添加资料
    public static final String PAGE_ADD_PROFILE = "Page_addProfile";
    /**
     * Event names like this one use capitalised words joined by underscores, unlike the camel-case
     * click and request names further down.
     */
    public static final String EVENT_ADD_ADDRESS_SUBMIT = "Add_Address_Submitted";
    public static final String PAGE_ADD_ADDRESS = "Page_addAddress";
    /**
     * Each *_EXPOSE constant here equals its PAGE_* partner, so either works for the page's
     * exposure, and a change to one must be copied to the other to keep them equal.
     */
    public static final String PAGE_ADD_ADDRESS_EXPOSE = "Page_addAddress";
    //创建账号
    public static final String PAGE_CREATE_ACCOUNT = "Page_createAccount";
    public static final String PAGE_CREATE_ACCOUNT_EXPOSE = "Page_createAccount";
    //主页面
    public static final String PAGE_HOME = "Page_homepage";
    public static final String PAGE_HOME_EXPOSE = "Page_homepage";

    public static final String PAGE_SSU = "Page_Ssu";
    //tools页面
    public static final String PAGE_TOOLS = "Page_tools";
    public static final String PAGE_TOOLS_EXPOSE = "Page_tools";
    //店铺基础信息
    public static final String PAGE_STORE_INFO = "Page_storeEdit";
    public static final String PAGE_STORE_INFO_EXPOSE = "Page_storeEdit";
    //店铺绩效
    public static final String PAGE_PERFORMANCE = "Page_storePerformance";
    public static final String PAGE_PERFORMANCE_EXPOSE = "Page_storePerformance";
    //d-mall页面
    public static final String PAGE_DM = "Page_verifyBrand";
    public static final String PAGE_DM_EXPOSE = "Page_verifyBrand";
    //id银行认证
    public static final String PAGE_ID_BANK_CHOOSE = "Page_selectSellerType";
    public static final String PAGE_ID_BANK_CHOOSE_EXPOSE = "Page_selectSellerType";
    public static final String PAGE_VERIFY_BANK = "Page_verifyBank";
    public static final String PAGE_VERIFY_BANK_EXPOSE = "Page_verifyBank";
    /**
     * Unlike the pairs above, PAGE_VERIFY_IDBANK and PAGE_VERIFY_ID_EXPOSE hold different strings,
     * so the ID exposure name is not this page name.
     */
    public static final String PAGE_VERIFY_IDBANK = "Page_verifyIdBank";
    public static final String PAGE_VERIFY_ID_EXPOSE = "Page_verifyId";

    public static final String PAGE_RESET_PWD = "Page_resetPassword";
    public static final String PAGE_RESET_PWD_EXPOSE = "Page_resetPassword";


    /**
     * The login, forgot-password, register and two OTP pages reappear below as event constants
     * with the same strings: EVENT_LOGIN_HOME_EXPOSE, EVENT_FORGET_INIT_EXPOSE,
     * EVENT_SIGN_UP_SHOW, EVENT_OTP_PAGE_SHOW and EVENT_SELECT_OTP_WAY_PAGE_EXPOSE.
     */
    public static final String PAGE_LOGIN = "Page_login";

    public static final String PAGE_FORGET_PWD = "Page_forgotPassword";

    public static final String PAGE_REGISTER = "Page_register";

    public static final String PAGE_OtpAuth = "Page_otpAuth";

    public static final String PAGE_OtpChoose = "Page_otpWay";

    public static final String PAGE_PWD_LOGIN = "Page_passwordLogin";
    public static final String PAGE_PWD_LOGIN_EXPOSE = "Page_passwordLogin";

    /**
     * The EVENT_ and REQUEST_ prefixes exist only in the field names; both kinds are plain
     * Strings, so nothing in the type stops one being passed where the other is expected.
     */
    public static final String EVENT_CREATE_ACCOUNT_SUCCESS = "createAccountSuccess";
    public static final String REQUEST_CREATE_ACCOUNT = "createAccount";

    public static final String PAGE_PROFILE = "Page_sellerAccount";
    public static final String PAGE_PROFILE_EXPOSE = "Page_sellerAccount";

    public static final String EVENT_CLICK_FORGET_PWD = "forgotPassword";
    public static final String EVENT_CLICK_LOGIN = "login";//解释为请求登录
    /**
     * EVENT_CLICK_LEARN_MORE and EVENT_LEARN_MORE_CLICK hold the same string, so tracking cannot
     * tell which one a caller used.
     */
    public static final String EVENT_CLICK_LEARN_MORE = "learnMore";
    public static final String EVENT_LEARN_MORE_CLICK = "learnMore";
    public static final String EVENT_CLICK_CREATE_ACCOUNT = "clickCreateAccount";//解释为请求创建账号


    public static final String EVENT_CLICK_LIVECHAT = "Livechat_Initiated ";
    //修改密码页
    public static final String REQUEST_RESET_PWD = "requestResetPassword";
    public static final String EVENT_RESET_PWD_SUCCESS = "requestResetPasswordSuccess";
    public static final String EVENT_OTP_CHECK_CLICK = "checkClick";
    public static final String EVENT_REQUEST_CHECK = "checkCode";
    public static final String EVENT_CLICK_RESET = "clickReset";
    public static final String EVENT_REQUEST_CHECK_PHONE_NUM = "checkPhoneNumber";
    public static final String EVENT_FORGET_INPUT_CONTINUE = "continue";
    //选择otp有效
    public static final String EVENT_SELECT_EMAIL_VERIFY_CLICK = "selectEmailOtpWay";
    public static final String EVENT_SELECT_PHONE_VERIFY_CLICK = "selectPhoneOtpWay";
    public static final String EVENT_REQUEST_VERIFY_WAY = "requestOtpWay";
    public static final String EVENT_REQUEST_CODE = "requestCode";

    /**
     * Same value as EVENT_CLICK_SUBMIT_DM below.
     */
    public static final String EVENT_CLICK_SUBMIT_ADDRESS = "clickSubmit";
    public static final String EVENT_EDIT_PHONE = "editPhoneNumber";
    public static final String EVENT_REQUEST_PHONE_NUM_EDIT = "phoneNumberEdit";
    public static final String EVENT_EDIT_PWD = "editPassword";
    public static final String EVENT_CLICK_REGISTER_OR_LOGIN = "clickRegister";
    //注册页
    public static final String EVENT_CLICK_TO_REGISTER = "register";
    public static final String EVENT_CLICK_TO_LOGIN = "passwordLogin";

    public static final String EVENT_CLICK_ENTRANCE = "clickEntrance";
    public static final String EVENT_CLICK_EMAIL = "clickEmail";
    public static final String EVENT_CLICK_PHONE_NAME = "clickPhoneNumber";
    public static final String EVENT_CLICK_TOOL = "clickTool";
    public static final String EVENT_CLICK_STORE_NAME = "clickStoreName";
    public static final String EVENT_CLICK_NOTICE = "notice";

    /**
     * Navigation, scan and home-list events; EVENT_CLICK_PUSH_REFRESH holds pullRefresh, so its
     * field name and its string differ.
     */
    public static final String EVENT_NEXT = "gotoNext";
    public static final String EVENT_LAST_STEP = "gotoLast";
    public static final String EVENT_CLICK_SCAN = "scan";
    public static final String EVENT_CLICK_STORE_NAME_EDIT = "nameEdit";
    public static final String EVENT_CLICK_ORDER_ITEM = "orderList";
    public static final String EVENT_CLICK_TODO_ITEM = "todoDetail";
    public static final String EVENT_CLICK_PERMORMANCE = "storePerformance";
    public static final String EVENT_CLICK_PRODUCT_ITEM = "productList";
    /**
     * The value starts with an upper-case letter, unlike the camel-case events around it.
     */
    public static final String EVENT_CLICK_ADD_PRODUCT = "AddProduct";
    public static final String EVENT_CLICK_PUSH_REFRESH = "pullRefresh";
    //进入登录页曝光
    public static final String EVENT_LOGIN_HOME_EXPOSE = "Page_login";

    //获取用户信息
    public static final String EVENT_GET_PROFILE = "getProfile";
    public static final String REQUEST_HOMEPAGE_WIDGET = "requestWidgetList";
    //d-mall页面
    public static final String REQUEST_GET_BRAND = "getBrandInfo";
    public static final String EVENT_DM_SUBMITTED = "Apply_DMall_Submitted ";
    /**
     * REQUEST_SUBMIT_DM, REQUEST_SUBMIT and REQUEST_SUBMIT_ADDRESS all hold doSubmit, so three
     * flows send one identical request name.
     */
    public static final String REQUEST_SUBMIT_DM = "doSubmit";
    /**
     * Same value as REQUEST_UPLOAD_IMAGE_VERIFY_ID.
     */
    public static final String REQUEST_UPLOAD_DM_IMAGE = "uploadImage";
    public static final String EVENT_CLICK_SUBMIT_DM = "clickSubmit";

    public static final String REQUEST_UPLOAD_IMAGE_VERIFY_ID = "uploadImage";

    public static final String EVENT_OTP_RESEND_CLICK = "resend";

    public static final String EVENT_OTP_PAGE_SHOW = "Page_otpAuth";

    //选择创店类型
    public static final String EVENT_CHOOSE_SELLER_TYPE = "choiceSellerType";
    public static final String REQUEST_SELLER_TYPE = "requestIDBankInfo";
    public static final String EVENT_GLOBAL_SELLER_CLICK = "Global_Seller_Clicked";


    public static final String REQUEST_GET_BANK_LIST = "bankList";

    //IDBank
    public static final String EVENT_SUBMIT_ID_BANK = "Verify_IDBank_Submitted";
    public static final String REQUEST_SUBMIT = "doSubmit";


    /**
     * Lower-case underscore names like this one form a third spelling style beside camel case and
     * capitalised underscores.
     */
    public static final String EVENT_SUBMIT_SUCCESS_ADDRESS = "add_address_success";
    public static final String REQUEST_SUBMIT_ADDRESS = "doSubmit";
    public static final String REQUEST_RESULT_ADDRESS = "requestAddressInfo";
    public static final String EVENT_DM_SUBMIT_SUCCESS = "dmSubmitSuccess";

    public static final String EVENT_SUBMIT_SUCCESS_IDBANK = "idbank_submit_success";
    public static final String EVENT_SELECT_OTP_WAY = "selectOtpWay";
    public static final String EVENT_SELECT_OTP_WAY_PAGE_EXPOSE = "Page_otpWay";
    public static final String EVENT_SIGN_UP_INIT = "Signup_Initiated";
    public static final String EVENT_SIGN_UP_SHOW = "Page_register";
    public static final String EVENT_REQUEST_EMAIL_EDIT = "emailEdit";
    public static final String EVENT_EDIT_EMAIL = "editEmail";
    public static final String EVENT_FORGET_INIT_EXPOSE = "Page_forgotPassword";
    public static final String EVENT_CLICK_STORE_EDIT = "storeEdit";
    public static final String EVENT_CLICK_STORE_SHARE = "shareStore";
    public static final String EVENT_CLICK_STORE_LINK = "storeLink";
    public static final String EVENT_CLICK_LOGO_EDIT = "editLogo";
    public static final String EVENT_STORE_NAME_EDIT = "storeNameEdit";
    /**
     * The digital-goods names: a click, a capitalised submitted event, and two requests.
     */
    public static final String EVENT_CLICK_DG_ITEM = "clickSubmitDigitalGoods";
    public static final String EVENT_DG_SUBMITTED = "Apply_DG_Submitted";
    public static final String EVENT_CLICK_SUBMIT_VERIFY_IDBANK = "clickSumbit";
    public static final String REQUEST_SUBMIT_DG = "doSubmitDigitalGoods";
    public static final String REQUEST_DG_LIST = "requestDigitalGoodsInfo";
    /**
     * From here to the end the names are capitalised underscore events covering the QR scan,
     * packaging, group join, product submission, and ID and cheque uploads.
     */
    public static final String EVENT_QR_CODE_ID_BANK = "IDBank_QR_Code_Scanned";
    public static final String EVENT_CLICK_ORDER_PACKAGING = "Order_Packaging_Clicked";
    public static final String EVENT_CLICK_JOIN_FB = "Join_FB_Group_Clicked";
    public static final String EVENT_ADD_PRODUCT_FOR_QC = "Add_Product_Submitted";
    public static final String EVENT_UPLOAD_ID_FRONT = "Front_ID_Uploaded";
    public static final String EVENT_UPLOAD_ID_BACK = "Back_ID_Uploaded";
    public static final String EVENT_UPLOAD_CHEQUE = "Bank_Cheque_Uploaded";
}
