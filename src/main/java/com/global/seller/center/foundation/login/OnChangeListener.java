package com.global.seller.center.foundation.login;

/**
 * Told when an input of the register form changes.
 */
public interface OnChangeListener {
    void onChanged();
}
