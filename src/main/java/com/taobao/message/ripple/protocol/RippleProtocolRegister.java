/*
 * registerRippleBodyHandler maps protocol types 1 and 2 to MessageBodyHandler and type 12 to
 * SessionBodyHandler in ProtocolTypeMapping, passing handler classes rather than instances.
 */
package com.taobao.message.ripple.protocol;

import com.taobao.message.kit.procotol.ProtocolTypeMapping;
import com.taobao.message.ripple.protocol.handler.MessageBodyHandler;
import com.taobao.message.ripple.protocol.handler.SessionBodyHandler;

public final class RippleProtocolRegister {
    public static void registerRippleBodyHandler() {
        ProtocolTypeMapping.registerProtocolBodyHandler(1,MessageBodyHandler.class);
        ProtocolTypeMapping.registerProtocolBodyHandler(2,MessageBodyHandler.class);
        ProtocolTypeMapping.registerProtocolBodyHandler(12,SessionBodyHandler.class);
    }
}
