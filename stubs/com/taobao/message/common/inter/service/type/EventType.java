// Stand-in for the messaging SDK (outside code that no registry serves): EventType, the types of the data
// channels' events, compared by name().
package com.taobao.message.common.inter.service.type;

public enum EventType {
    MessageChangedTypeNew, MessageChangedTypeNewOnlyCode, MessageChangedTypeUpdate, MessageChangedTypeDelete,
    MessageChangedTypeRecall, ExternalMessageChangedTypeUpdate, SessionChangedTypeUpdate, SessionBatchUpdate,
    NodeChangedTypeUpdate, DataInitEventType, NotificationEventType
}
