// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): FutureEvent, with only what the app calls.
package com.alibaba.poplayer.trigger;

public class FutureEvent {
}
