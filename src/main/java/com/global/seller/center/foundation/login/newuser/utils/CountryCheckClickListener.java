/*
 * Click guard that forwards the click to the wrapped listener only once a current country is
 * stored; otherwise it opens the country picker instead.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.foundation.login.newuser.widget.LazCountrySelectView;

public class CountryCheckClickListener implements View.OnClickListener {

    public View.OnClickListener delegate;

    public LazCountrySelectView countrySelectView;

    public CountryCheckClickListener(LazCountrySelectView selectView,View.OnClickListener listener){
        this.delegate = listener;
        this.countrySelectView = selectView;
    }

    @Override
    public void onClick(View v) {
        // An empty or missing country swallows the click, so the user must tap again after
        // choosing.
        if(TextUtils.isEmpty(LoginAccountStore.getCurrentCountry())){
            countrySelectView.showCountryDialog();
        } else {
            delegate.onClick(v);
        }
    }
}
