// Stand-in for the Dinamic template rendering SDK (outside code that no registry serves): DinamicTemplate, with only what the app calls.
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {
}
