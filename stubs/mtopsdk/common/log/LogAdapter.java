// Stand-in for the mtop gateway SDK (no registry serves it): a sink the SDK's log can be handed to.
package mtopsdk.common.log;

public interface LogAdapter {
    void printLog(int level, String tag, String msg, Throwable t);

    String getLogLevel();

    void traceLog(String tag, String msg);
}
