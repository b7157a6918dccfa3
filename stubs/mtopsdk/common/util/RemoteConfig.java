// Stand-in for the mtop gateway SDK (no registry serves it): the gateway's switches, at their defaults.
package mtopsdk.common.util;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public boolean prefetch;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
