package logrecord;

/**
 * One log record to upload: its text, and how its body is sent.
 */
public abstract class BaseLogRecord {

    public final String content;

    public BaseLogRecord(String content) {
        this.content = content;
    }

    public abstract int getBodyType();

    public abstract String getFilePath();

    public abstract byte getLogProtocol();
}
