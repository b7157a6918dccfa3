/*
 * Keeps an ordered list of handlers for each task type, each paired with an optional Config, and
 * builds the handler chain for one execution. setHandlerList replaces a type's whole list. builder
 * then filters it, dropping handlers marked only-first unless the execution is the first one.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.msgboxtree.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChainBuilder implements ChainConfigSupport{
    /**
     * Keyed by task type. Each list keeps the handler order given to setHandlerList.
     */
    private Map<Integer, List<Pair<TaskHandler, Config>>> mListMap;

    public ChainBuilder() {
        mListMap = new HashMap<>();
    }

    /**
     * Returns a new list on each call, and an empty one for a type that was never registered. A
     * handler is kept if it has no Config, if its Config is not only-first, or if fullExecuteInfo
     * reports the first execution. For example, handlers A (no config) and B (onlyFirst) give [A,
     * B] on the first run and [A] on later runs.
     */
    public List<TaskHandler> builder(int taskType, FullExecuteInfo fullExecuteInfo){
        List<TaskHandler> handlerList = new ArrayList<>();
        if (mListMap.get(taskType) == null){
            return handlerList;
        }
        for (Pair<TaskHandler, Config> pair : mListMap.get(taskType)){
            if (pair.second == null || !pair.second.isOnlyFirst() || fullExecuteInfo.isFirstFlag()){
                handlerList.add(pair.first);
            }
        }
        return handlerList;
    }

    @Override
    public final void setHandlerList(int taskType, Map<TaskHandler, Config> configMap, List<TaskHandler> taskHandlerList) {
        List<Pair<TaskHandler, Config>>  list = mListMap.get(taskType);
        if (list == null){
            list = new ArrayList<>();
            mListMap.put(taskType, list);
        }

        // Clearing the existing list makes each call a full replacement rather than an append.
        list.clear();
        for (TaskHandler taskHandler : taskHandlerList){
            // A null configMap, or a handler missing from it, gives a null Config, and builder
            // always includes such a handler.
            Config config = (configMap == null) ? null : configMap.get(taskHandler);
            list.add(new Pair<>(taskHandler, config));
        }
    }
}
