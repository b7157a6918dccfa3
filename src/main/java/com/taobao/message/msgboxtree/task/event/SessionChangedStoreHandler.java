/*
 * Writes change records for session nodes to a SessionRepository. transform and store are the
 * hooks this class fills in for BaseChangedListStoreHandler: transform picks at most one record
 * from a node change, and store saves a batch.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.operator.BaseChangedListStoreHandler;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.Collections;
import java.util.List;

public class SessionChangedStoreHandler extends BaseChangedListStoreHandler<EventNodeData<MessageModel>, NodeChangedData, ChangedRecoder>
                                        implements TaskHandler<EventNodeData<MessageModel>, NodeChangedData>{

    /**
     * Given at construction and used only by store.
     */
    private SessionRepository mSessionRepository;

    public SessionChangedStoreHandler(SessionRepository mSessionRepository){
        this.mSessionRepository = mSessionRepository;
    }

    @Override
    public void store(List<ChangedRecoder> data) {
        // Null or empty batches skip the repository entirely.
        if(data != null && !data.isEmpty()){
            mSessionRepository.update(data);
        }
    }

    @Override
    public List<ChangedRecoder> transform(NodeChangedData data, DataInfo dataInfo) {
        // Only a change whose content node reports isSessionNode yields a record; a null change, a
        // missing node or a non-session node returns null.
        if(data != null && data.getContentNode() != null && data.getContentNode().isSessionNode()){
            // Exactly one record per change, in a fixed-size list.
            return Collections.singletonList(data.getChangedRecoder());
        }
        return null;
    }
}
