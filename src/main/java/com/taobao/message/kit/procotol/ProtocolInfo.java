package com.taobao.message.kit.procotol;

/**
 * A protocol packet: its header (the type picks the body handler), the raw body, and the entity the
 * handler made of it.
 */
public class ProtocolInfo {
    public HeadInfo header;
    public String body;
    public Object bodyEntity;

    public static class HeadInfo {
        public int type;
    }
}
