// Stand-in for the DinamicX container SDK (outside code that no registry serves): a_2, a monitor report for one
// business type.
package com.taobao.android.dxcontainer;

public class a_2 {
    public final String a;

    public a_2(String bizType) {
        this.a = bizType;
    }
}
