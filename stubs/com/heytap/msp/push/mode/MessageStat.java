// Stand-in for a phone maker's push SDK (no registry serves it): a message's statistics record.
package com.heytap.msp.push.mode;

/**
 * The values are only stored; this stub has no getters to read them back.
 */
public class MessageStat {
    private int type;
    private String appPackage;
    private String globalId;
    private String taskID;
    private String messageId;
    private String property;
    private String statisticsExtra;
    private String dataExtra;

    public MessageStat(String appPackage, String messageId) {
        this.appPackage = appPackage;
        this.messageId = messageId;
    }

    public MessageStat(int type, String appPackage, String globalId, String taskID, String messageId,
            String property, String statisticsExtra, String dataExtra) {
        this.type = type;
        this.appPackage = appPackage;
        this.globalId = globalId;
        this.taskID = taskID;
        this.messageId = messageId;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
