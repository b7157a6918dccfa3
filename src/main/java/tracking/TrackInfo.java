/*
 * Plain data holder for a page URI, page and event names, and parameters.
 */
package tracking;

import android.net.Uri;

import java.util.Map;

public class TrackInfo {
    public Uri pageUri;
    public String pageName;
    public String eventName;
    public Map<String, String> params;
}
