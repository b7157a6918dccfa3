// Stand-in for the mtop gateway SDK (no registry serves it): the prefetch settings of a request. Nothing is
// prefetched here: the callback and comparator are kept and never called.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.List;

public class MtopPrefetch {
    /** How long a prefetched answer stays good, ms. */
    public int expireTime;
    /** The parameters a comparison ignores. */
    public List<String> h;
    public IPrefetchCallback callback;
    public IPrefetchComparator comparator;

    public interface IPrefetchCallback {
        void onPrefetch(String type, HashMap<String, String> data);
    }

    public interface IPrefetchComparator {
        b_2 compare(MtopBuilder realMtopBuilder, MtopBuilder prefetchMtopBuilder);
    }

    /** The result of a comparison. */
    public static class b_2 {
        private final HashMap<String, String> data = new HashMap<>();
        private boolean same;

        public HashMap<String, String> a() {
            return data;
        }

        public boolean b() {
            return same;
        }

        public void d(boolean same) {
            this.same = same;
        }
    }
}
