/*
 * Drops records at random by a per-tag sampling rate and forwards the rest.
 */
package app.log.pipeline;

import app.log.config.ConfigManager2;
import app.log.config.ConfigSnapshot;
import app.logsettings.LogRecord;

/**
 * 日志处理管道中采样处理的 handler
 *
 */
public final class SamplingHandler extends LogHandler {

    @Override
    public final void handle(LogRecord record) {
        ConfigManager2 config = ConfigManager2.getInstance();
        String tag = record.protocolConfig.tag;

        boolean sample = true;
        ConfigSnapshot snapshot = config.snapshot;
        // 按 tag 的采样率（百分比，默认 100）决定是否继续传递
        double rate = 100;
        if (snapshot.samplingRates.containsKey(tag)) {
            Double r = snapshot.samplingRates.get(tag);
            // A null entry for the tag also keeps the default.
            if (r != null) {
                rate = r;
            }
        }
        // A record passes when the random draw times 100 is at most the rate, so a rate of 25 lets
        // about one in four through; failing records are never forwarded.
        if (!(ConfigManager2.random.nextDouble() * 100 <= rate)) {
            sample = false;
        }
        if (!sample) return;

        forward(record);
    }
}
