// Stand-in for the socket library's platform hooks (com.alipay socketcraft, not served by any registry): where the library hands its performance and traffic records.
package com.alipay.android.phone.mobilesdk.socketcraft.platform.monitor;

import app.socket.model.MonitorRecord;
import app.socket.model.TrafficConsumeRecord;

public interface MonitorPrinter {
    void print(MonitorRecord record);

    void noteTraficConsume(TrafficConsumeRecord record);
}
