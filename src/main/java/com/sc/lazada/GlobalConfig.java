/*
 * Configures the shared AppContext2 at startup with the given context, application, a main-thread
 * handler, fixed flags, the URL scheme and host, app key and environment id. apply() commits the
 * builder. Afterwards, only if AppContext2 reports debug or offline mode, empty test id and
 * password extras are stored.
 */
package com.sc.lazada;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.context.AppContext2;

public class GlobalConfig {

    public static void init(Context context, Application application) {
        new AppContext2.Builder()
                .withContext(context)
                .withApplication(application)
                .withMainHandler(new Handler(Looper.getMainLooper()))
                .withDebug(false)
                .withOffline(false)

                .withScheme("shopseller")
                .withHost("com.shop.sellercenter")
                .withAppKey("3.39.2")

                .withEnvironmentId(317)
                .withNetLogEnabled(false)
                .withSecretKey("YOUR_SECRET_KEY")
                .withDevMode(true)
                .apply();

        // Runs after apply(), so it reads the mode AppContext2 holds once the values above have
        // been committed.
        if (AppContext2.isDebug() || AppContext2.isOffline()) {
            AppContext2.putExtra("testId", "");
            AppContext2.putExtra("testPwd", "");
        }
    }

}
