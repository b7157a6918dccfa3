/*
 * Keeps a shared flag that says whether a fixed internal health endpoint answered with success.
 * performHealthCheck sends one GET request and sets the flag true only when a 200 response's first
 * line starts with "success" in any letter case; every other result sets it false.
 * registerNetworkListener runs only when a remote config switch allows it. It hooks a connectivity
 * receiver that clears the flag at once when the network value is 0, and queues a new check on a
 * background task whenever the value changes. isIntranetEnabled reads the flag.
 */
package intranet.check;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import app.context.AppContext2;
import app.task3.TaskExecutor2;

import com.global.seller.center.middleware.log.LogHelper;
import com.sc.lazada.app.network.NetworkConnectChangedReceiver;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class IntranetChecker {

    /**
     * Volatile because the background check task and the receiver callback both write it, while
     * isIntranetEnabled reads it from any thread.
     */
    public static volatile boolean intranetEnabled;

    public static NetworkConnectChangedReceiver networkReceiver;

    /**
     * Returns its argument so that a caller can set the flag and use the value in one expression.
     */
    public static boolean setIntranetEnabled(boolean enabled){
        intranetEnabled = enabled;
        return enabled;
    }

    public static void check() {
        performHealthCheck();
    }

    // Verifies the certificate against the fixed health-check host
    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The hostname argument is not used; the default verifier's result for the fixed name
            // alone decides the outcome.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify("intranet-health.example", session);
        }
    };
    
    public static void performHealthCheck() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("https://intranet-health.example/checkhealth.htm");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read are each limited to five seconds (5 * 1000 ms), so a stalled
            // network makes the check fail instead of blocking the task.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Redirects are not followed, so a 3xx answer is not HTTP_OK and counts as a failed
            // check.
            conn.setInstanceFollowRedirects(false);

            // The URL is a fixed https address, so this branch always runs and the cast to
            // HttpsURLConnection matches.
            if (url.getProtocol().equals("https")) {
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
            }

            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bis));
                // Only the first line is read. For example, "SUCCESS ok" becomes "success ok" and
                // passes, while "ok success" fails.
                String result = bufferedReader.readLine();
                bufferedReader.close();

                // A body with no lines (readLine returns null) or an empty first line falls
                // through and sets the flag false.
                if (!TextUtils.isEmpty(result)) {
                    result = result.toLowerCase();
                    if (result.startsWith("success")) {
                        intranetEnabled = true;
                        return;
                    } else {
                        intranetEnabled = false;
                        return;
                    }
                }
                intranetEnabled = false;
                return; // healthcheck fail
            } else {
                intranetEnabled = false;
                return;
            }
        } catch (Exception e) {
            // A timeout, DNS or TLS failure, or any other exception also leaves the flag false.
            e.printStackTrace();
            intranetEnabled = false;
        } finally {
            // The finally block runs after each early return too, so the connection is released on
            // every path.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean isFeatureEnabled() {
        try {
            // The default is "1", so the feature stays on unless the config sets another value. An
            // exception while reading the config turns the feature off.
            String featureSwitch = OrangeConfig.getInstance().getConfig("feedback", "check_intranet_enable", "1");
            return TextUtils.equals("1", featureSwitch);
        } catch (Exception e) {
            return false;
        }
    }

    public static void registerNetworkListener() {
        if (!isFeatureEnabled()) {
            return;
        }
        // Without an application context, no receiver is registered and nothing reports the
        // failure.
        if (AppContext2.getContext() == null) {
            return;
        }
        networkReceiver = new NetworkConnectChangedReceiver();
        networkReceiver.setNetworkListener(new NetworkConnectChangedReceiver.NetworkChangeListener() {

            // Starts at 0, so the first nonzero network value always starts a check.
            public int lastNetwork;

            @Override
            public void changeListener(int current) {
                LogHelper.debug("IntranetChecker", String.format("current net %d", current));
                // A value of 0 clears the flag without any request. For example, the values 1, 1,
                // 0, 1 give a check, nothing, flag false, then another check.
                if(current == 0){
                    lastNetwork = current;
                    setIntranetEnabled(false);
                }else if(lastNetwork != current){
                    lastNetwork = current;
                    // The check does blocking network I/O, so it is handed to the task executor
                    // instead of running in the broadcast callback.
                    TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            IntranetChecker.check();
                        }
                    }, "IntranetChecker", true);
                }
            }
        });
        // The receiver listens only for ConnectivityManager.CONNECTIVITY_ACTION broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppContext2.getApplication().registerReceiver(networkReceiver, filter);
    }

    public static boolean isIntranetEnabled() {
        return intranetEnabled;
    }
}
