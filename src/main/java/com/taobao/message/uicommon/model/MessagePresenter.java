/*
 * Stores the Host passed to onCreate. getHost returns null until onCreate has been called.
 */
package com.taobao.message.uicommon.model;

import java.io.Serializable;

public class MessagePresenter<T extends Serializable> {
    private Host mHost;

    public Host getHost() {
        return mHost;
    }


    public void onCreate(Host host){
        mHost = host;
    }

    public interface Host{
        void notifyDataSetChanged();
        void notifyAllRangeChanged();
    }
}
