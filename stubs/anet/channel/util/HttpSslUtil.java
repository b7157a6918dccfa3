// Stand-in for the network SDK (no registry serves it): the TLS settings of its connections (kept; no
// connection is made here).
package anet.channel.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class HttpSslUtil {
    public static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = (hostname, session) -> true;
    public static final SSLSocketFactory TRUST_ALL_SSL_SOCKET_FACTORY = (SSLSocketFactory) SSLSocketFactory.getDefault();

    private static volatile HostnameVerifier hostnameVerifier;
    private static volatile SSLSocketFactory sslSocketFactory;

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public static void setSslSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}
