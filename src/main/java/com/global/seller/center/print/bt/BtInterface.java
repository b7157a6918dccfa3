package com.global.seller.center.print.bt;

import android.content.Intent;

/**
 * The Bluetooth broadcasts a printer search listens to, one method each.
 */
public interface BtInterface {

    void btStartDiscovery(Intent intent);

    void btFinishDiscovery(Intent intent);

    void btStatusChanged(Intent intent);

    void btFoundDevice(Intent intent);

    void btBondStatusChange(Intent intent);

    void btPairingRequest(Intent intent);
}
