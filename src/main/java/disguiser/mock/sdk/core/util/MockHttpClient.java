package disguiser.mock.sdk.core.util;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The mock tool's calls to its server, and the loading of the chosen mocks.
 */
public final class MockHttpClient {

    private static final String TAG = "MockHttpClient";

    private MockHttpClient() {
    }

    /** Sends a GET to the URL on a background thread; the answer is not read. */
    public static void get(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    Log.d(TAG, "GET " + url + ": " + connection.getResponseCode());
                } catch (IOException e) {
                    Log.w(TAG, "GET " + url + " failed", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }

    /** Takes the comma-separated mock ids as the checked cases. */
    public static void loadMocks(String mockIds) {
        for (String id : mockIds.split(",")) {
            if (!id.trim().isEmpty()) {
                MockConfig.getCheckedCases().add(id.trim());
            }
        }
    }
}
