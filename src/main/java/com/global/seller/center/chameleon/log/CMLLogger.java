/*
 * Per-component logger. get builds an instance whose tag is the current prefix joined to the
 * component name, and d, e and debugObject format text and pass it to a shared, pluggable ILogger,
 * with the thread name appended to the tag. Output happens only if the app reported debug when the
 * class loaded. Errors fall back to LLog when no ILogger is set, but debug lines are dropped then.
 */
package com.global.seller.center.chameleon.log;

import app.context.AppContext2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 打印日志的类
 *
 */
public class CMLLogger {

    /**
     * Sink installed through setExtraLogger; it receives the tag already suffixed with the thread
     * name.
     */
    public interface ILogger {
        void d(String tag, String msg);

        void e(String tag, String msg);
    }

    //@formatter:off

    private static final boolean ENABLE = AppContext2.isDebug();

    private static ILogger extraLogger = null;

    private static String LOG_PREFIX = "CML";

    /**
     * The prefix is read in the constructor, so changing it affects only loggers created
     * afterwards.
     */
    public static void setPrefix(String logPrefix) {
        LOG_PREFIX = logPrefix;
    }

    private String tag;

    private CMLLogger(String tag) {
        // Example: prefix "CML" and get("Render") give the tag "CML_Render", which is logged as
        // "CML_Render[main]" on the main thread.
        this.tag = LOG_PREFIX + "_" + tag;
    }
    
    private static void dImpl(String tag, String msg) {
        String threadName = Thread.currentThread().getName();
        if (ENABLE) {
            String tagWithThread = tag + "[" + threadName + "]";
            if (extraLogger != null) {
                extraLogger.d(tagWithThread, msg);
            }
        }
    }

    private static void eImpl(String tag, String msg) {
        String threadName = Thread.currentThread().getName();
        if (ENABLE) {
            String tagWithThread = tag + "[" + threadName + "]";
            if (extraLogger != null) {
                extraLogger.e(tagWithThread, msg);
            } else {
                LLog.e(tagWithThread, msg);
            }
        }
    }

    public static void setExtraLogger(ILogger logger) {
        CMLLogger.extraLogger = logger;
    }

    public static CMLLogger get(String componentName) {
        return new CMLLogger(componentName);
    }
    
    /**
     * Renders the throwable's trace into a string. A null throwable gives "", and any failure
     * while printing also gives "".
     */
    private static String getStackTrace(Throwable tr) {
        if(tr == null) {
            return "";
        }
        StringWriter writer = null;
        PrintWriter pWriter = null;

        try {
            writer = new StringWriter();
            pWriter = new PrintWriter(writer);
            tr.printStackTrace(pWriter);
            pWriter.flush();
            writer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (pWriter != null) {
                    pWriter.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private static String getFormatContent(String format, Object... msg) {
        String msgStr;

        try {
            msgStr = String.format(format, msg);
        } catch (Throwable e) {
            e.printStackTrace();
            // A mismatched pattern and arguments still produce a line, carrying the raw pattern
            // after a fixed marker.
            msgStr = "bad format and msg: " + format;
        }
        return msgStr;
    }

//  @formatter:on

    public void d(String format, Object... msg) {
        dImpl(this.tag, getFormatContent(format, msg));
    }

    public void e(String format, Object... msg) {
        eImpl(this.tag, getFormatContent(format, msg));
    }

    public void e(String description, Throwable e) {
        String stackTrace = getStackTrace(e);
        // The description and trace are joined with a colon and a newline, so the trace starts on
        // its own line.
        eImpl(this.tag, description + ":\n" + stackTrace);
    }

    public void debugObject(String description, Object object) {
        String msgStr = object == null ? "null" : object.toString();
        dImpl(this.tag, description + ": " + msgStr);
    }
}
