/*
 * Reports push message statistics by wrapping message ids in MessageStat entries tagged with the
 * app's package name. The list is sent through StatSender and its result is returned. The
 * data-message variant also copies type, global id, task id and extras from the DataMessage into
 * the entry.
 */
package push.stats;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

import pushstat.StatSender;

public class MessageStatReporter {
    public static boolean reportMessageStat(Context context, String messageID) {
        List<MessageStat> statList = new ArrayList<>();
        String appPackage = context.getPackageName();
        statList.add(new MessageStat(appPackage, messageID));
        return StatSender.send(context, statList);
    }

    public static boolean reportDataMessageStat(Context context, String messageID, DataMessage dataMessage) {
        List<MessageStat> statList = new ArrayList<>();
        String appPackage = context.getPackageName();
        // With no DataMessage the entry falls back to package and id only, as in
        // reportMessageStat.
        if (dataMessage == null) {
            statList.add(new MessageStat(appPackage, messageID));
        } else {
            statList.add(new MessageStat(
                    dataMessage.getMessageType(),
                    appPackage,
                    dataMessage.getGlobalId(),
                    dataMessage.getTaskID(),
                    messageID,
                    null,
                    dataMessage.getStatisticsExtra(),
                    dataMessage.getDataExtra()));
        }
        return StatSender.send(context, statList);
    }

    public static boolean reportMessageStats(Context context, List<String> messageIDs) {
        List<MessageStat> statList = new ArrayList<>();
        String appPackage = context.getPackageName();
        // A null or empty id list still calls send, with an empty list, so the result comes from
        // the sender.
        if (messageIDs == null || messageIDs.size() == 0) {
            return StatSender.send(context, statList);
        }
        // Duplicate ids each produce their own entry.
        for (String messageID : messageIDs) {
            statList.add(new MessageStat(appPackage, messageID));
        }
        return StatSender.send(context, statList);
    }

}
