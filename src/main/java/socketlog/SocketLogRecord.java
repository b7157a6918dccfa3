/*
 * Fixes the settings shared by socket log records: body type 0, no file path and protocol byte 2,
 * leaving the content to subclasses.
 */
package socketlog;

import logrecord.BaseLogRecord;

public abstract class SocketLogRecord extends BaseLogRecord {

    public SocketLogRecord(String content) {
        super(content);
    }

    @Override
    public int getBodyType() {
        return 0;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public byte getLogProtocol() {
        return (byte) 2;
    }
}
