/*
 * Wraps a CommonSelectDialog titled with the select-language string. Its pick callback reads the
 * listener field when a pick happens, so setListener may come after construction. setData rebuilds
 * the whole item list from the country's extra languages, marking the current one, and hands it to
 * the dialog.
 */
package com.global.seller.center.foundation.login.data.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.widget.dialog.CommonSelectDialog;
import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;

/**
 * The languages of one country; the one in use is checked, and a pick goes to the listener's
 * onChangeLanguage.
 */
public class LanguagePickerDialog {

    private final CommonSelectDialog dialog;

    private OnLoginDismissListener listener;

    public LanguagePickerDialog(Activity activity) {
        // Only the picked item's text is passed on; picks made while no listener is set are
        // dropped.
        dialog = new CommonSelectDialog(activity, activity.getString(ResourceIds.StringRes2.lazada_login_selectlanguage), item -> {
            if (listener != null) {
                listener.onChangeLanguage(item.text);
            }
        });
    }

    public void setListener(OnLoginDismissListener listener) {
        this.listener = listener;
    }

    public void setData(CountryItem country, String currentLanguage) {
        List<CommonSelectItem> items = new ArrayList<>();
        // A null country or a null language list leaves the list empty, so the dialog shows no
        // choices.
        if (country != null && country.extraLanguage != null) {
            for (String language : country.extraLanguage) {
                // The match is case-sensitive, unlike the country picker. A null current language
                // checks no language.
                items.add(new CommonSelectItem(language, TextUtils.equals(language, currentLanguage)));
            }
        }
        // Each call replaces the dialog's list with a fresh one.
        dialog.updateList(items);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
