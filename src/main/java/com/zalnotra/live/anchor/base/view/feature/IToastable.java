/*
 * Lets a view show a toast from plain text or a string resource id.
 */
package com.zalnotra.live.anchor.base.view.feature;

import androidx.annotation.StringRes;

public interface IToastable {
    void onToast(String message);

    void onToast(@StringRes int message);
}
