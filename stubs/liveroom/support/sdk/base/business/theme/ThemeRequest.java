// Stand-in for the live-room SDK (outside code that no registry serves): the request for a room's theme.
// With no gateway here it answers its listener with a system error.
package liveroom.support.sdk.base.business.theme;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class ThemeRequest {
    private final IRemoteBaseListener listener;

    public ThemeRequest(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void getTheme(String topic, String accountId) {
        if (listener != null) {
            listener.onSystemError(0, null, null);
        }
    }
}
