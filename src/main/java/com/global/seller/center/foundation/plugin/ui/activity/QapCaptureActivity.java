/*
 * Extends the journeyapps barcode CaptureActivity to run under the app's chosen locale and to add
 * a back button over the scanner view. attachBaseContext wraps the base context with
 * LocaleProvider's locale and then switches the Mtop country, and onCreate adds a 36dp back icon
 * to the top left of the scanner container, whose click finishes the activity.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CaptureActivity;

import lib.shared.app.base.foundation.plugin.R;
import locale.LocaleProvider;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import i18n.ContextLocaleWrapper;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class QapCaptureActivity extends CaptureActivity implements View.OnClickListener {

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrap must happen inside attachBaseContext, before any resources load, so strings and
        // layouts resolve in the app's locale instead of the system one.
        super.attachBaseContext(ContextLocaleWrapper.wrapContext(newBase, LocaleProvider.getLocale()));
        AppContextHolder.getInstance().switchMtopCountry();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentContainer = findViewById(R.id.zxing_barcode_scanner);
        // When the scanner container is not found, no back button is added and the scanner runs
        // unchanged.
        if (contentContainer != null) {
            //add back button
            ImageView backImg = new ImageView(this);
            backImg.setImageResource(R.drawable.ic_mxdc_return);
            backImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backImg.getLayoutParams();
            // A freshly created ImageView has no layout params yet, so a 36dp square is built
            // here.
            if (params == null) {
                params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(36), DisplayUtils.dpToPx(36));
            }
            // The icon sits at the top-left corner, inset 10dp from both edges.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = DisplayUtils.dpToPx(10);
            params.leftMargin = DisplayUtils.dpToPx(10);
            backImg.setLayoutParams(params);
            contentContainer.addView(backImg);
            backImg.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
