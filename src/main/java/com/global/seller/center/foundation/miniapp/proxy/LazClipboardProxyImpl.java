/*
 * Lets the mini-app container write plain text to the system clipboard through the app-wide
 * context, using the legacy text ClipboardManager.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.text.ClipboardManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.RVClipboardProxy;

import app.context.AppContext2;

public class LazClipboardProxyImpl implements RVClipboardProxy {
    /**
     * The label is not used. Only the text is stored, and the callback always receives true once
     * setText returns.
     */
    @Override
    public void setText(@Nullable String label, @NonNull String text, @NonNull RVClipboardProxy.Callback<Boolean> callback) {
        ClipboardManager clipBoard = (ClipboardManager) AppContext2.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.setText(text);
        callback.onCompleted(true);
    }

    @Override
    public void getText(@Nullable String label, @NonNull Callback<String> callback) {

    }
}
