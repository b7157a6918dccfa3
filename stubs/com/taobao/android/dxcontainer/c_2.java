// Stand-in for the DinamicX container SDK (outside code that no registry serves): c_2, with only what the app calls.
package com.taobao.android.dxcontainer;

public class c_2 {
}
