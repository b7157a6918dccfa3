// Stand-in for the A/B test SDK (no registry serves it): its start (nothing is fetched here).
package com.alibaba.evo;

import android.content.Context;
import android.util.Log;

import com.alibaba.ut.abtest.UTABConfiguration;

public class EVO {

    public static void initializeAsync(Context context, UTABConfiguration configuration) {
        if (context != null) {
            com.alibaba.ut.abtest.internal.a_2.j().a(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        Log.d("EVO", "initialized, environment " + (configuration != null ? configuration.environment : null));
    }
}
