/*
 * Gzips record bodies that are not yet compressed and forwards every record.
 */
package app.log.pipeline;

import app.log.report.ErrorReporter;
import app.log.util.GzipUtil;
import app.logsettings.LogRecord;

/**
 * 日志处理管道中压缩处理的 handler
 *
 */
public final class GzipHandler extends LogHandler {

    /**
     * Same skip rules as encryption except the "wa" tag: already gzipped, protocolFlag 1 without
     * bypass, or count 1.
     */
    public static boolean shouldBypass(LogRecord record) {
        return record.isGzipped() ||
                (1 == record.protocolConfig.protocolFlag
                        && !record.control.bypass) ||
                1 == record.protocolConfig.count;
    }

    @Override
    public final void handle(LogRecord record) {
        if (shouldBypass(record)) {
            forward(record);
            return;
        }

        byte[] compressed = GzipUtil.compress(record.body);
        // On failure the error is reported and the original body and encoding stay as they were.
        if (compressed == null) {
            ErrorReporter.report("efs.base", "gzip error", null);
        } else {
            record.setBody(compressed);
            record.setEncoding("gzip");
        }

        forward(record);
    }
}
