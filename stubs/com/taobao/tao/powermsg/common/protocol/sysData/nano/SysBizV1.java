// Stand-in for the PowerMsg messaging SDK (outside code that no registry serves): SysBizV1, with only what the app calls.
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

public class SysBizV1 {
    public static class TopicStat {
        public long totalCount;
        public long favorNum;
        public long onlineCount;
    }
    public static class TopicUser {
        public static class UserInfo {
        public String userId;
    }
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.UserInfo[] users;
    }
}
