package com.alibaba.triver.tools;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The analyzer tools' state: whether they are open, the app they analyze and the app info saved
 * for it; and the float button that opens the environment analyzer over an app's page.
 */
public class AnalyzerTools {
    public static final String FLOAT_VIEW_TAG = "garbero_tools_float_view";

    private static volatile boolean toolsOpen;
    private static volatile String analyzedAppId;
    private static final HashMap<String, Object> appInfo = new HashMap<>();

    public static boolean isToolsOpen() {
        return toolsOpen;
    }

    /** Keeps the app info the analyzer shows (the app's load result). */
    public static void saveAnalyzerToolsAppInfo(Context context, HashMap info) {
        synchronized (appInfo) {
            appInfo.clear();
            if (info != null) {
                appInfo.putAll(info);
            }
        }
    }

    public static void setToolsOpen(boolean open) {
        toolsOpen = open;
    }

    /** Adds the tools' float button to the page's root view once; a tap opens the analyzer. */
    public static void showFloatView(final Context context, ViewGroup viewGroup, String appId) {
        if (context == null || viewGroup == null || viewGroup.findViewWithTag(FLOAT_VIEW_TAG) != null) {
            return;
        }
        TextView floatView = new TextView(context);
        floatView.setTag(FLOAT_VIEW_TAG);
        floatView.setText("Tools");
        floatView.setGravity(Gravity.CENTER);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GarberoEnvAnalyzerActivity.class);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        viewGroup.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Opens the tools for the app. */
    public static void startAnalyzerTools(Context context, String appId) {
        analyzedAppId = appId;
        toolsOpen = true;
    }

    /** Closes the tools and drops what they kept. */
    public static void stopAnalyzerTools() {
        toolsOpen = false;
        analyzedAppId = null;
        synchronized (appInfo) {
            appInfo.clear();
        }
    }
}
