// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the server environments.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE("online"),
    PRE("pre"),
    DAILY("daily");

    private final String key;

    EnvEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
