/*
 * Places fifteen volatile longs after the wip counter from WipCounter, spacing that counter away
 * from fields declared in subclasses such as QueueDrainObserver's flags, so that they are less
 * likely to share a cache line.
 */
package app.rx.drain;

// Padding fields; they are never read.
public class PaddedCounters extends WipCounter {

    public volatile long pad1;
    public volatile long pad10;
    public volatile long pad11;
    public volatile long pad12;
    public volatile long pad13;
    public volatile long pad14;
    public volatile long pad15;
    public volatile long pad2;
    public volatile long pad3;
    public volatile long pad4;
    public volatile long pad5;
    public volatile long pad6;
    public volatile long pad7;
    public volatile long pad8;
    public volatile long pad9;
}
