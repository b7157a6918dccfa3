// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): what happens while a page
// loads, reported by the app's tracker.
package android.taobao.windvane.extra.performance2;

public interface WVPerformance {
    void start();
    void end();
    void onResourceStarted(String url);
    void onResourceReceivedStatusCode(String url, int statusCode);
    void onResourceFinished(String url, int size);
    void recordProperties(String key, Object value);
    void recordStage(String stageName, long timestamp);
    void recordStatistics(String key, long value);
}
