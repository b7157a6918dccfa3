/*
 * Background startup job that initializes the message SDK and then starts the smart heartbeat
 * sync, timing the work in debug logs. Heartbeat startup reads a remote config group: when the
 * group is absent the sync task starts anyway, and when it is present the task starts only if its
 * "open" value parses as true.
 */
package app.startup;

import com.global.seller.center.business.message.app.MessageSDKNew;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.sc.lazada.app.job.InitJob;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import account.AccountProvider;
import com.global.seller.center.middleware.log.LogHelper;

public class HeartbeatInitJob extends InitJob.BackgroundJob {
    @Override
    public void run() {
        long curTime = System.currentTimeMillis();
        LogHelper.debug("MainJob", "run: job- message initData.");
        // Both calls share one try, so a failure in SDK init also skips startSmartHeartbeat; the
        // end-time log still runs.
        try {
            MessageSDKNew.initMessageSdk();
            startSmartHeartbeat();
        } catch (Exception e) {
            LogHelper.info("MainJob", "run: job- message initData failed");
            LogHelper.error("MainJob", e);
        }

        LogHelper.debug("MainJob", "run: job- message initData end " + (System.currentTimeMillis() - curTime));
    }

    public static void startSmartHeartbeat() {
        try {
            Map<String, String> config = OrangeConfig.getInstance().getConfigs("message_smart_heartbeat_config");
            if (config != null) {
                // Boolean.parseBoolean returns true only for "true", ignoring case, so a missing
                // "open" value counts as closed.
                boolean smartHeartbeat_isOpen = Boolean.parseBoolean(config.get("open"));
                LogHelper.debug(LZDLogBase.Module.MESSAGES, "MainJob", "MessageSmartHeartBeat is open=" + String.valueOf(smartHeartbeat_isOpen));
                if (smartHeartbeat_isOpen) {
                    MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().startSyncTask(AccountProvider.getIdentifier());
                }
            } else {
                LogHelper.debug(LZDLogBase.Module.MESSAGES, "MainJob", "MessageSmartHeartBeat configs == null");
                MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().startSyncTask(AccountProvider.getIdentifier());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
