// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): a user with the marks of their level.
package com.taobao.taolive.sdk.model.common;

import java.util.Map;

public class UserLevelAvatar {
    public String userid;
    public String nick;
    public Map<String, String> identify;
}
