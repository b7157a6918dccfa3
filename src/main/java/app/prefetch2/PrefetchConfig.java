/*
 * Mutable settings for one prefetch entry, with defaults for every field except name and
 * timeoutMs.
 */
package app.prefetch2;

public class PrefetchConfig {
    public String name;
    public boolean enabled = true;
    public float intervalSeconds = 5;
    public int concurrency = 1;
    public int maxPages = 20;
    public int retryCount = 0;
    public long timeoutMs;
    public int maxSize = 100;
}
