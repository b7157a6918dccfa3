// Stand-in for the Security Guard SDK (outside code that no registry serves): IUnifiedSecurityComponent, with only what the app calls.
package com.alibaba.wireless.security.open.middletier;

import java.util.HashMap;
import java.util.Map;

public interface IUnifiedSecurityComponent {
    Map<String, String> getSecurityFactors(HashMap p0);
    void init(HashMap p0);
}
