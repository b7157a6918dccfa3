// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): f_2, with only what the app calls.
package com.taobao.android.dinamicx;

public class f_2 {
}
