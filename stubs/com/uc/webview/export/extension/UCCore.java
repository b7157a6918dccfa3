// Stand-in for the UC web view kernel SDK (outside code that no registry serves): the UC kernel's entry point.
// There is no UC kernel here: core events have no one to reach.
package com.uc.webview.export.extension;

import java.util.HashMap;

public class UCCore {
    public static void notifyCoreEvent(int event, HashMap<String, ?> params) {
    }
}
