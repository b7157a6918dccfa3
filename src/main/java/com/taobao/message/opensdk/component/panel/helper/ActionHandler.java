package com.taobao.message.opensdk.component.panel.helper;

/**
 * Handles the actions of one name; true when it has handled the event.
 */
public interface ActionHandler {
    boolean execute(ActionEventHelper.ActionEvent event);
}
