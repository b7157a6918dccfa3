/*
 * Holds prefetch configs keyed by name, plus per-key dependency lists and an update time.
 */
package app.prefetch2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceManifest {
    public long lastUpdated;
    public Map<String, PrefetchConfig> entries = new HashMap();

    public Map<String, List<String>> dependencies = new HashMap();
}
