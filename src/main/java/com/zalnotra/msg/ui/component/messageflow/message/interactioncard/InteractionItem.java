package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

/**
 * One action of an interaction card: the text shown and the action code sent.
 */
public class InteractionItem {
    private String actionTxt;
    private String actionCode;

    public String getActionTxt() {
        return actionTxt;
    }

    public void setActionTxt(String actionTxt) {
        this.actionTxt = actionTxt;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
