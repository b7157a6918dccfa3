// Stand-in for the messaging SDK (outside code that no registry serves): SessionCodeConverter, with only what the app calls.
package com.taobao.message.common.code;

public class SessionCodeConverter {
    public static java.lang.String getSessionId(Object p0) { return null; }
}
