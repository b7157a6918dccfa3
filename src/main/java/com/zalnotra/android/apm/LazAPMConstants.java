/*
 * Groups empty nested interfaces for page, launch, other-event and device-level constants.
 */
package com.zalnotra.android.apm;

/**
 * LAPM Constants
 */
public interface LazAPMConstants {

    interface Page {
    }

    interface AppLaunch {
    }

    interface OtherEvent {
    }

    interface DeviceLevel {
    }
}
