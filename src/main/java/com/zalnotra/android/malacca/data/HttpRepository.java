package com.zalnotra.android.malacca.data;

import com.zalnotra.android.malacca.io.IHttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP requests off the calling thread and hands each body, or the failure, to its callback.
 */
public class HttpRepository {
    /**
     * Process-wide single instance, so all callers share the one executor below.
     */
    private static final HttpRepository INSTANCE = new HttpRepository();

    /**
     * A single worker thread runs requests one at a time, in the order request was called. A slow
     * download therefore delays every later request.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once. Both callbacks run on the executor thread, not the caller's, so UI work in
     * them must be posted back by the callback itself. A null callback means the outcome is simply
     * dropped.
     */
    public void request(final HttpRequest request, final IHttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = fetch(request);
                } catch (IOException | RuntimeException e) {
                    if (callback != null) {
                        // String.valueOf turns a null message into the text "null". For example, a
                        // null method makes toUpperCase throw NullPointerException, which arrives
                        // here as the RuntimeException branch.
                        callback.onFailure(String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResponse(body);
                }
            }
        });
    }

    private static String fetch(HttpRequest request) throws IOException {
        // A malformed or null URL throws MalformedURLException, an IOException, so it reaches
        // onFailure rather than crashing the worker.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Locale.ROOT makes the upper-casing independent of the device locale. The builder's
            // default "get" becomes "GET".
            connection.setRequestMethod(request.getMethod().toUpperCase(Locale.ROOT));
            int code = connection.getResponseCode();
            // Only 2xx codes count as success. A 404 becomes the failure message "http status
            // 404", and the error body is never read.
            if (code < 200 || code >= 300) {
                throw new IOException("http status " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs after the stream is closed, even when reading or the status check threw.
            connection.disconnect();
        }
    }
}
