package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app container resource (ariver) SDK: AppUpdaterFactory, the registered updater rules;
 * {@link #createUpdater} asks the rules, the last registered first, and returns the first updater one finds.
 */
public class AppUpdaterFactory {
    private static final List<Rule> sRules = new CopyOnWriteArrayList<>();

    public static void registerRule(Rule rule) {
        if (rule != null) {
            sRules.add(rule);
        }
    }

    public static IAppUpdater createUpdater(String appId, Bundle extraInfo) {
        for (int i = sRules.size() - 1; i >= 0; i--) {
            IAppUpdater updater = sRules.get(i).findUpdater(appId, extraInfo);
            if (updater != null) {
                return updater;
            }
        }
        return null;
    }

    public interface Rule {
        IAppUpdater findUpdater(String appId, Bundle extraInfo);
    }
}
