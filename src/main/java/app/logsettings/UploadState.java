/*
 * Mutable upload state: a config entry plus enabled and ready flags.
 */
package app.logsettings;

import app.log.result.ConfigEntry;

public final class UploadState {
    public ConfigEntry config = null;
    public boolean enabled = false;
    public boolean ready = true;
}
