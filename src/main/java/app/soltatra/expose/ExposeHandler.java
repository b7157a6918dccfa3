/*
 * Turns a widget's exposure into an analytics event built from its node data. doExpose reads the
 * spm string and takes its second dot-separated part as the page name. It parses the optional
 * trackArgs JSON into a map and passes all three values to track, which forwards them to
 * AnalyticsTracker. Nodes without data or without spm send nothing.
 */
package app.soltatra.expose;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;

import java.util.Map;

import app.container.WidgetNode;

import tracking.AnalyticsTracker;

public class ExposeHandler implements IDXContainerExposeInterface {
    public final String tag = "SoltaTraExposeImpl";

    @Override
    public void doExpose(View view, WidgetNode widgetNode) {
        try {
            if (widgetNode != null && widgetNode.getData() != null) {
                String spm = widgetNode.getData().getString("spm");
                if (!TextUtils.isEmpty(spm)) {
                    // The dot is escaped because split takes a regex. For example, spm "a.b.c"
                    // gives page name "b", while an spm with no dot leaves the page name empty.
                    String[] strings = spm.split("\\.");
                    String pageName = "";
                    if (strings.length > 1) {
                        pageName = strings[1];
                    }
                    String trackArgsString = widgetNode.getData().getString("trackArgs");
                    Map<String, String> trackArgs = null;
                    if (!TextUtils.isEmpty(trackArgsString)) {
                        // When trackArgs is absent or empty, the map stays null and is passed on
                        // as null.
                        trackArgs = JSON.parseObject(trackArgsString, Map.class);
                    }
                    track(pageName, spm, trackArgs);
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed trackArgs JSON, is printed and that exposure is not
            // sent.
            e.printStackTrace();
        }

    }

    @Override
    public boolean needExposeLogic() {
        return true;
    }

    public final void track(String pageName, String uTPageName, Map<String, String> args) {
        AnalyticsTracker.sendExposureEventWithProperties(pageName, uTPageName, args);
    }
}
