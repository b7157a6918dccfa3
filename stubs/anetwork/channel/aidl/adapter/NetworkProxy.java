// Stand-in for the network SDK (no registry serves it): an HTTP client. Its servers are out of this
// machine's reach: every request ends with the no-network status (ERROR_NO_NETWORK).
package anetwork.channel.aidl.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.statist.StatisticData;

public class NetworkProxy {
    public static final int ERROR_NO_NETWORK = -200;
    public static final String DESC_NO_NETWORK = "no network";

    protected final Context context;

    public NetworkProxy(Context context) {
        this.context = context;
    }

    public Response syncSend(Request request, Object context) {
        Log.i("NetworkProxy", "no network for " + (request != null ? request.getUrl() : null));
        NetworkResponse response = new NetworkResponse(ERROR_NO_NETWORK, DESC_NO_NETWORK);
        response.setStatisticData(new StatisticData());
        return response;
    }

    /** Ends the request with the no-network status, on the handler when one is given. */
    public void asyncSend(Request request, Object context, Handler handler, final NetworkCallBack callback) {
        final Response response = syncSend(request, context);
        final Object ctx = context;
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (callback instanceof NetworkCallBack.FinishListener) {
                    ((NetworkCallBack.FinishListener) callback).onFinished(new NetworkEvent.FinishEvent() {
                        @Override
                        public int getHttpCode() {
                            return response.getStatusCode();
                        }

                        @Override
                        public String getDesc() {
                            return response.getDesc();
                        }

                        @Override
                        public StatisticData getStatisticData() {
                            return response.getStatisticData();
                        }
                    }, ctx);
                }
            }
        };
        if (handler != null) {
            handler.post(finish);
        } else {
            // With no handler the listener runs on the caller's thread before asyncSend returns,
            // where the SDK finishes the request later on a thread of its own.
            finish.run();
        }
    }
}
