// Stand-in for the live-room SDK (outside code that no registry serves): the request for the room's users.
// With no gateway here it answers its listener with a system error.
package common.live.sdk.core.request.interact;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

public class UserRequester {
    private IRemoteBaseListener listener;

    public UserRequester(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void query(String topicId, String source, HashMap<String, String> extParams) {
        answer();
    }

    public void queryWithExtra(String topicId, String source, String sourceInfo, HashMap<String, String> extParams) {
        answer();
    }

    public void cancel() {
        listener = null;
    }

    private void answer() {
        if (listener != null) {
            listener.onSystemError(0, null, null);
        }
    }
}
