package com.global.seller.center.container.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.global.seller.center.container.h5.H5Activity;

/**
 * A JS bridge plugin of the app's H5 container: it reaches the container screen it runs in.
 */
public abstract class WVContainerApiPlugin extends WVApiPlugin {

    public Context getContext() {
        return mContext;
    }

    /**
     * Whether the page runs in the app's H5 container screen.
     */
    public boolean isWVContainer() {
        return mContext instanceof H5Activity;
    }

    /**
     * The container screen, or null when the page runs elsewhere.
     */
    public H5Activity getActivity() {
        return isWVContainer() ? (H5Activity) mContext : null;
    }
}
