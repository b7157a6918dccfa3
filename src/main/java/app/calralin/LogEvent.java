/*
 * Base type for queued log entries; it holds only the text content given at construction.
 */
package app.calralin;

public abstract class LogEvent {
    public String content;

    public LogEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
