/*
 * Global event channel holding a deduplicated listener list and a list of sticky events that are
 * replayed to each newly added listener. All operations synchronize on the instance, so callbacks
 * run while the lock is held.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.event.StickyEventChannelSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlatformEventListenerManager implements StickyEventChannelSupport {

    private List<EventListener> globalEventListenerList = new ArrayList<EventListener>();
    private List<Event> mStickyEvent = new ArrayList<Event>();

    private List<EventListener> getEventListener(){
        return globalEventListenerList;
    }

    @Override
    public void addEventListener(EventListener listener) {
        synchronized (this){
            List<EventListener> eventListenerList = getEventListener();
            // A listener that is already present is neither added again nor sent the sticky events
            // a second time.
            if(!eventListenerList.contains(listener)){
                eventListenerList.add(listener);
                // Sticky events are replayed in the order they were posted. This replay has no
                // try/catch, so an exception from the listener escapes addEventListener after the
                // listener has been added.
                List<Event> temp = new ArrayList<Event>(mStickyEvent);
                Iterator<Event> it = temp.iterator();
                while (it.hasNext()){
                    listener.onEvent(it.next());
                }
            }
        }
    }

    @Override
    public void postEvent(Event event) {
        synchronized (this){
            // A sticky event is stored before delivery and kept until removeStickyEvent; posting
            // the same event twice stores it twice.
            if(event.isSticky) {
                mStickyEvent.add(event);
            }

            // An exception from one listener is printed and delivery continues to the rest. The
            // copy lets a listener remove itself during its callback.
            List<EventListener> eventListenerList = new ArrayList<EventListener>(getEventListener());
            Iterator<EventListener> it = eventListenerList.iterator();
            while (it.hasNext()){
                EventListener eventListener = it.next();
                try {
                    eventListener.onEvent(event);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeEventListener(EventListener listener) {
        synchronized (this){
            List<EventListener> eventListenerList = getEventListener();
            // Uses equals and removes only the first occurrence.
            eventListenerList.remove(listener);
        }
    }

    @Override
    public void removeStickyEvent(Event event) {
        synchronized (this){
            // Removal only affects listeners added later; those that already received the event
            // keep it.
            mStickyEvent.remove(event);
        }
    }

}
