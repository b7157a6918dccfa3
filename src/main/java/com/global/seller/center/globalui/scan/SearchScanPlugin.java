/*
 * Search tab plugin for the scan screen. It shows an empty placeholder page and sends each decoded
 * text as an in-process local broadcast. It then returns false, so the capture manager's normal
 * result handling continues. The activity set by attach supplies the localized title and the
 * broadcast context, and detach clears it.
 */
package com.global.seller.center.globalui.scan;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.shop.sellercenter.R;

public class SearchScanPlugin implements IScanContentPlugin {

    public ScanPluginActivity activity;

    @Override
    public String pluginName() {
        return "scan_search";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void attach(ScanPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        this.activity = null;
    }

    @Override
    public String getTitle() {
        if (this.activity != null) {
            return this.activity.getString(R.string.order_list_filter_button_search);
        }
        // Fallback title used while no activity is attached.
        return "Search";
    }

    @Override
    public View instantiateView(@NonNull ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public boolean interceptScanResult(BarcodeResult result) {
        sendScanResult(result.getText());
        return false;
    }

    public void sendScanResult(String text) {
        Intent i = new Intent("com.global.seller.center.SCAN_RESULT");
        // A null text still sends the broadcast, just without the "scan_result" extra.
        if (text != null) {
            i.putExtra("scan_result", text);
        }
        // After detach the activity is null, so no broadcast is sent.
        if (this.activity != null) {
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(i);
        }
    }
}
