/*
 * Immutable account and password pair; toString returns only the account, so the password is left
 * out of its text form.
 */
package com.global.seller.center.foundation.login.model;

import androidx.annotation.NonNull;

public class TestAccountItem {

    public final String account;

    public final String password;

    public TestAccountItem(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    @NonNull
    public String toString() {
        return account;
    }
}
