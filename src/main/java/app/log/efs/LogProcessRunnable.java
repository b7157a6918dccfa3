/*
 * Wraps one log record so an executor can hand it to whichever processor the given holder stores
 * at the moment run executes.
 */
package app.log.efs;

import app.logsettings.LogRecord;

/**
 * 将事件传递给日志处理管道
 */
public final class LogProcessRunnable implements Runnable {
    private final LogProcessorHolder holder;
    private final LogRecord record;

    public LogProcessRunnable(LogProcessorHolder holder, LogRecord record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public final void run() {
        // 交给处理器进行处理
        holder.processor.process(this.record);
    }
}
