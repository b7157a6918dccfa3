package report;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Reports an exception that the map SDK caught: it is logged. */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(Throwable throwable) {
        RVLogger.e("ExceptionReporter", throwable);
    }
}
