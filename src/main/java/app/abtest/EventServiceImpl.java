/*
 * Delivers AbTestEvents to listeners registered per EventType, asynchronously. publishEvent
 * appends to a static queue shared by all instances. When it can flip the static dispatching flag
 * from false to true, it starts one task on TaskExecutor, and that task drains the queue through
 * notifyListeners. Subscription changes and notification all lock the instance, so a listener map
 * update never runs during a delivery from another thread.
 */
package app.abtest;

import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.event.EventService;
import com.alibaba.ut.abtest.event.EventType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.abtest.util.LogUtils;
import app.abtest.util.TaskExecutor;

public class EventServiceImpl implements EventService {

  /**
   * Static, so events published through any instance land in one queue and are delivered to the
   * listeners of whichever instance's task is draining it.
   */
  public static ConcurrentLinkedQueue<AbTestEvent> eventQueue = new ConcurrentLinkedQueue<>();

  public static AtomicBoolean dispatching = new AtomicBoolean(false);

  public Map<EventType, Set<EventListener>> listeners = new HashMap<>();

  public static void dispatchEvent(EventServiceImpl instance,AbTestEvent event) {
    instance.notifyListeners(event);
  }

  public static ConcurrentLinkedQueue getEventQueue() {
    return eventQueue;
  }

  public static AtomicBoolean isDispatching() {
    return dispatching;
  }

  public final synchronized void notifyListeners(AbTestEvent event) {
    Set<EventListener> notifyListeners = listeners.get(event.getType());
    if(notifyListeners != null) {
      // Iterates a copy because a listener may subscribe or unsubscribe from inside onEvent on the
      // same thread, which the reentrant lock allows; changing the live set mid-loop would throw
      // ConcurrentModificationException. A failing listener is logged and the rest still run.
      for(EventListener listener : new HashSet<EventListener>(notifyListeners)) {
        try {
          listener.onEvent(event);
        } catch (Throwable e) {
          LogUtils.logError("EventServiceImpl.notifyEvent", e);
        }
      }
    }
  }

  // The SDK's EventService stand-in has no publish method: its event type is this module's AbTestEvent.
  public void publishEvent(final AbTestEvent event) {
    if(event == null) {
      return;
    }

    eventQueue.offer(event);

    // Only one task drains the queue at a time
    if(dispatching.compareAndSet(false, true)) {
      TaskExecutor.execute(new Runnable() {
        @Override
        public void run() {

          // The loop runs again only if, after the flag is cleared, the queue is non-empty and
          // this task wins the flag back. An event offered after the last poll, while the flag
          // still read true, started no task of its own and is picked up here.
          do {
          try {
            while(!getEventQueue().isEmpty()) {
              AbTestEvent event = (AbTestEvent) getEventQueue().poll();
              if(event != null) {
                dispatchEvent(EventServiceImpl.this,event);
              }
            }
          } catch (Throwable e) {
            LogUtils.logError("EventServiceImpl.publishEvent", e);
          }

          // The queue is empty and dispatched
          isDispatching().set(false);
          } while(!getEventQueue().isEmpty() && isDispatching().compareAndSet(false, true));
        }
      });
    }
  }

  @Override
  public void subscribeEvent(EventType type, EventListener listener) {
    if(type == null || listener == null) {
      return;
    }

    synchronized (this) {
      Set<EventListener> listeners = this.listeners.get(type);
      if(listeners == null) {
        listeners = new HashSet<EventListener>();
        this.listeners.put(type, listeners);
      }
      listeners.add(listener);
    }
  }

  @Override
  public void unSubscribeEvent(EventType type, EventListener listener) {
    if(type == null || listener == null) {
      return;
    }

    synchronized (this) {
      Set<EventListener> listeners = this.listeners.get(type);
      if(listeners != null) {
        Iterator<EventListener> iterator = listeners.iterator();
        while(iterator.hasNext()) {
          EventListener currentListener = iterator.next();
          // Matches by identity rather than equals; an emptied set stays mapped under its type.
          if(currentListener == listener) {
            iterator.remove();
            return;
          }
        }
      }
    }
  }

  @Override
  public void unSubscribeEvent(EventType type) {
    if(type == null) {
      return;
    }

    synchronized (this) {
      listeners.remove(type);
    }
  }
}
