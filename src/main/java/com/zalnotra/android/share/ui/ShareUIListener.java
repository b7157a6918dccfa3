package com.zalnotra.android.share.ui;

import com.zalnotra.android.share.platform.ISharePlatform;

/**
 * What the share panel reports back.
 */
public interface ShareUIListener {

    void onPlatformSelected(ISharePlatform platform);

    void onUiCancel(boolean byUser);
}
