/*
 * Feeds a batch of synced messages into the identifier's TreeEngine as event task 10001 on the IM
 * node, then republishes what the tree returns as a new-message event. The engine is given a
 * MessageSyncScheduler, and the posting itself is handed to Coordinator's background executor.
 * Errors and completion from the engine are ignored, so only non-empty results produce an event.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * 新消息来了，需要把事件往外抛
 *
 */

public class NewMessageArriveFromSyncHandler {


    private String mIdentifier;
    /**
     * Source event, possibly null; when present, its arg1 to arg3 are copied onto the event posted
     * after the tree returns.
     */
    private Event event;

    public NewMessageArriveFromSyncHandler(String identifier, Event event) {
        mIdentifier = identifier;
        this.event = event;
    }

    public void handle(List<MessageModel> messageModts){
        CallContext call = CallContext.obtain(mIdentifier);
        EventNodeData eventNodeData = new EventNodeData();
        eventNodeData.setType(2);
        eventNodeData.setContentList(messageModts);
        Task task = Task.obtain(10001, NodeConstant.IM_NODE_CODE,eventNodeData);
        com.taobao.message.kit.core.Module.getInstance()
                .get(TreeEngine.class,mIdentifier)
                .execute(task,new TaskObserver<List<ContentNode>>(){
            @Override
            public void onData(List<ContentNode> result, DataInfo info) {
                // A null or empty result posts nothing.
                if(result != null && !result.isEmpty()){

                    Coordinator.doBackGroundTask(new BaseMsgRunnable() {
                        @Override
                        public void execute() {
                            // Reuses the type and name that MessageDataSourceEventListener
                            // accepts, but the content is now the tree's ContentNode list rather
                            // than MessageModels.
                            Event event = Event.obtain(EventType.MessageChangedTypeNew.name(),
                                    "newMessageFromSync",result);
                            if(NewMessageArriveFromSyncHandler.this.event != null){
                                event.arg1 = NewMessageArriveFromSyncHandler.this.event.arg1;
                                event.arg2 = NewMessageArriveFromSyncHandler.this.event.arg2;
                                event.arg3 = NewMessageArriveFromSyncHandler.this.event.arg3;
                            }

                            // This lookup serves only the log line; the post below looks the
                            // channel up again.
                            EventChannelSupport support = com.taobao.message.kit.core.Module.getInstance()
                                    .get(EventChannelSupport.class, mIdentifier);
                            if(support != null){
                                MessageLog.d("EventChannelSupport",
                                        "NewMessageArriveFromSyncHandler-EventChannelSupport hashCode: "
                                        + support.hashCode() + "mIdentifier: " + mIdentifier);
                            }

                            com.taobao.message.kit.core.Module.getInstance()
                                    .get(EventChannelSupport.class, mIdentifier)
                                    .postEvent(event);
                        }
                    });
                }
            }

            @Override
            public void onError(String code, String info, Object object) {

            }

            @Override
            public void onCompleted() {

            }
        },new MessageSyncScheduler(),call);

    }
}
