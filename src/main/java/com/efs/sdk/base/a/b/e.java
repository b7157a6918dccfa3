// The efs log kit: writes the logs of one protocol.
package com.efs.sdk.base.a.b;

import app.logsettings.LogRecord;

public interface e {
    void a(LogRecord record);
}
