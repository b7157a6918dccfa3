// Stand-in for FlutterBoost's container activity (com.idlefish.flutterboost, served by no registry reachable here).
// It hosts a page on the Flutter engine stand-in: the engine runs no Dart, so the page's view is an empty frame,
// and its first (empty) frame is reported as displayed once the view is attached.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        final FrameLayout flutterView = new FrameLayout(this);
        setContentView(flutterView);
        flutterView.post(new Runnable() {
            @Override
            public void run() {
                onFlutterUiDisplayed();
            }
        });
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void onFlutterUiDisplayed() {
    }
}
