/*
 * An empty public class that declares no fields or methods.
 */
package com.zalnotra.android.device;

public class DeviceIDConstants {
}
