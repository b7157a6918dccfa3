// Stand-in for the messaging SDK (outside code that no registry serves): BlockRepository, the buyer blacklist kept on
// the messaging server. No such server is reachable here, so each request answers its listener with the gateway's
// no-network error.
package com.taobao.message.platform.mtop.blacklist;

import java.lang.reflect.Method;

public class BlockRepository implements IBlockRepository {
    public static final String ERROR_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";

    /** Calls the listener's onError(code, message, extra) (the app's result listener, which stand-ins can't name). */
    private static Object fail(Object listener) {
        if (listener == null) {
            return null;
        }
        for (Method m : listener.getClass().getMethods()) {
            if (m.getName().equals("onError") && m.getParameterCount() == 3) {
                try {
                    // The listener may be an anonymous class, whose methods reflection can't call unopened.
                    m.setAccessible(true);
                    m.invoke(listener, ERROR_NO_NETWORK, "no network", null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public Object queryBlockReasonList(String userId, Object listener) {
        return fail(listener);
    }

    @Override
    public Object addToBlackList(String idType, String id, String userType, String bizType, Object listener) {
        return fail(listener);
    }

    @Override
    public Object addToBlackList(String idType, String id, String userType, String bizType, String reason, String remark, java.util.List<String> imgs, Object listener) {
        return fail(listener);
    }

    @Override
    public Object deleteFromBlackList(String idType, String id, String userType, String bizType, Object listener) {
        return fail(listener);
    }

    @Override
    public Object queryBlockStatus(String blocker, String blocked, String blockerType, String blockedType, Object listener) {
        return fail(listener);
    }
}
