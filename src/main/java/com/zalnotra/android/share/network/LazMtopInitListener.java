package com.zalnotra.android.share.network;

/**
 * Asked to set up the gateway when the share module needs it before the app has.
 */
public interface LazMtopInitListener {

    void forceInitMtop();
}
