// Stand-in for the mtop gateway SDK (no registry serves it): settings of a gateway instance by its id.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.domain.EnvModeEnum;

public class a_2 {

    private static MtopConfig config(String instanceId) {
        return Mtop.instance(instanceId, null, null).i();
    }

    /** The app key indexes, online and daily. */
    public static void g(String instanceId, int onlineIndex, int dailyIndex) {
        MtopConfig c = config(instanceId);
        c.onlineAppKeyIndex = onlineIndex;
        c.dailyAppKeyIndex = dailyIndex;
    }

    /** The app version. */
    public static void i(String instanceId, String version) {
        config(instanceId).appVersion = version;
    }

    /** A switch. */
    public static void o(String instanceId, String name, boolean on) {
        if (name != null) {
            config(instanceId).switches.put(name, on);
        }
    }

    /** The domains: online, pre-release and daily. */
    public static void t(String instanceId, String online, String pre, String daily) {
        MtopConfig c = config(instanceId);
        c.M.b(EnvModeEnum.ONLINE, online);
        c.M.b(EnvModeEnum.PREPARE, pre);
        c.M.b(EnvModeEnum.TEST, daily);
    }

    /** A parameter of a kind ("HEADER": a header added to every request). */
    public static void w(String instanceId, String type, String key, String value) {
        if (key == null || !"HEADER".equals(type)) {
            return;
        }
        MtopConfig c = config(instanceId);
        if (value == null) {
            c.headers.remove(key);
        } else {
            c.headers.put(key, value);
        }
    }
}
