/*
 * Host-supplied hook with one init callback, registered through AdapterManager.
 */
package com.zalnotra.android.videoenable.adapter;

public interface AusAdapter {
    void onInit();
}
