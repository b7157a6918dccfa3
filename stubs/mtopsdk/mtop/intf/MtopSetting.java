// Stand-in for the mtop gateway SDK (no registry serves it): settings of a gateway instance, set before it starts.
package mtopsdk.mtop.intf;

public class MtopSetting {

    public static void setMtopDomain(String instanceId, String online, String pre, String daily) {
        a_2.t(instanceId, online, pre, daily);
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        a_2.g(instanceId, onlineIndex, dailyIndex);
    }

    public static void setAppVersion(String instanceId, String version) {
        a_2.i(instanceId, version);
    }
}
