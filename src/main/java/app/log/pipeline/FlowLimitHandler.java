/*
 * Attaches a flow-control result to records flagged bypass and forwards all records; records
 * without the flag pass through with no result set.
 */
package app.log.pipeline;

import app.log.result.ConfigEntry;
import app.log.upload.UploadManager;
import app.logsettings.LogRecord;

/**
 * 日志处理管道中流控处理的 handler
 *
 */
public final class FlowLimitHandler extends LogHandler {

    @Override
    public final void handle(LogRecord record) {
        if (!record.control.bypass) {
            forward(record);
            return;
        }

        com.efs.sdk.base.a.e.d_2 flowCtrl = com.efs.sdk.base.a.e.d_2.a();
        ConfigEntry result;
        // The check runs when checkLimit is off or the tag and sample key pass the test; otherwise
        // the result is a fresh ConfigEntry whose reason is "flow_limit".
        if (!record.control.checkLimit
                || com.efs.sdk.base.a.e.b_2.b().e(
                        record.protocolConfig.tag, record.getSampleKey())) {
            UploadManager.Holder.getInstance().flowControl.prepare();
            UploadManager.Holder.getInstance().flowControl.update();
            result = flowCtrl.b.a(record, false);
        } else {
            result = new ConfigEntry();
            result.reason = "flow_limit";
        }

        record.control.result = result;
        forward(record);
    }
}
