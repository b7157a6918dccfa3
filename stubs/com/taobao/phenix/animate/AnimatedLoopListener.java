// Stand-in for the Phenix image loading SDK (outside code that no registry serves): hears when an animation ends a
// loop; false stops it.
package com.taobao.phenix.animate;

public interface AnimatedLoopListener {
    boolean onLoopCompleted(int loopNumber, int defLoopNumber);
}
