// Stand-in for the weex resource manager SDK (outside code that no registry serves): the resources to update
// and the key they are kept under.
package external.web.resource;

import java.util.List;

public class ResourceUpdateRequest {
    public final List<String> names;
    public final String key;

    public ResourceUpdateRequest(List<String> names, String key) {
        this.names = names;
        this.key = key;
    }
}
