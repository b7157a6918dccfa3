/*
 * Declares no constants or methods; the class body is empty.
 */
package com.zalnotra.android.provider.login;

public class LoginIntentActionKeys {
}
