// Stand-in for a Taobao client utility SDK (outside code that no registry serves): IImageStrategySupport, with only what the app calls.
package com.taobao.tao.image;

public interface IImageStrategySupport {
    boolean isNetworkSlow();
    boolean isSupportWebP();
    String getConfigString(String group, String key, String defaultValue);
}
