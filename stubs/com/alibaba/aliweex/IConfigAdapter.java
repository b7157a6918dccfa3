// Stand-in for the AliWeex engine SDK (outside code that no registry serves): IConfigAdapter, with only what the app calls.
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
    Map<String, String> getConfigs(String group);
}
