// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): what the app does when the floating video window is tapped.
package com.taobao.taolive.sdk.core.interfaces;

import android.view.View;

public interface ISmallWindowStrategy {
    void onSmallWindowClick(View view, String playUrl, String pageName);
}
