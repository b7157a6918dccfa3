/*
 * Holds a log tag and a protocol flag, plus counters, a label, a batch size, a timestamp and a
 * threshold, each with a default value.
 */
package app.logsettings;

public final class LogProtocolConfig {

    public String tag;
    public byte protocolFlag = 2;
    public int count = 0;
    public String label = "none";
    public int batchSize = 1;
    public long lastTime = 0;
    public int threshold = 1;

    public LogProtocolConfig(String str, byte b) {
        this.tag = str;
        // Only flags 1 to 3 are stored. Zero, negative values and anything above 3 fall through to
        // the exception.
        if (b > 0 && 3 >= b) {
            this.protocolFlag = b;
            return;
        }
        throw new IllegalArgumentException("log protocol flag invalid : " + ((int) b));
    }
}
