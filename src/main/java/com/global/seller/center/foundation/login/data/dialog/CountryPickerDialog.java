/*
 * Wraps a CountrySelectDialog whose pick callback reads the listener field at pick time. The
 * listener can therefore be set or replaced by setup after construction. setup also marks which
 * countries are checked before handing the list to the dialog.
 */
package com.global.seller.center.foundation.login.data.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.global.seller.center.foundation.login.main.cl.OnLoginDismissListener;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.widget.CountrySelectDialog;

import java.util.List;

/**
 * The country list of the sign-in and registration forms: the country picked so far is checked,
 * and a pick goes to the listener's onChangeCountry.
 */
public class CountryPickerDialog {

    private final CountrySelectDialog dialog;

    private OnLoginDismissListener listener;

    public CountryPickerDialog(Activity activity) {
        // Picks made before setup gives a listener are dropped.
        dialog = new CountrySelectDialog(activity, item -> {
            if (listener != null) {
                listener.onChangeCountry(item);
            }
        });
    }

    public void setup(OnLoginDismissListener listener, List<LoginCountryItem> countries, String selectedCountry) {
        this.listener = listener;
        if (countries != null) {
            for (LoginCountryItem item : countries) {
                // Every item is rewritten, so earlier checks are cleared. The match ignores case
                // ("sg" checks "SG"), and a null or empty selection checks none.
                item.isChecked = !TextUtils.isEmpty(selectedCountry) && selectedCountry.equalsIgnoreCase(item.countryName);
            }
        }
        // A null list is passed on unchanged.
        dialog.setItems(countries);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
