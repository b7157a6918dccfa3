package app.prefs;

/** Writes a value back into the old preferences store; a missing-value handler is given the writer of its key. */
public interface PreferenceWriter {
}
