// Stand-in for the ZCache web-resource cache SDK (outside code that no registry serves): its start settings.
package external.web.zcache;

import android.content.Context;

public class ZCacheConfig {
    public String appKey;
    public String appVersion;
    public Context context;
    public String envKey;
    public String locale;
}
