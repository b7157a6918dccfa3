// Stand-in for the image strategy SDK (outside code that no registry serves): IImageStrategySupport, with only what the app calls.
package com.taobao.tao.image;

public interface IImageStrategySupport {
    boolean isNetworkSlow();
    boolean isSupportWebP();
    String getConfigString(String group, String key, String defaultValue);
}
