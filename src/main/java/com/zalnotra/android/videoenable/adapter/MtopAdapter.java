/*
 * Host-supplied source of the Mtop instance, registered through AdapterManager.
 */
package com.zalnotra.android.videoenable.adapter;

import mtopsdk.mtop.intf.Mtop;

public interface MtopAdapter {
    Mtop getMtop();
}
