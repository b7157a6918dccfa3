// Stand-in for the network SDK (no registry serves it): its speed monitor, which measures nothing here.
package anetwork.channel.monitor;

import anet.channel.monitor.NetworkSpeed;

public class Monitor {

    public static NetworkSpeed getNetSpeed() {
        return NetworkSpeed.Fast;
    }
}
