// Stand-in for the network SDK (no registry serves it): the figures of one request.
package anetwork.channel.statist;

public class StatisticData {
    public String connectionType;
    public long dataSpeed;
    public String host;
    public String ip_port;
    public boolean isSSL;
    public int resultCode;
    public long rtt;
    public long sendSize;
    public long totalSize;
    public long cacheTime;
}
