/*
 * Writes records to storage when allowed, otherwise reports a disk_limit event once. Records
 * flagged bypass skip writing and move on; records handled by the write branch are not forwarded,
 * so the chain ends here for them.
 */
package app.log.pipeline;

import app.log.config.ConfigManager2;
import app.log.global.GlobalConfig2;
import app.log.settings.LogSettings;
import app.log.settings.LogSwitch;
import app.log.upload.UploadManager;
import app.logsettings.LogRecord;

/**
 * 日志处理管道中写文件处理的 handler
 *
 */
public final class DiskLimitHandler extends LogHandler {

    @Override
    public final void handle(LogRecord record) {
        if (record.control.bypass) {
            forward(record);
            return;
        }

        LogSettings settings = LogSettings.Holder.getInstance();

        // Writing is allowed for the "wa" tag whatever the switch says. A record counts as empty
        // only when its count is 0 and its body is null or zero length, and empty records are
        // dropped.
        if ("wa".equals(record.protocolConfig.tag) || LogSwitch.getInstance().enabled) {
            byte[] data = record.body;
            boolean isEmpty = (record.protocolConfig.count == 0 && (data == null || data.length == 0));
            if (!isEmpty) {
                // The writer is looked up by protocolFlag; a flag with no registered entry drops
                // the record.
                com.efs.sdk.base.a.b.e loggerHandler = settings.handlers.get(record.protocolConfig.protocolFlag);
                if (loggerHandler != null) {
                    loggerHandler.a(record);
                }
            }
        } else {
            // 不允许写入时，仅上报一次 disk_limit
            if (!settings.diskLimitChecked) {
                UploadManager uploadManager = UploadManager.Holder.getInstance();
                int diskLimit = ConfigManager2.getInstance().snapshot.diskLimit;
                if(uploadManager.uploader != null && GlobalConfig2.getInstance().diskLimitEnabled) {
                    uploadManager.uploader.enqueue(
                            uploadManager.createRequest("disk_limit", diskLimit));
                }
            }
            // The flag is set even when nothing was enqueued, so later refusals never retry the
            // report.
            settings.diskLimitChecked = true;
        }
    }
}
