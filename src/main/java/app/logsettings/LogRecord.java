package app.logsettings;

import app.log.result.ConfigEntry;

/**
 * One log going through the efs log pipeline: its protocol, its body as it is compressed and
 * encrypted, and how the pipeline treats it.
 */
public class LogRecord {
    public final LogProtocolConfig protocolConfig;
    public final Control control = new Control();
    public byte[] body;
    public String encoding;
    /** The encryption the body is under; 0 while it is plain. */
    public int key;
    public String sampleKey;

    public LogRecord(LogProtocolConfig protocolConfig, byte[] body) {
        this.protocolConfig = protocolConfig;
        this.body = body;
    }

    public boolean isEncrypted() {
        return key != 0;
    }

    public boolean isGzipped() {
        return "gzip".equals(encoding);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getSampleKey() {
        return sampleKey;
    }

    /** Bypass records are sent at once (under flow control) instead of being written to disk. */
    public static final class Control {
        public boolean bypass;
        public boolean checkLimit;
        public ConfigEntry result;
    }
}
