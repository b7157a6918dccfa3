package com.taobao.android;

/**
 * The user tracker the implementation locator resolves.
 */
public interface AliUserTrackerInterface {
}
