/*
 * Extends the basic login callback with the further steps a login may need: second verification,
 * phone completion, password change and captcha check, plus a registration success report.
 */
package com.global.seller.center.foundation.login.model;

public interface CommonLoginCallback extends BaseLoginCallback {
    /**
     * Implementers must provide this form, since the three-value default does nothing.
     */
    void shouldSecondVerification(String account, String tokenType, String token, String redirectUrl);

    /** The earlier three-value form; the login answers call the one above. */
    default void shouldSecondVerification(String verifyUrl, String account, String token) {
    }

    void shouldCompletePhone(String account, String token, String countryId);

    void shouldModifyPassword(String account, String token);

    void onRegisterSuccess(String account, String password);

    void shouldNcAuth(String account, String loginId);
}
