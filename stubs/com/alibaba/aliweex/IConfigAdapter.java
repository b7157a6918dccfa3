// Stand-in for the AliWeex engine SDK (outside code that no registry serves): the app's configuration source for the engine.
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
    Map<String, String> getConfigs(String group);
}
