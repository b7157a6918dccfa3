/*
 * Runs each log record through a handler chain that a subclass builds once, lazily, on first use.
 * Any failure while building or handling is reported to ErrorReporter instead of being thrown.
 */
package app.log.efs;

import app.log.pipeline.LogHandler;
import app.log.report.ErrorReporter;
import app.logsettings.LogRecord;

public abstract class AbstractLogProcessor {
    public volatile LogHandler processorChain; // 责任链

    public abstract LogHandler createProcessorChain();

    public final void process(LogRecord record) {
        try {
            if (this.processorChain == null) {
                synchronized (this) {
                    if (this.processorChain == null) {
                        final LogHandler vm = this.createProcessorChain();
                        // A null chain drops this record and leaves the field null, so the next
                        // call tries to build it again.
                        if (vm == null) {
                            return;
                        }
                        this.processorChain = vm;
                    }
                }
            }
            this.processorChain.handle(record);
        } catch (Throwable t) {
            ErrorReporter.error("efs.processor", "log handle error", t);
        }
    }
}
