// Stand-in for the messaging SDK (outside code that no registry serves): EventType, the types of the data
// channels' events, compared by name().
package com.taobao.message.common.inter.service.type;

public class EventType {
    public static class NodeChangedTypeUpdate {
        public static java.lang.String name() { return null; }
    }
    public static class MessageChangedTypeUpdate {
        public static java.lang.String name() { return null; }
    }
    public static class MessageChangedTypeNew {
        public static java.lang.String name() { return null; }
    }
    public static class MessageChangedTypeDelete {
        public static java.lang.String name() { return null; }
    }
    public static class MessageChangedTypeRecall {
        public static java.lang.String name() { return null; }
    }
    public static class SessionChangedTypeUpdate {
        public static java.lang.String name() { return null; }
    }
    public static class ExternalMessageChangedTypeUpdate {
        public static java.lang.String name() { return null; }
    }
    public static class DataInitEventType {
        public static java.lang.String name() { return null; }
    }
    public static class SessionBatchUpdate {
        public static Object name() { return null; }
    }
    public static class MessageChangedTypeNewOnlyCode {
        public static Object name() { return null; }
    }
    public static class NotificationEventType {
        public static Object name() { return null; }
    }
public enum EventType {
    MessageChangedTypeNew, MessageChangedTypeNewOnlyCode, MessageChangedTypeUpdate, MessageChangedTypeDelete,
    MessageChangedTypeRecall, ExternalMessageChangedTypeUpdate, SessionChangedTypeUpdate, SessionBatchUpdate,
    NodeChangedTypeUpdate, DataInitEventType, NotificationEventType
}
