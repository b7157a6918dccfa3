/*
 * Routes ActionEvent objects to handlers registered per action string, and falls back to a
 * replaceable default handler. The built-in default handler does nothing and returns false.
 * Handlers live in one HashMap, so registering an action again replaces the earlier handler for
 * it.
 */
package com.taobao.message.opensdk.component.panel.helper;

import com.taobao.message.uicommon.model.Event;

import java.util.HashMap;
import java.util.Map;

public class ActionEventHelper {
    private Map<String,ActionHandler> mExtendToolHandlerMap = new HashMap<>();

    private ActionHandler defaultHandler = new ActionHandler(){
        @Override
        public boolean execute(ActionEvent event) {
            return false;
        }
    };

    /**
     * A missing key and a key mapped to null both go to the default handler. The boolean that
     * execute returns is discarded.
     */
    public void dispatchAction(ActionEvent event){
        if(mExtendToolHandlerMap.containsKey(event.action())
                && mExtendToolHandlerMap.get(event.action()) != null){
            mExtendToolHandlerMap.get(event.action()).execute(event);
        }else{
            defaultHandler.execute(event);
        }
    }

    public void registerActionHandler(String action, ActionHandler actionHandler){
        mExtendToolHandlerMap.put(action,actionHandler);
    }

    /**
     * A null argument is ignored, so the default handler can never become null.
     */
    public void setDefaultHandler(ActionHandler defaultHandler) {
        if(defaultHandler == null){
            return;
        }
        this.defaultHandler = defaultHandler;
    }

    public void unregisterActionHandler(String action){
        mExtendToolHandlerMap.remove(action);
    }

    public void unregisterAllActionHandler(){
        mExtendToolHandlerMap.clear();
    }

    public static class ActionEvent extends Event{

        public ActionEvent(String action){
            super(action);
        }

        public String action(){
            return name;
        }

        public void url(String url){
            arg0 = url;
        }

        public String url(){
            return (String)arg0;
        }
    }
}
