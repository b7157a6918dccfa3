package com.alibaba.triver.flutter.canvas;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (triver) SDK: TallaVexMonitor, with what the app calls. */
public class TallaVexMonitor {
    public static com.alibaba.triver.flutter.canvas.TallaVexMonitor getInstance() {
        return null;
    }
    public void recordCanvasCreationEnd(Object arg) {
    }
    public void recordCanvasFirstFrameEnd(String string) {
    }
    public void recordFlutterCreationEnd(String string) {
    }
    public static void reportError(String string, String string2, App app, Object arg) {
    }
}
