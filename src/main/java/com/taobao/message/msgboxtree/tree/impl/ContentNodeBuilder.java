/*
 * Converts a list of message models into a list of content nodes, which relies on each
 * MessageModel being usable as a ContentNode. Null entries are dropped.
 */
package com.taobao.message.msgboxtree.tree.impl;

import androidx.annotation.Nullable;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class ContentNodeBuilder {

    public static List<ContentNode> assembleMessageList(@Nullable List<MessageModel> messages){
        // A null input gives null rather than an empty list. An empty input gives a new empty
        // list.
        if(messages == null){
            return null;
        }
        List<ContentNode> contentNodeList = new ArrayList<>();
        for(MessageModel message : messages){
            if(message != null){
                contentNodeList.add(message);
            }
        }
        return contentNodeList;
    }

}
