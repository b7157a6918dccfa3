/*
 * Holds one flag that makes ChainBuilder include a handler only in a first execution. The
 * no-argument constructor leaves it false.
 */
package com.taobao.message.msgboxtree.engine;

public class Config {
    private boolean onlyFirst;

    public Config(){

    }

    public boolean isOnlyFirst() {
        return onlyFirst;
    }

    public Config(boolean onlyFirst){
        this.onlyFirst = onlyFirst;
    }
}
