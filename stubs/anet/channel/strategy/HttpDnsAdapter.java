// Stand-in for the network SDK (no registry serves it): its DNS over HTTP, which has no server here: no
// address is known.
package anet.channel.strategy;

public class HttpDnsAdapter {

    public static String getIpByHttpDns(String host) {
        return null;
    }
}
