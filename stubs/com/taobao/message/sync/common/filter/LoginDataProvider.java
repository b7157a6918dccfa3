// Stand-in for the messaging SDK (outside code that no registry serves): LoginDataProvider, with only what the app calls.
package com.taobao.message.sync.common.filter;

public interface LoginDataProvider {
    int getAccountType();
    int getNamespace();
    String getUserId();
    default boolean isTaskSupportMerge() { return false; }
}
