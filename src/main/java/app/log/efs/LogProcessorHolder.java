/*
 * Holds the process-wide log processor, created once through the nested InstanceHolder class and
 * set to DefaultLogProcessor by default; the public field can be replaced.
 */
package app.log.efs;

public final class LogProcessorHolder {
    public AbstractLogProcessor processor;

    public static final class InstanceHolder {
        public static final LogProcessorHolder INSTANCE = new LogProcessorHolder();

        public static LogProcessorHolder getInstance() {
            return INSTANCE;
        }
    }

    public LogProcessorHolder() {
        this.processor = new DefaultLogProcessor();
    }
}
