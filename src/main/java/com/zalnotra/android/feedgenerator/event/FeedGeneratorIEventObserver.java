package com.zalnotra.android.feedgenerator.event;

/**
 * Listens on {@link FeedGeneratorEventCenter} for the events it names.
 */
public interface FeedGeneratorIEventObserver {

    /** The names of the events this observer is told about. */
    String[] observeFeedGeneratorEvents();

    void onFeedGeneratorEvent(String event, Object object);
}
