// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): a call to the member server.
package com.ali.user.open.core.model;

import java.util.HashMap;
import java.util.Map;

public class RpcRequest {
    public String target;
    public String version;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public Map<String, Object> params = new HashMap<>();
}
