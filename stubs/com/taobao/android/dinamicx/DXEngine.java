// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the base of the template engines.
package com.taobao.android.dinamicx;

public abstract class DXEngine {
}
