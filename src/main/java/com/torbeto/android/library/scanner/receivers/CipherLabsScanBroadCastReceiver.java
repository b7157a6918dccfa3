/*
 * Turns scanner broadcasts with the CipherLab pass-data action into TextHolder messages on the
 * KeyInputManager bus. The decoded text is posted from the main thread through a Handler, so bus
 * subscribers run on the UI thread.
 */
package com.torbeto.android.library.scanner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.input.KeyInputManager;

import app.message.holder.TextHolder;

public class CipherLabsScanBroadCastReceiver extends BroadcastReceiver {

    public final KeyInputManager scanManager;

    public CipherLabsScanBroadCastReceiver() {
        this.scanManager = KeyInputManager.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
            // A new main-looper Handler is created for each matching broadcast.
            Handler handler = new Handler(Looper.getMainLooper());

            // Posted even if the extra is absent, in which case the TextHolder carries null.
            final String data = intent.getStringExtra("Decoder_Data");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CipherLabsScanBroadCastReceiver.this.scanManager.getBus().post(new TextHolder(data));
                }
            });
        }
    }
}
