// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the UC kernel's crash-report
// settings (kept; there is no UC kernel to read them).
package android.taobao.windvane.config;

public class UCHASettings {
    public String appid;
    public String appSecret;
    public boolean debug;
    public String gate_way;
    public boolean gate_way_https;
}
