// Stand-in for the network SDK (no registry serves it): the callbacks of an asynchronous request.
package anetwork.channel;

import java.util.List;
import java.util.Map;

import anetwork.channel.aidl.ParcelableInputStream;

public interface NetworkCallBack {

    interface FinishListener extends NetworkCallBack {
        void onFinished(NetworkEvent.FinishEvent finishEvent, Object context);
    }

    interface ResponseCodeListener extends NetworkCallBack {
        boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
    }

    interface InputStreamListener extends NetworkCallBack {
        void onInputStreamGet(ParcelableInputStream inputStream, Object context);
    }
}
