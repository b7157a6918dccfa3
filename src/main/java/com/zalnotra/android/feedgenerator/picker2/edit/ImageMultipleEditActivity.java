/*
 * Hosts the multi-image edit screen full-screen with a dark theme, putting an
 * ImageMultipleEditFragment into the content area and passing it the launching intent's extras.
 * The back key does not leave at once: it logs a close click and opens a confirm dialog, and only
 * the dialog's quit button calls finish. Each resume reports the page as "feed_image_edit" to
 * Pissarro's statistic, adding the tracker's page properties merged with UTHelper's params. Each
 * pause reports the page as gone under the same name.
 */
package com.zalnotra.android.feedgenerator.picker2.edit;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.FeedGeneratorPickerBaseActivity;
import com.zalnotra.android.feedgenerator.picker2.edit.fragments.ImageMultipleEditFragment;
import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ImageMultipleEditActivity extends FeedGeneratorPickerBaseActivity {
    private ImageMultipleEditFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and window flags come before super.onCreate and before any content is added,
        // because requestWindowFeature throws once content exists.
        setTheme(R.style.Theme_AppBase_Dracula);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // UTHelper reads its params from the launching intent here, before onResume merges them
        // into the page properties.
        UTHelper.getInstance().initParamsWithOutClear(getIntent());

        super.onCreate(savedInstanceState);
        // Each onCreate, including a recreate, builds a new fragment that replaces whatever sits
        // in android.R.id.content. commitAllowingStateLoss does not throw if state was already
        // saved, but the transaction can then be lost.
        mFragment = ImageMultipleEditFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the dialog decides whether to leave; all other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // Both button listeners share this map and overwrite "spm" before each send, so every
        // event carries only its own spm value.
        final Map<String, String> args = new HashMap<>();
        args.put("spm", "a211g0.publisher_photo_edit.close");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit", "publisher_photo_edit.close", args);
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(getString(R.string.vp_quit_title_pic))
                .setLeftButtonText(getString(R.string.vp_cancel_pic))
                .setLeftButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        args.put("spm", "a211g0.publisher_photo_edit.exit_popup." + "cancel");
                        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit", "cancel", args);
                    }
                })
                .setRightButtonText(getString(R.string.vp_quit_pic))
                .setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        args.put("spm", "a211g0.publisher_photo_edit.exit_popup." + "quit");
                        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_edit", "quit", args);
                        // Only the quit button finishes the activity; cancel just logs its click.
                        finish();
                    }
                });
        builder.build(this).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Pissarro.instance().getStatistic().pageAppear(this);
        Pissarro.instance().getStatistic().updatePageName(this, "feed_image_edit");

        // UTHelper params are put over the tracker's page properties, so on a shared key the
        // UTHelper value wins.
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(this);
        properties.putAll(UTHelper.getInstance().getParams());
        Pissarro.instance().getStatistic().updatePageProperties(this, properties);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name that onResume set, so appear and disappear events pair up.
        Pissarro.instance().getStatistic().pageDisAppear(this, "feed_image_edit");
    }
}
