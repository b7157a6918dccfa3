/*
 * Holds the shared work-in-progress counter, starting at zero, that QueueDrainObserver uses to
 * pick one draining thread.
 */
package app.rx.drain;

import java.util.concurrent.atomic.AtomicInteger;

public class WipCounter extends DrainBase {
    public final AtomicInteger wip = new AtomicInteger();
}
