// Stand-in for the user-tracking analytics SDK (no registry serves it): decides which views count as seen; none is tracked here.
package com.ut.mini.internal;

import android.view.View;

public class ExposureViewHandle {

    public boolean isExposureView(String pageUrl, View view) {
        return false;
    }
}
