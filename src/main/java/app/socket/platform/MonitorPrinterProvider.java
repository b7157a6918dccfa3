package app.socket.platform;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.monitor.MonitorPrinter;

/** Holds the monitor printer the app supplies, if any. */
public class MonitorPrinterProvider {
    private static volatile MonitorPrinter printer;

    public static boolean hasPrinter() {
        return printer != null;
    }

    public static MonitorPrinter getPrinter() {
        return printer;
    }
}
