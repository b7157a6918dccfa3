// The efs log kit: the sender of logs that go at once; it queues each record it is handed.
package com.efs.sdk.base.a.e;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.result.ConfigEntry;
import app.logsettings.LogRecord;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public final Sender b = new Sender();

    public static d_2 a() {
        return INSTANCE;
    }

    public static final class Sender {
        public final List<LogRecord> sent = new CopyOnWriteArrayList<>();

        public ConfigEntry a(LogRecord record, boolean retry) {
            sent.add(record);
            return new ConfigEntry();
        }
    }
}
