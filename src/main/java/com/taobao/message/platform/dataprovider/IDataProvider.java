package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * A provider of the nodes a list shows.
 */
public interface IDataProvider {
    List<ContentNode> getDataList();

    void notifyDataSetChanged(List<ContentNode> nodes);
}
