/*
 * Routes named events to listeners held only through weak references: native observers kept per
 * event id in a list, and widget nodes kept per event id in a WeakHashMap keyed by their View.
 * triggerEvent hands the id and arguments first to every live widget node, then to every live
 * native observer, pruning cleared native references as it goes. Each public method ignores an
 * empty event id, catches and logs any throwable, and logs observer counts afterwards. Widget
 * entries have no remove method here; they leave the map when their View key is garbage collected.
 */
package com.global.seller.center.chameleon.bridge;

import android.text.TextUtils;
import android.view.View;

import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.utils.CMLUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CMLLazEventCenter {

    private static CMLLogger logger = CMLLogger.get("LazEventCenter");

    /**
     * Native observers per event id, in registration order; the weak references do not keep an
     * observer alive, so the registering code must hold its own strong reference.
     */
    private Map<String,List<WeakReference<CMLLazEventObserver>>> weakNativeObserverMap = new ConcurrentHashMap<>();

    /**
     * Per event id, one widget node per View; registering the same View again for an id replaces
     * its entry instead of adding a second one.
     */
    private Map<String,WeakHashMap<View,WeakReference<DXLazFrameLayoutWidgetNode>>> weakWidgetObserverMap = new ConcurrentHashMap<>();



    /**
     * Appends one entry per event id with its count, e.g. "evtA count = 2"; null or empty native
     * lists are left out, while widget maps are listed even at size zero.
     */
    private void printObserverStatus(String tag) {
        // native observer status;
        StringBuffer nativeBuilder = new StringBuffer();
        Set<String> eventKeys = weakNativeObserverMap.keySet();
        for (String eventKey: eventKeys) {
            List<WeakReference<CMLLazEventObserver>> observers = weakNativeObserverMap.get(eventKey);
            if (!CMLUtil.isCollectionEmpty(observers)) {
                nativeBuilder.append(eventKey).append(" count = ").append(observers.size());
            }
        }
        logger.d(tag +", weakNativeObserverMap status \n %s",nativeBuilder.toString());

        //Widget observer status;
        StringBuffer widgetBuilder = new StringBuffer();
        Set<String> widgetEventKeys = weakWidgetObserverMap.keySet();
        for (String widgetEventKey: widgetEventKeys) {
            WeakHashMap<View,WeakReference<DXLazFrameLayoutWidgetNode>> observers = weakWidgetObserverMap.get(widgetEventKey);
            if (observers != null) {
                widgetBuilder.append(widgetEventKey).append(" count = ").append(observers.size());
            }
        }
        logger.d(tag +", weakWidgetObserverMap status \n %s",widgetBuilder.toString());
    }
    /**
     * Duplicates are found by identity among live references, so registering the same instance
     * twice for one id keeps a single entry, while a distinct instance is added even if equal by
     * equals.
     */
    public void registerNativeObserver(String eventId,CMLLazEventObserver observer) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        if (observer == null) {
            return;
        }

        try{

            List<WeakReference<CMLLazEventObserver>> observers = weakNativeObserverMap.get(eventId);
            if (observers != null) {
                boolean exist = false;
                for (WeakReference<CMLLazEventObserver> o: observers) {
                    if (o.get() != null) {
                        CMLLazEventObserver eO = o.get();
                        if (eO == observer) {
                            exist = true;
                            break;
                        }
                    }
                }
                if (exist) {
                    logger.d("find exist observer %s for %s",observer,eventId);
                }else{
                    observers.add(new WeakReference<CMLLazEventObserver>(observer));
                    weakNativeObserverMap.put(eventId,observers);
                }
            }else{
                // The first observer for an id creates its list.
                observers = new ArrayList<>();
                observers.add(new WeakReference<CMLLazEventObserver>(observer));
                weakNativeObserverMap.put(eventId,observers);
            }
            printObserverStatus("after registerNativeObserver");
        }catch (Throwable t) {
            logger.e("registerNativeObserver",t);
        }

    }

    /**
     * Ignores calls with a null view or node; the View is the WeakHashMap key, so the entry lasts
     * only as long as the View is reachable elsewhere.
     */
    public void registerWidgetObserver(String eventId,View view,DXLazFrameLayoutWidgetNode observer) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        if (view == null || observer == null) {
            return;
        }

        try{
            WeakHashMap<View,WeakReference<DXLazFrameLayoutWidgetNode>>  map = weakWidgetObserverMap.get(eventId);
            if (map == null) {
                map = new WeakHashMap<>();
                map.put(view,new WeakReference<DXLazFrameLayoutWidgetNode>(observer));
                weakWidgetObserverMap.put(eventId,map);
            }else{
                map.put(view,new WeakReference<DXLazFrameLayoutWidgetNode>(observer));
            }
            printObserverStatus("after registerWidgetObserver");
        }catch (Throwable throwable) {
            logger.e("registerWidgetObserver",throwable);
        }

    }

    /**
     * Removes at most one entry, the first whose referent is the same instance; an id with no list
     * is a no-op.
     */
    public void removeNativeObserver(String eventId,CMLLazEventObserver observer) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        if (observer == null) {
            return;
        }

        try {
            List<WeakReference<CMLLazEventObserver>> observers = weakNativeObserverMap.get(eventId);
            if (!CMLUtil.isCollectionEmpty(observers)) {
                Iterator<WeakReference<CMLLazEventObserver>> iterator = observers.iterator();
                while (iterator.hasNext()) {
                    WeakReference<CMLLazEventObserver> w = iterator.next();
                    CMLLazEventObserver eObserver = w.get();
                    if (eObserver == observer) {
                        iterator.remove();
                        break;
                    }
                }
            }
            printObserverStatus("after removeNativeObserver");
        }catch (Throwable throwable) {
            logger.e("removeNativeObserver",throwable);
        }
    }

    /**
     * Widget nodes are notified before native observers, and the order among widget nodes follows
     * WeakHashMap iteration, which is not defined.
     */
    public void triggerEvent(String eventId, Object[] args) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        try{
            // 处理widget observer
            WeakHashMap<View,WeakReference<DXLazFrameLayoutWidgetNode>> map = weakWidgetObserverMap.get(eventId);
            // Cleared widget references are skipped but not removed here; their entries go away
            // only when the View key is collected.
            if (map != null) {
                Collection<WeakReference<DXLazFrameLayoutWidgetNode>> observers = map.values();
                if (!CMLUtil.isCollectionEmpty(observers)) {
                    for (WeakReference<DXLazFrameLayoutWidgetNode> rO: observers) {
                        if (rO.get() != null) {
                            rO.get().handleEvent(eventId,args);
                        }
                    }
                }

            }

            // 处理native observer
            List<WeakReference<CMLLazEventObserver>> observers = weakNativeObserverMap.get(eventId);
            if (!CMLUtil.isCollectionEmpty(observers)) {
                Iterator<WeakReference<CMLLazEventObserver>> iterator = observers.iterator();
                // Cleared references are removed through the iterator during delivery, e.g. a list
                // [live A, cleared B] becomes [A] after A handles the event.
                while(iterator.hasNext()) {
                    WeakReference<CMLLazEventObserver> w = iterator.next();
                    CMLLazEventObserver eO = w.get();
                    if (eO != null) {
                        eO.handleEvent(eventId,args);
                        continue;
                    }
                    logger.d("clear invalid native observer when triggerEvent");
                    iterator.remove();
                }
            }
            printObserverStatus("after triggerEvent");
        }catch (Throwable t) {
            logger.e("triggerEvent",t);
        }



    }
}
