// Stand-in for the messaging SDK (outside code that no registry serves): SessionCodeConverter, the session
// id of a session code (null for a null code).
package com.taobao.message.common.code;

public class SessionCodeConverter {
    public static String getSessionId(Code code) { return code == null ? null : code.getId(); }
}
