package app.log.result;

/**
 * The outcome of sending a log; reason says why it was not sent.
 */
public class ConfigEntry {
    public String reason;
}
