/*
 * Links handlers into a chain through next; a handler continues the chain only by calling forward,
 * and a null next ends it silently.
 */
package app.log.pipeline;

import app.logsettings.LogRecord;

/**
 * 日志处理管道中的基类 handler
 *
 */
public abstract class LogHandler {
    public LogHandler next;

    /**
     * 处理日志记录
     */
    public abstract void handle(LogRecord record);

    /**
     * 交给下一个 handler 处理
     */
    public final void forward(LogRecord record) {
        if (this.next != null) {
            this.next.handle(record);
        }
    }
}
