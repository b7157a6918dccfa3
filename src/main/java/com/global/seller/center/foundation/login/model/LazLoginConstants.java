/*
 * Password rule patterns and the two account-check result values, shared as constants.
 */
package com.global.seller.center.foundation.login.model;

public class LazLoginConstants {

    /**
     * Each class pattern matches one or more such characters in a row; a whole-string match would
     * need the password to consist only of them.
     */
    public static final String PASSWORD_AT_LEAST_ONE_UPPER_LATTER = "[A-Z]+";
    public static final String PASSWORD_AT_LEAST_ONE_LETTER = "[A-Za-z]+";
    public static final String PASSWORD_AT_LEAST_ONE_NUMBER = "[0-9]+";
    public static final String PASSWORD_AT_LEAST_ONE_SYMBOL = "[!@#&()\u2013[{}]:;',?/*~$^+=<>]+";
    /**
     * The dot skips line terminators, so this needs at least eight other characters.
     */
    public static final String PASSWORD_AT_LEAST_8_CHAR = ".{8,}";
    public static final String CHECK_EXISTED = "EXISTED";
    public static final String CHECK_NOT_EXISTED = "NOT_EXISTED";

    public static final String EXTRA_ADD_NEW_ACCOUNT = "add_new_account";
}
