/*
 * Checks the text of an ILazFieldView input with the account validators, then either shows the
 * message for the first failing rule on the view or clears the message when all rules pass. Each
 * validate method tests its rules in a fixed order and stops at the first failure, so only one
 * message shows at a time. isResponseValid reads a separate "isValid" flag from a server JSON
 * response.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import account.validator.DigitsValidator;
import account.validator.EmailValidator;
import account.validator.PasswordValidator;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.widget.ILazFieldView;
import com.shop.sellercenter.R;

public class FieldValidators {

    public static boolean validateEmailField(ILazFieldView view) {
        EmailValidator emailValidator = new EmailValidator(view.getInputContent());

        // Emptiness is tested before length and format, so a blank field gets the required-field
        // message rather than a format message.
        if (emailValidator.isEmpty()) {
            view.showLabel(view.getResource().getString(R.string.laz_member_login_field_require_error));
            return false;
        }

        if (!emailValidator.isLengthValid()) {
            view.showLabel(view.getResource().getString(R.string.laz_member_login_email_length_error));
            return false;
        }

        if (!emailValidator.isValid()) {
            view.showLabel(view.getResource().getString(R.string.laz_member_login_email_valid_error));
            return false;
        }

        view.cleanLabel();

        return true;
    }

    public static boolean validatePhoneField(ILazFieldView view) {
        DigitsValidator phoneValidator = new DigitsValidator(view.getInputContent());

        if (phoneValidator.isEmpty()) {
            view.showLabel(view.getResource().getString(R.string.laz_member_login_field_require_error));
            return false;
        }

        // Any non-empty content that DigitsValidator rejects shows the phone format message.
        if (!phoneValidator.isValid()) {
            view.showLabel(view.getResource().getString(R.string.laz_login_phoneinput_validatecheck));
            return false;
        }

        view.cleanLabel();

        return true;
    }


    public static boolean validatePasswordField(ILazFieldView view) {
        PasswordValidator passwordValidator = new PasswordValidator(view.getInputContent());

        // Password fields are only checked for being empty; no length or strength rule is applied
        // here.
        if (passwordValidator.isEmpty()) {
            String errorMessage = view.getResource().getString(R.string.laz_login_passwordlogin_passwordcheck);

            view.showLabel(errorMessage);

            return false;
        }

        view.cleanLabel();

        return true;
    }

    public static boolean isResponseValid(@NonNull JSONObject response) {
        // fastjson getString returns the value's string form, so both the string "true" and a JSON
        // boolean true pass; a missing key gives null, which TextUtils.equals treats as not equal.
        boolean isResponseValid = TextUtils.equals(response.getString("isValid"), "true");

        return isResponseValid;
    }
}
