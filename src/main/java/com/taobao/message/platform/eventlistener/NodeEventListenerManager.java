/*
 * Keeps a list of node-code, mode and listener registrations and delivers each posted event to the
 * registrations that match the node. Every operation locks on the instance.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;
import java.util.List;

public final class NodeEventListenerManager implements NodeEventChannelSupport{

    private List<EventListenerInfo> mEventListenerInfoList = new ArrayList<EventListenerInfo>();
    private Tree mTree;

    public NodeEventListenerManager(Tree tree){
        this.mTree = tree;
    }

    @Override
    public void addEventListener(Code nodeCode,int mode, EventListener eventListener) {
        synchronized (this){
            EventListenerInfo info = new EventListenerInfo(nodeCode,mode,eventListener);
            // Duplicates are not checked, so a listener added twice gets each event twice and
            // needs two removals.
            mEventListenerInfoList.add(info);
        }
    }

    @Override
    public void postEvent(Code nodeCode, Event event) {
        synchronized (this){
            for (EventListenerInfo eventListenerInfo : mEventListenerInfoList){
                // Only registrations with mode 2 receive events; registrations with other modes
                // are stored but not delivered to here.
                if(eventListenerInfo.mode == 2
                        && eventListenerInfo.nodeCode.equals(nodeCode)){
                    // Listeners run under the lock while the live list is being iterated, so
                    // adding or removing a registration from inside a callback makes this loop
                    // throw ConcurrentModificationException.
                    eventListenerInfo.eventListener.onEvent(event);
                }
            }
        }
    }

    @Override
    public void removeEventListener(Code nodecode,EventListener eventListener) {
        synchronized (this){
            for (int i=0;i<mEventListenerInfoList.size();i++){
                EventListenerInfo eventListenerInfo = (EventListenerInfo)mEventListenerInfoList.get(i);
                // The listener is matched by identity and the code by equals, and only the first
                // match is removed.
                if(eventListenerInfo.eventListener == eventListener
                        && eventListenerInfo.nodeCode.equals(nodecode)){
                    mEventListenerInfoList.remove(i);
                    break;
                }
            }
        }
    }

    public static class EventListenerInfo{
        public Code nodeCode;
        public EventListener eventListener;
        public int mode;
        public EventListenerInfo(Code nodeCode,int mode,EventListener eventListener){
            this.nodeCode = nodeCode;
            this.mode = mode;
            this.eventListener = eventListener;
        }
    }
}
