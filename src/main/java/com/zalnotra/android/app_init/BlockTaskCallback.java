/*
 * Process-wide flag and listener list for a blocking init step. Callers register with setListener
 * or poll checkInitDone, and notifyListener sets the flag and calls every registered listener. A
 * listener added after notifyListener gets no call, so callers check checkInitDone first.
 */
package com.zalnotra.android.app_init;

import java.util.ArrayList;
import java.util.List;

public class BlockTaskCallback {

  private static final BlockTaskCallback INTANCE = new BlockTaskCallback();

  private final List<IListener> mListener = new ArrayList<IListener>();
  private final Object mSyn = new Object();
  private boolean initDone;

  private BlockTaskCallback(){
    initDone = false;
  }

  public static BlockTaskCallback getIntance(){
    return INTANCE;
  }

  public boolean checkInitDone(){
    return initDone;
  }

  public void notifyListener(){
    initDone = true;
    try {
      IListener[] mailListeners = null;
      // Listeners are copied under the lock and called after it is released, so a callback may
      // call removeListener or setListener without changing the list while it is being looped
      // over.
      synchronized (mSyn) {
        int line = mListener.size();
        if (line > 0) {
          mailListeners = mListener.toArray(new IListener[0]);
        }
      }

      if (mailListeners != null){
        for (IListener l : mailListeners){
          if (l != null){
            l.initBlockTaskDone();
          }

        }
      }
    }catch (Throwable e){
      e.printStackTrace();
    }
  }


  public void removeListener(IListener listener) {
    if (listener != null) {
      synchronized (mSyn) {
        mListener.remove(listener);
      }
    }
  }

  public void setListener(IListener listener) {
    if (listener != null) {
      synchronized (mSyn) {
        mListener.add(listener);
      }
    }
  }

  public interface IListener{
    void  initBlockTaskDone();
  }
}
