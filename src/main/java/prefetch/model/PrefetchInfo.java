/*
 * Holds a prefetch type and source, defaulting to unsupported with no source.
 */
package prefetch.model;

import com.taobao.weaver.prefetch.PrefetchType;

public class PrefetchInfo {

    public PrefetchType type = PrefetchType.NOT_SUPPORTED;
    public String source = null;
}
