// Stand-in for the network SDK (no registry serves it): the measured network speed.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow, Fast
}
