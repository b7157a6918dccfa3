/*
 * Splits each NodeChangedTypeUpdate event into one event per ContentNode and posts each to the
 * NodeEventChannelSupport for the identifier given at construction, keyed by that node's code.
 * Events of any other type are ignored.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.platform.eventlistener.NodeEventChannelSupport;

import java.util.ArrayList;
import java.util.List;

public class NodeChangedTypeUpdateForward implements EventListener {

    private String mIdentifier;
    public NodeChangedTypeUpdateForward(String identifier){
        mIdentifier = identifier;
    }
    @Override
    public void onEvent(Event<?> event) {
        if(EventType.NodeChangedTypeUpdate.name().equals(event.type)){
            // Content must be a non-null list of ContentNode. A null list makes the loop throw.
            List<ContentNode> contentNodes = (List<ContentNode>) event.content;

            // forward each node as its own event, keyed by the node's code
            for(ContentNode node: contentNodes){
                List<Node> list = new ArrayList<>();
                list.add(node);
                // Each clone keeps the original's type and name but gets a fresh one-element list.
                // A list of three nodes therefore produces three posts, each carrying only its own
                // node.
                Event innerEvent = event.clone();
                innerEvent.content = list;

                ((NodeEventChannelSupport) Module.getInstance().
                        get(NodeEventChannelSupport.class,mIdentifier))
                        .postEvent(node.getNodeCode(),innerEvent);

            }

        }
    }
}
