// Stand-in for the user-tracking analytics SDK (no registry serves it): the tracking plugin of the web container's JS bridge.
package com.ut.mini.core;

public class WVUserTrack {
}
