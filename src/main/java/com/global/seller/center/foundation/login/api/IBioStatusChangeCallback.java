/*
 * Callback whose success receives whether Bio is on after the change.
 */
package com.global.seller.center.foundation.login.api;

public interface IBioStatusChangeCallback {
    void success(boolean isOn);
}
