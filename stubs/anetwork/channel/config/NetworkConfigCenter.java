// Stand-in for the network SDK (no registry serves it): its switches (kept; no connection is made here).
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile boolean sslEnabled = true;
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;
    private static volatile boolean httpSessionEnable = true;

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static void setSpdyEnabled(boolean enabled) {
        spdyEnabled = enabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }

    public static void setHttpSessionEnable(boolean enabled) {
        httpSessionEnable = enabled;
    }
}
