// Stand-in for the messaging SDK (outside code that no registry serves): IShimmerLoadingView, with only what the app calls.
package com.taobao.message.opensdk.widget.shimmer;

public interface IShimmerLoadingView {
    void shimmering();
    void finishShimmering();
    void stopShimmering();
}
