/*
 * Sets up the push channel from the environment's settings and binds it to a user id when one is
 * given, remembering that id in currentAlias. Two static listener lists, one for the channel's
 * data and one for the push service's intents, are shared through the single instance and through
 * static getters alike.
 */
package com.global.seller.center.middleware.agoo;

import android.text.TextUtils;

import com.global.seller.center.middleware.agoo.dispatcher.IntentServiceDataListener;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.accs.base.AccsDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the push channel for the signed-in user and keeps who listens to what it delivers.
 */
public class AgooHelper {

    /** The user the push channel is bound to. */
    public static volatile String currentAlias;

    private static final AgooHelper INSTANCE = new AgooHelper();
    private static final Listeners<AccsDataListener> ACCS_LISTENERS = new Listeners<>();
    private static final Listeners<IntentServiceDataListener> INTENT_LISTENERS = new Listeners<>();

    public static AgooHelper getInstance() {
        return INSTANCE;
    }

    public static Listeners<AccsDataListener> getAccsDataListeners() {
        return ACCS_LISTENERS;
    }

    public static Listeners<IntentServiceDataListener> getIntentServiceListeners() {
        return INTENT_LISTENERS;
    }

    /** The listeners of the push service's intents. */
    public List<IntentServiceDataListener> getListeners() {
        // The same live list that getIntentServiceListeners().getListeners() returns, reached
        // through the instance.
        return INTENT_LISTENERS.getListeners();
    }

    public static void initSdk(String userId) {
        // Initialisation runs on every call; only the user binding below depends on the id.
        AccsLazadaHelper.init(EnvConfig.getEnvProperties().getAccsEnv(), EnvConfig.getEnvProperties().getAppKey(),
                EnvConfig.getEnvProperties().getTtid());
        // A null or empty id leaves the channel unbound and keeps currentAlias at its earlier
        // value.
        if (!TextUtils.isEmpty(userId)) {
            currentAlias = userId;
            AccsLazadaHelper.bindUser(userId);
        }
    }

    /** Listeners added and removed from any thread. */
    public static class Listeners<T> {
        /**
         * A copy-on-write list lets code walk the listeners while others add or remove them,
         * without a ConcurrentModificationException.
         */
        private final List<T> listeners = new CopyOnWriteArrayList<>();

        public void add(T listener) {
            // Nulls are dropped, and a listener equal to one already held is not added twice.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void remove(T listener) {
            listeners.remove(listener);
        }

        public List<T> getListeners() {
            // Returns the live list itself, so later adds and removes show through it.
            return listeners;
        }
    }
}
