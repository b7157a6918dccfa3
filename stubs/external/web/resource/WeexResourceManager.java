// Stand-in for the weex resource manager SDK (outside code that no registry serves): it records the update
// requests; nothing is downloaded, and a listener, when given, is told nothing.
package external.web.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WeexResourceManager {

    private static final WeexResourceManager INSTANCE = new WeexResourceManager();
    private final List<ResourceUpdateRequest> requests = new ArrayList<>();

    public static WeexResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void update(Context context, ResourceUpdateRequest request, Object listener) {
        requests.add(request);
    }

    public synchronized List<ResourceUpdateRequest> getRequests() {
        return new ArrayList<>(requests);
    }
}
