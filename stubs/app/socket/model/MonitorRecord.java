// Stand-in for the socket library's performance record (com.alipay socketcraft, not served by any registry), which
// the library fills and hands to its MonitorPrinter; nothing here produces one.
package app.socket.model;

public class MonitorRecord {
}
