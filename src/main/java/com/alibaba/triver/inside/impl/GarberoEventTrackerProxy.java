package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.api.track.EventTracker;

/** The container's event tracker. Nothing in the program hands it events; mini-app events go to the monitor proxies. */
public class GarberoEventTrackerProxy extends EventTracker {
}
