package com.global.seller.center.globalui.scan;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.BarcodeResult;

/**
 * One tab of the scan screen: its view, and what it does with a scanned code.
 */
public interface IScanContentPlugin {

    String pluginName();

    boolean isSupported();

    void attach(ScanPluginActivity activity);

    void detach();

    String getTitle();

    View instantiateView(@NonNull ViewGroup parent);

    /**
     * True when this plugin has taken the result.
     */
    boolean interceptScanResult(BarcodeResult result);
}
