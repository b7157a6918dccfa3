/*
 * Wraps a LocalMessage built from a what code and text, and adds an integer identify code that is
 * 0 unless given to the three-argument constructor or to the setter.
 */
package com.global.seller.center.dx.container.ui.event;

import com.global.seller.center.dx.event.LocalMessage;

public class DXLocaleMessage extends LocalMessage {

    private int identifyCode = 0;

    public int getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(int identifyCode) {
        this.identifyCode = identifyCode;
    }

    public DXLocaleMessage(int what, String msg) {
        super(what, msg);
    }


    public DXLocaleMessage(int what, int code, String msg) {
        super(what, msg);
        this.identifyCode = code;
    }


}
