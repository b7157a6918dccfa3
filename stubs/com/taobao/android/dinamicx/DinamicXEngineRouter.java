// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DinamicXEngineRouter, with only what the app calls.
package com.taobao.android.dinamicx;

public class DinamicXEngineRouter extends o0_2 {
    public DinamicXEngineRouter(DXEngineConfig config) {
        super(config);
    }

}
