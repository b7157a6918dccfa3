/*
 * Hosts a barcode scanning screen. onCreate inflates the scanner layout and hands the barcode view
 * to a ScanCaptureManager configured from the launching intent, then starts decoding. It also
 * overlays a 36dp close image in the top-left corner that finishes the activity when tapped.
 * Lifecycle callbacks, saved state and permission results are forwarded to the manager, and key
 * presses reach the barcode view before the activity's default handling.
 */
package com.global.seller.center.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.context.AppContext2;
import app.media.ScanCaptureManager;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.shop.sellercenter.R;

import i18n.ContextLocaleWrapper;

import locale.LocaleProvider;

/**
 * Barcode scanning screen with a close button in the top-left corner.
 */
public class ImageCaptureActivity extends Activity implements View.OnClickListener {

    public ScanCaptureManager capture;
    public DecoratedBarcodeView barcodeView;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the locale from LocaleProvider before super attaches
        // it, so resources resolved by this activity use that locale; switchMtopCountry on the app
        // interface is then called.
        super.attachBaseContext(ContextLocaleWrapper.wrapContext(newBase, LocaleProvider.getLocale()));
        AppContext2.getAppInterface().switchMtopCountry();
    }

    /**
     * Override to use a different layout.
     *
     * @return the DecoratedBarcodeView
     */
    public DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.zxing_capture);
        return (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeContent must run before the manager is built, because the manager is
        // constructed around the returned view; an override can swap the layout but must still
        // return a DecoratedBarcodeView.
        barcodeView = initializeContent();
        capture = new ScanCaptureManager(this, barcodeView);
        // The intent and any saved state are applied before decode() starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // The close button is added as a child of the scanner view itself, so it is drawn over the
        // preview; if the id is not found, the screen has no close button.
        ViewGroup content = findViewById(R.id.zxing_barcode_scanner);
        if (content != null) {
            ImageView closeView = new ImageView(this);
            closeView.setImageResource(2131231858);
            closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)closeView.getLayoutParams();
            // A freshly created ImageView has no layout params yet, so this branch creates the
            // 36x36 dp params in practice.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPxInt(36), DisplayUtils.dpToPxInt(36));
            }
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.topMargin = DisplayUtils.dpToPxInt(10);
            layoutParams.leftMargin = DisplayUtils.dpToPxInt(10);
            closeView.setLayoutParams(layoutParams);
            content.addView(closeView);
            closeView.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the barcode view handles the key, the activity's default key handling is skipped.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the manager; super is not called.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

}
