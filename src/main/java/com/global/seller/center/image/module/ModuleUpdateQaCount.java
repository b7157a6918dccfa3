/*
 * Keeps one shared list of listeners and pushes a pending-item count to each listener registered
 * on it. The single instance lives in the nested holder class. Callers register with addListener,
 * broadcast with notifyQaCountUpdate and unregister with removeListener. The list is created on
 * the first add, so a notify before any add does nothing.
 */
package com.global.seller.center.image.module;

import java.util.ArrayList;
import java.util.List;

public class ModuleUpdateQaCount {
    public List<IQaCountListener> listeners;

    public static class InstanceHolder {
        public static ModuleUpdateQaCount INSTANCE = new ModuleUpdateQaCount();

        public static ModuleUpdateQaCount getInstance(){
            return INSTANCE;
        }
    }

    public ModuleUpdateQaCount() {
    }

    public static ModuleUpdateQaCount getInstance() {
        return ModuleUpdateQaCount.InstanceHolder.getInstance();
    }

    public void notifyQaCountUpdate(int pendingItemCount){
        if(listeners == null){
            return;
        }
        for(int i =0; i<listeners.size(); i++){
            IQaCountListener listener = listeners.get(i);
            // Null entries are skipped here because addListener accepts null without checking.
            if(listener != null){
                listener.onQaCountUpdate(pendingItemCount);
            }
        }

    }

    public void addListener(IQaCountListener action){
        if(listeners ==null){
            listeners = new ArrayList<>();
        }
        listeners.add(action);
    }


    public void removeListener(IQaCountListener action){
        if(listeners!=null){
            // Removes only the first equal entry, so a listener added twice keeps getting called
            // until it is removed twice.
            listeners.remove(action);
        }
    }

    public interface IQaCountListener {
        public void onQaCountUpdate(int pendingItemCount);
    }

}
