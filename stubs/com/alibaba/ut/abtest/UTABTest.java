// Stand-in for the A/B test SDK (no registry serves it): no experiment runs here, so every activation finds no variation and callers keep their defaults.
package com.alibaba.ut.abtest;

import android.util.Log;

public class UTABTest {

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet();
    }

    public static void updateUserAccount(String userNick, String userId) {
        Log.d("UTABTest", "user account " + userId);
    }
}
