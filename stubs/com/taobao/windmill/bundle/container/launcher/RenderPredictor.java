package com.taobao.windmill.bundle.container.launcher;

/** Stand-in for the mini-app bundle container (windmill) SDK: RenderPredictor, with what the app calls. */
public class RenderPredictor {
    public static com.taobao.windmill.bundle.container.launcher.RenderPredictor getInstance() {
        return null;
    }
}
