package com.zalnotra.android.feedgenerator.event;

/**
 * An event bus: observers register, and a posted event reaches each observer that names it.
 */
public interface IEventCenter {

    void notifyObserver(String event, Object object);

    void registerObserver(FeedGeneratorIEventObserver observer);

    void unregisterObserver(FeedGeneratorIEventObserver observer);
}
