/*
 * Contract for an input field that can show or clear a label message and return its current input
 * text and its resources.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.res.Resources;

public interface ILazFieldView {
    void showLabel(String labelText);

    void cleanLabel();

    String getInputContent();

    Resources getResource();
}
