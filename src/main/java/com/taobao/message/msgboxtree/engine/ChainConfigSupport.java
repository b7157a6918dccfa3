/*
 * Declares how a handler chain and each handler's Config are registered for one task type.
 */
package com.taobao.message.msgboxtree.engine;

import java.util.List;
import java.util.Map;

public interface ChainConfigSupport {
    void setHandlerList(int taskType, Map<TaskHandler, Config> configMap, List<TaskHandler> taskHandlerList);
}
