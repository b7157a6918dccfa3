// Stand-in for the network SDK (no registry serves it): whether the network layer has been set up (read by
// the project's SDK detector).
package anet.channel;

public class SessionCenter {
    static volatile boolean mInit;
}
