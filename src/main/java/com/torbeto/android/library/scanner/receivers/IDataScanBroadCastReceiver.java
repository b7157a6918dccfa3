/*
 * Forwards the "value" string from each received broadcast to the KeyInputManager bus as a
 * TextHolder, posting it through a main-looper Handler. Subscribers therefore receive scans on the
 * UI thread.
 */
package com.torbeto.android.library.scanner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.input.KeyInputManager;

import app.message.holder.TextHolder;

public class IDataScanBroadCastReceiver extends BroadcastReceiver {

    /**
     * Created once per receiver and reused for every broadcast.
     */
    public final Handler handler;
    public final KeyInputManager scanManager;

    public IDataScanBroadCastReceiver() {
        this.handler = new Handler(Looper.getMainLooper());
        this.scanManager = KeyInputManager.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action check is made, so every broadcast delivered here is forwarded, with null when
        // "value" is missing.
        final String data = intent.getStringExtra("value");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                IDataScanBroadCastReceiver.this.scanManager.getBus().post(new TextHolder(data));
            }
        });
    }
}
