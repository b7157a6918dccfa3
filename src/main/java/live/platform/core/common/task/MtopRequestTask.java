package live.platform.core.common.task;

import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;

/**
 * One gateway call: execute() sends the request through LazMtopClient and reports to the listener.
 */
public class MtopRequestTask {

    private final LazMtopRequest request;
    private final LazAbsRemoteListener listener;

    public MtopRequestTask(LazMtopRequest request, LazAbsRemoteListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void execute() {
        new LazMtopClient(request, listener).startRequest();
    }
}
