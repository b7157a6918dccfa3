/*
 * Lets several canvas views share touch handling under one container, the grandparent of each
 * view, through a single shared instance. bindTouchEvent installs one RootViewTouchDispatcher per
 * container as that container's touch listener. It adds an entry for the view, ranked by the
 * position of the view's parent among the container's children. When a touch reaches the
 * container, the dispatcher offers it to entries from the highest rank down until one consumes it;
 * otherwise the container handles it itself. unbindTouchEvent removes the view's entry and forgets
 * the container once no entries are left.
 */
package com.alibaba.garbero.flutter.canvas.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import canvas.util.CanvasUtils;
import canvas.util.TallaVexLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class TallaVexViewTouchManager {
    private static TallaVexViewTouchManager instance;
    /**
     * Keyed by container view, the grandparent of each bound view, with one dispatcher per
     * container.
     */
    private Map<View, RootViewTouchDispatcher> listenerMap = new HashMap<View, RootViewTouchDispatcher>();

    private TallaVexViewTouchManager() {
    }

    public static synchronized TallaVexViewTouchManager getInstance() {
        if (instance == null) {
            instance = new TallaVexViewTouchManager();
        }
        return instance;
    }


    public boolean bindTouchEvent(View view, View.OnTouchListener touchListener) {
        try {
            // A null grandparent is the only case reported as false. Exceptions, such as a
            // container that is not a ViewGroup, are logged and the method still returns true.
            View containerView = CanvasUtils.getGrandParentView(view);
            if (containerView == null) {
                //view已被detach
                TallaVexLogger.trace("bindTouchEvent fail:find rootView null");
                return false;
            }
            ViewGroup rootView = (ViewGroup) containerView;
            int viewParentIndex = findIndexOfWrapViewInRootView(view, rootView);
            RootViewTouchDispatcher dispatcher = null;
            // The first bind under a container installs its dispatcher as that container's touch
            // listener; later binds only add entries.
            if (listenerMap.containsKey(containerView)) {
                dispatcher = listenerMap.get(containerView);
            } else {
                dispatcher = new RootViewTouchDispatcher(containerView);
                listenerMap.put(containerView, dispatcher);
                containerView.setOnTouchListener(dispatcher);
            }
            // viewParentIndex ranks this entry against other canvases under the same container.
            dispatcher.addListener(view, touchListener, viewParentIndex);
        } catch (Exception e) {
            TallaVexLogger.errorThrowable("bindTouchEvent failed", e);
        }
        return true;
    }

    public void unbindTouchEvent(View view) {
        Set<View> keySet = listenerMap.keySet();
        for (View rootView : keySet) {
            // Matching uses the view's grandparent at unbind time; if it has none, no key matches
            // and nothing is removed.
            if (rootView == CanvasUtils.getGrandParentView(view)) {
                RootViewTouchDispatcher rootViewTouchDispatcher = listenerMap.get(rootView);
                rootViewTouchDispatcher.removeListener(view);
                if (!rootViewTouchDispatcher.hasListeners()) {
                    // The map entry is dropped once the last listener is removed.
                    listenerMap.remove(rootView);
                }
                break;
            }
        }
    }

    private int findIndexOfWrapViewInRootView(View targetChildView, ViewGroup rootView) {
        if (rootView == null) {
            rootView = (ViewGroup) CanvasUtils.getGrandParentView(targetChildView);
        }
        if (rootView == null) {
            return -1;
        }
        View wrappedView = CanvasUtils.getParentView(targetChildView);
        // Example: a wrapper that is the third child gives 2; a wrapper that is not a direct child
        // gives -1, which sorts first.
        int retIndex = -1;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child == wrappedView) {
                retIndex = i;
                break;
            }
        }
        return retIndex;
    }

    public class ListenerEntry implements Comparable<ListenerEntry> {
        public View.OnTouchListener touchListener;
        public int index;
        public View targetView;


        @Override
        public int compareTo(ListenerEntry listenerEntry) {
            // Entries sort by ascending index; a null argument counts as smaller.
            if (listenerEntry == null) {
                return 1;
            }
            if (index > listenerEntry.index) {
                return 1;
            } else if (index < listenerEntry.index) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public class RootViewTouchDispatcher implements View.OnTouchListener {
        public View rootView = null;
        public List<ListenerEntry> entries;

        public RootViewTouchDispatcher(View rootView) {
            this.rootView = rootView;
            entries = new ArrayList<ListenerEntry>();
        }


        public void addListener(View targetView, View.OnTouchListener touchListener, int index) {
            ListenerEntry listenerEntry = null;
            boolean found = false;
            for (int i = 0; i < entries.size(); i++) {
                ListenerEntry tmpEntry = entries.get(i);
                // Entries are matched by view identity, so binding the same view again replaces
                // its listener and index instead of adding a second entry.
                if (tmpEntry.targetView == targetView) {
                    listenerEntry = tmpEntry;
                    found = true;
                    break;
                }
            }
            if (!found) {
                listenerEntry = new ListenerEntry();
                entries.add(listenerEntry);
            }
            listenerEntry.targetView = targetView;
            listenerEntry.touchListener = touchListener;
            listenerEntry.index = index;
            if (entries.size() > 0) {
                // Collections.sort is stable, so entries with equal index keep their insertion
                // order.
                Collections.sort(entries);
            }
        }

        public boolean hasListeners() {
            return entries.size() > 0;
        }

        public void removeListener(View targetView) {
            for (int i = 0; i < entries.size(); i++) {
                ListenerEntry tmpEntry = entries.get(i);
                if (tmpEntry.targetView == targetView) {
                    // Only the first entry for the view is removed.
                    entries.remove(tmpEntry);
                    break;
                }
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A detached container, or one that is not a ViewGroup, falls back to its own
            // onTouchEvent.
            if (view.getParent() == null || !(view instanceof ViewGroup)) {//普通view不接收垫高事件
                return view.onTouchEvent(event);
            }
            ViewGroup rootView = (ViewGroup) view;
            if (rootView.getChildCount() == 0) {
                return view.onTouchEvent(event);
            }

            if (rootView == this.rootView) {
                // Tries the highest index first, the child added later in order, and stops at the
                // first listener that consumes the event, reporting it consumed. Otherwise the
                // container's own onTouchEvent result is returned.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    ListenerEntry entry = entries.get(i);
                    // Listeners receive the container and its coordinates, not the canvas view's.
                    if (entry.touchListener.onTouch(view, event)) {
                        return true;
                    }
                }
            } else {
                // A dispatcher bound to a different container leaves the event to that view.
                return view.onTouchEvent(event);
            }


            return view.onTouchEvent(event);
        }


    }
}
