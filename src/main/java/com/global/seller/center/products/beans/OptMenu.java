/*
 * Menu entry for MenuBottomDialog that pairs a display name with the operation id it stands for;
 * the colour lookup is passed to MenuColorHelper.
 */
package com.global.seller.center.products.beans;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.StringRes;

import com.global.seller.center.globalui.dialog.MenuBottomDialog;

import shared.core.base.support.ui.menu.MenuColorHelper;

public class OptMenu implements MenuBottomDialog.Menu {
    public final String name;
    public final String optId;

    /**
     * Resolves the label from the string resource once, at construction.
     */
    public OptMenu(Context context, @StringRes int name, String optId) {
        this(context.getString(name), optId);
    }

    public OptMenu(String name, String optId) {
        this.name = name;
        this.optId = optId;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public ColorStateList getColor() {
        return MenuColorHelper.colorOf(this);
    }
}
