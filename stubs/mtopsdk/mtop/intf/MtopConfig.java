// Stand-in for the mtop gateway SDK (no registry serves it): the settings of one gateway instance.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    /** The instance id. */
    public final String a;
    /** The environment. */
    public volatile EnvModeEnum c = EnvModeEnum.ONLINE;
    /** The app key (none without the security SDK). */
    public volatile String e;
    public volatile Context f;
    /** The app key, as the mini-app layer reads it. */
    public volatile String j;
    /** The ttid. */
    public volatile String m;
    public volatile String appVersion;
    public volatile int onlineAppKeyIndex;
    public volatile int dailyAppKeyIndex;
    public volatile boolean debug;
    public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    public final Map<String, String> headers = new ConcurrentHashMap<>();
    /** The gateway's domains, per environment. */
    public final Domains M = new Domains();

    MtopConfig(String instanceId) {
        this.a = instanceId;
    }

    public static class Domains {
        private final Map<EnvModeEnum, String> domains = new ConcurrentHashMap<>();

        /** The domain of an environment. */
        public String a(EnvModeEnum env) {
            return env == null ? null : domains.get(env);
        }

        /** Sets the domain of an environment. */
        public void b(EnvModeEnum env, String domain) {
            if (env == null) {
                return;
            }
            if (domain == null || domain.isEmpty()) {
                domains.remove(env);
            } else {
                domains.put(env, domain);
            }
        }
    }
}
