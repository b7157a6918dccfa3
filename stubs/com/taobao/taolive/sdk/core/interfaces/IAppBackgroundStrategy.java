// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): tells the live SDK when the app goes to and from the background.
package com.taobao.taolive.sdk.core.interfaces;

public interface IAppBackgroundStrategy {
    interface IAppBackgroundListener {
        void onAppInBackgroud();

        void onAppInForeground();
    }

    void setAppBackgroundListener(IAppBackgroundListener listener);
}
