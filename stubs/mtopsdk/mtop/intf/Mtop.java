// Stand-in for the mtop gateway SDK (no registry serves it). The gateway is a server this machine doesn't
// have: each instance keeps its settings and session, and its requests are answered by MtopBuilder from
// files (see there).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    /** Whether request prefetching is supported. */
    public static boolean j;

    private final MtopConfig config;
    private volatile boolean inited;

    private Mtop(String instanceId) {
        config = new MtopConfig(instanceId);
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop = INSTANCES.get(id);
        if (mtop == null) {
            synchronized (Mtop.class) {
                mtop = INSTANCES.get(id);
                if (mtop == null) {
                    mtop = new Mtop(id);
                    INSTANCES.put(id, mtop);
                }
            }
        }
        if (context != null && mtop.config.f == null) {
            mtop.config.f = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mtop.inited = true;
            anet.channel.GlobalAppRuntimeInfo.setContext(mtop.config.f);
        }
        if (ttid != null && !ttid.isEmpty()) {
            mtop.config.m = ttid;
            anet.channel.GlobalAppRuntimeInfo.setTtid(ttid);
        }
        return mtop;
    }

    /** The settings. */
    public MtopConfig i() {
        return config;
    }

    /** The instance id. */
    public String g() {
        return config.a;
    }

    /** Whether the instance has a context. */
    public boolean t() {
        return inited;
    }

    /** Debug logging on or off. */
    public Mtop u(boolean debug) {
        config.debug = debug;
        return this;
    }

    /** Switches the environment. */
    public Mtop K(EnvModeEnum env) {
        if (env != null) {
            config.c = env;
        }
        return this;
    }

    /** Registers the ttid. */
    public Mtop B(String ttid) {
        config.m = ttid;
        return this;
    }

    /** Registers the session: session id and user id. */
    public Mtop z(String sid, String uid) {
        mtopsdk.xstate.a_2.q(config.a, "sid", sid);
        mtopsdk.xstate.a_2.q(config.a, "uid", uid);
        return this;
    }

    /** Drops the session. */
    public Mtop L() {
        mtopsdk.xstate.a_2.n(config.a, "sid");
        mtopsdk.xstate.a_2.n(config.a, "uid");
        return this;
    }

    /** Signs out: drops the session as {@link #L} does (the mini-app process's sign-out calls it so). */
    public Mtop v() {
        return L();
    }

    public String getSid() {
        return mtopsdk.xstate.a_2.c(config.a, "sid");
    }

    /** The user id of the session (the user info names another account's session). */
    public String l(String userInfo) {
        String prefix = userInfo == null || userInfo.isEmpty() ? config.a : config.a + userInfo;
        return mtopsdk.xstate.a_2.c(prefix, "uid");
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, MtopBuilder.requestOf(request), ttid);
    }
}
