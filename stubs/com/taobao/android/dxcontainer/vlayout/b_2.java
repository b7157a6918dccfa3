// Stand-in for the DinamicX container SDK (outside code that no registry serves): b_2, with only what the app calls.
package com.taobao.android.dxcontainer.vlayout;

public class b_2 {
}
