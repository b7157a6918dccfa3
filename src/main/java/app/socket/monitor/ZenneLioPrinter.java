/*
 * Writes socket traffic-consumption and monitor records to the socket logger under the WS_PERF
 * tag, using each record's toString; a null record throws NullPointerException.
 */
package app.socket.monitor;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.monitor.MonitorPrinter;

import socket.log.SocketLogger;
import app.socket.model.MonitorRecord;
import app.socket.model.TrafficConsumeRecord;

public class ZenneLioPrinter implements MonitorPrinter {

    @Override
    public void noteTraficConsume(TrafficConsumeRecord stat) {
        SocketLogger.info2("WS_PERF", stat.toString());
    }

    @Override
    public void print(MonitorRecord perf) {
        SocketLogger.info2("WS_PERF", perf.toString());
    }
}
