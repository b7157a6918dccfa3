// Stand-in for the BindingX animation SDK (outside code that no registry serves): the platform hooks
// it asks the app for, here the factory through which it follows scrolling views.
package com.alibaba.android.bindingx.core;

public class PlatformManager {
    /** Lets the SDK follow the scrolling of the view under an anchor. */
    public interface IScrollFactory {
        void addScrollListenerWith(String anchor, ScrollListener listener);

        void removeScrollListenerWith(String anchor, ScrollListener listener);
    }

    /** Hears a view's scrolling. */
    public interface ScrollListener {
        void onScrollStart();

        void onScrolled(float x, float y);

        void onScrollEnd(float x, float y);
    }
}
