/*
 * Fans one LiveData stream of (code, payload) pairs out to per-code observers; pairs whose code
 * has no observer are dropped.
 */
package com.sc.lazada.addproduct.mvvm;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public class SimpleObserver implements Observer<Pair<Integer, ?>> {

	public static SimpleObserver create() {
		return new SimpleObserver();
	}

	public Map<Integer, Observer<?>> observers;

	/**
	 * Registering a code again replaces its earlier observer; returns this so calls can be
	 * chained.
	 */
	public SimpleObserver addObserver(int msgWhat, Observer<?> observer) {
		if(observers == null) {
			observers = new HashMap<>();
		}
		observers.put(msgWhat, observer);
		return this;
	}

	@Override
	public void onChanged(Pair<Integer, ?> pair) {
		if(observers == null || observers.isEmpty()) {
			return;
		}
		int msg = pair.first;
		Observer observer = observers.get(msg);
		if(observer != null) {
			observer.onChanged(pair.second);
		}
	}
}
