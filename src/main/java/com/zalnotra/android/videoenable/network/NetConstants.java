/*
 * Declares no members; the class body is empty.
 */
package com.zalnotra.android.videoenable.network;

public class NetConstants {
}
