package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * Joins a data provider: started when added, may change the nodes before they reach the screen, and
 * is told when the provider goes.
 */
public interface IDataProviderHook {
    void onStart();

    List<ContentNode> hookBeforePostToScreen(List<ContentNode> dataList, CallContext context);

    void onDestory();
}
