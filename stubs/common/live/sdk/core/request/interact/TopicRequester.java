// Stand-in for the live-room SDK (outside code that no registry serves): the request for a topic's details.
// With no gateway here it answers its listener with a system error.
package common.live.sdk.core.request.interact;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class TopicRequester {
    private IRemoteBaseListener listener;

    public TopicRequester(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void query(long topicId, String source) {
        if (listener != null) {
            listener.onSystemError(0, null, null);
        }
    }

    public void cancel() {
        listener = null;
    }
}
