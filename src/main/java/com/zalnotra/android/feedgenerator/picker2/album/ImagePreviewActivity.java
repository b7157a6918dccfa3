/*
 * Full-screen host for the image preview fragment, which receives the launching intent's extras
 * and takes over back-key handling. Resume and pause report the page to the Pissarro statistic
 * under one page name, with UTHelper params merged into its properties.
 */
package com.zalnotra.android.feedgenerator.picker2.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.ImagePreviewFragment;
import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ImagePreviewActivity extends FeedGeneratorPickerBaseActivity {


    private ImagePreviewFragment mFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Dracula);
        // The window feature and flags are set before super.onCreate, before any content is
        // attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mFragment = ImagePreviewFragment.newInstance(getIntent().getExtras());

        // replace puts a new fragment in the container on every creation, including after
        // recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true skips the default back handling, so closing is left to the fragment.
            mFragment.onBackPressed();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this, "feed_image_preview_image");
    }

    @Override
    public void onResume() {
        super.onResume();
        Pissarro.instance().getStatistic().pageAppear(this);
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this);
        if (pageProperties == null) {
            pageProperties = new HashMap<String, String>();
        }
        // UTHelper params are added to the tracker's current properties before the rename and the
        // update.
        pageProperties.putAll(UTHelper.getInstance().getParams());
        Pissarro.instance().getStatistic().updatePageName(this, "feed_image_preview_image");
        Pissarro.instance().getStatistic().updatePageProperties(this,pageProperties);
    }
}
