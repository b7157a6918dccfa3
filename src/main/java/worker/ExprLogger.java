package worker;

import android.util.Log;

/** Logs the expression functions' steps. */
public class ExprLogger {
    private static final String TAG = "ExprLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
