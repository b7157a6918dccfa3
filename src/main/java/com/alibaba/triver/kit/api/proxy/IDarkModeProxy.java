/*
 * Checks whether dark mode is on for a context, turns auto dark on for dialogs or force dark off
 * for views, and maps colors.
 */
package com.alibaba.triver.kit.api.proxy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IDarkModeProxy extends Proxiable {
    boolean isDarkModeEnable(Context context);
    void enableAutoDark(Dialog dialog);
    void disableForceDark(View view);
    /**
     * Combines a system color and an app color into the color int to use.
     */
    @ColorInt
    int transformColor(int sysColor, @ColorInt int appColor);
}
