/*
 * Declares an empty class with no fields or methods.
 */
package com.global.seller.center.foundation.login.newuser.utils;

public class LoginUtilsStub {
}
