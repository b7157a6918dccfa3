/*
 * Declares a field view that shows or clears a label and exposes its input and resources.
 */
package com.global.seller.center.foundation.login.view;

import android.content.res.Resources;

public interface ILazFieldView {
    void showLabel(String contents);

    void cleanLabel();

    String getInputContent();

    Resources getResource();
}
