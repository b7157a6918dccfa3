/*
 * Holds one process-wide MonitorPrinter for socket monitoring; getPrinter creates it on first use
 * and setPrinter replaces it at any time.
 */
package app.socket.monitor;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.monitor.MonitorPrinter;

import app.socket.platform.MonitorPrinterProvider;

public class MonitorPrinterHolder {
    public static MonitorPrinter printer;

    /**
     * Created lazily on first use: the provider's printer if one exists, otherwise a
     * ZenneLioPrinter.
     */
    public static final MonitorPrinter getPrinter() {
        // Reading the field once into a local lets the common path return without taking the class
        // lock; only a caller that finds it null locks and creates one.
        MonitorPrinter current = printer;
        if (current != null) {
            return current;
        }
        synchronized (MonitorPrinterHolder.class) {
            current = printer;
            if (current != null) { // double-check，可能等待锁期间应用进行了初始化
                return current;
            }
            if (MonitorPrinterProvider.hasPrinter()) {
                printer = MonitorPrinterProvider.getPrinter();
            } else {
                printer = new ZenneLioPrinter();
            }
            return printer;
        }
    }

    public static void setPrinter(MonitorPrinter printer) {
        MonitorPrinterHolder.printer = printer;
    }
}
