// Stand-in for the event upload SDK's entry point (outside code that no registry serves): init with a bucket,
// then the client, which writes each event to the log.
package t50;

import android.content.Context;
import android.util.Log;

import com.taobao.highway.HighwayClient;

import org.json.JSONObject;

public class b_2 {

    private static HighwayClient client;

    /** Starts the SDK for the bucket. */
    public static synchronized void f(Context context, final String bucket) {
        client = new HighwayClient() {
            @Override
            public void sendEvent(String eventName, JSONObject event) {
                Log.i("Highway", eventName + " " + event);
            }

            @Override
            public void sendEvent(String eventName, boolean hitTime, JSONObject event) {
                Log.i("Highway", eventName + " " + event);
            }

            @Override
            public void sendBatchEvents(String events) {
                Log.i("Highway", events);
            }

            @Override
            public void sendSceneEvents(String scene) {
                Log.i("Highway", scene);
            }

            @Override
            public void sendSceneEvents(String scene, String events) {
                Log.i("Highway", scene + " " + events);
            }

            @Override
            public String getName(String name) {
                return bucket;
            }
        };
    }

    /** The client, or null before f. */
    public static synchronized HighwayClient b() {
        return client;
    }
}
