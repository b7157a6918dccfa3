// Stand-in for the messaging SDK (outside code that no registry serves): Code, with only what the app calls.
package com.taobao.message.common.code;

public class Code {
    public String getId() { return null; }
    public java.lang.String getClientId() { return null; }

    public Code(String p0) { }
    public Code(Object p0, String p1) { }

    public void putSerializable(java.io.Serializable p0) { }
}
