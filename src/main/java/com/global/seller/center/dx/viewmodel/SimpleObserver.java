/*
 * Fans one stream of (topic, value) pairs out to observers kept per topic. addObserver keeps one
 * observer per topic, replacing any earlier one, and returns this for chaining. onChanged looks up
 * the pair's topic and passes only the value on.
 */
package com.global.seller.center.dx.viewmodel;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple observer implementation used to handle multiple callbacks.
 */
public class SimpleObserver implements Observer<Pair<Integer, ?>> {
    public Map<Integer, Observer<?>> observers;

    public static SimpleObserver create() {
        return new SimpleObserver();
    }

    public SimpleObserver addObserver(int topic, Observer<?> observer) {
        if (observers == null) {
            observers = new HashMap<>();
        }
        observers.put(topic, observer);
        return this;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Pair<Integer, ?> integerObjectPair) {
        if (observers == null || observers.isEmpty()) {
            return;
        }

        // A null topic fails on unboxing; a topic with no observer is ignored.
        int topic = integerObjectPair.first;

        Observer<Object> observer = (Observer<Object>) observers.get(topic);
        if (observer != null) {
            observer.onChanged(integerObjectPair.second);
        }
    }
}
