/*
 * Base activity that reports a page appear on each resume and a page disappear on each pause to
 * the user-track utility, unless setSkipActivity(true) turned tracking off. Subclasses provide the
 * values returned by getPageName and getPageSpmB and may attach properties to the disappear event.
 * finish plays a slide animation unless it was disabled.
 */
package com.zalnotra.android.feedgenerator.base.page;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.feedgenerator.base.usertrack.ILazPageUserTrack;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public abstract class LazActivity extends AppCompatActivity implements ILazPageUserTrack {
    /**
     * Replaced, not merged, by updatePageProperties; stays null until set or until the first
     * tracked pause.
     */
    private Map<String, String> pageProperties;

    private boolean enableDefTranAnim = true;
    private boolean skipActivity = false;

    public void updatePageProperties(Map<String, String> properties) {
        this.pageProperties = properties;
    }

    public void setSkipActivity(boolean skipActivity) {
        this.skipActivity = skipActivity;
        if (skipActivity) {
            // Setting skipping back to false later does not reverse this tracker call.
            UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        }
    }

    public void enableDefaultTransAnim(boolean enableDefaultTransAnim) {
        this.enableDefTranAnim = enableDefaultTransAnim;
    }

    public Map<String, String> getPageProperties() {
        return pageProperties;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!skipActivity) {
            // An empty map is passed instead of null, and it is kept for later pauses and for
            // getPageProperties.
            if (pageProperties == null) {
                pageProperties = new HashMap<>();
            }

            LazUTTrackUtil.pageDisappear(this, getPageSpmB(), pageProperties);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!skipActivity) {
            LazUTTrackUtil.pageAppear(this, getPageName());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), which is where the platform expects an override of
        // the closing transition.
        if (enableDefTranAnim) {
            overridePendingTransition(R.anim.laz_feed_generator_slide_left_in, R.anim.laz_feed_generator_slide_left_out);
        }
    }
}
