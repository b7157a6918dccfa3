/*
 * Holds the page names and spm codes that the login, forgotten-password and registration screens
 * pass to tracking.
 */
package shared.seller.app.core.foundation.login;

/**
 * Tracking names (spm) of the login and register pages.
 */
public final class PageNames {

    /**
     * The dotted values add a spot after the page name. The two register codes use a page prefix
     * that no constant here names.
     */
    public static final String LOGIN_PAGE = "page_login";
    public static final String LOGIN_SPM = "page_login.login";
    public static final String FORGOT_PASSWORD = "page_forgot_password";
    public static final String FORGOT_PASSWORD_PAGE = "page_forgot_password.forgot";
    public static final String REGISTER_MOBILE = "page_register_mobile";
    public static final String REGISTER_INFO = "page_register_info";
    public static final String REGISTER_SPM = "page_register_login_wel.register";
    public static final String REGISTER_LOGIN_SPM = "page_register_login_wel.login";

    private PageNames() {
    }
}
