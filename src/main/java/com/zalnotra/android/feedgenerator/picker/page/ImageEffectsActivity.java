/*
 * Hosts the image-effects fragment for cropping images that were picked earlier. The static
 * launcher packs the mode flag, the checked images and the start position into extras. onCreate
 * reads those extras back and finishes at once if nothing is available to edit. Otherwise it
 * passes the whole extras bundle to the fragment as its arguments. Back key presses go to the
 * fragment, and page-view statistics are reported on resume and pause.
 */
package com.zalnotra.android.feedgenerator.picker.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.FeedGeneratorPickerBaseActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.util.RuntimeCache;
import com.zalnotra.android.feedgenerator.utils.SysUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ImageEffectsActivity extends FeedGeneratorPickerBaseActivity {
    public ImageEffectsFragment mFragment;

    /**
     * The key strings must match those read in onCreate. The cast needs an ArrayList of Parcelable
     * MediaImage items.
     */
    public static void intentToImageEffectsActivity(Fragment target, boolean fromEmptyStack, boolean useRuntimeBitmap, List<MediaImage> previewCheckedList, int previewAutoSelectPosition, int requestCode) {
        Intent intent = new Intent(target.getContext(), ImageEffectsActivity.class);
        intent.putExtra("FROM_EMPTY_STACK", fromEmptyStack);
        intent.putExtra("RUNTIME_BITMAP", useRuntimeBitmap);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList) previewCheckedList);
        intent.putExtra("IMAGES_AUTO_SELECT_POSITION", previewAutoSelectPosition);
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_feed_generator_image_effect_container_layout);
        SysUtils.setStatusBar(this);
        SysUtils.setStatusBarMode(this, false);
        Intent intent = getIntent();
        // In runtime mode no fragment is added here, so mFragment stays null and the back key
        // falls through to default handling.
        if (intent.getBooleanExtra("RUNTIME_BITMAP", false)) {
            if (RuntimeCache.getClipBitmap() == null) {
                //When there is no clip bitmap in RuntimeCache, just finish;
                finish();
                return;
            }
        } else {
            List<MediaImage> previewCheckedList = (ArrayList) intent.getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (previewCheckedList == null || previewCheckedList.isEmpty()) {
                //When no preview images were passed in, just finish;
                finish();
                return;
            }

            // Passing the full extras lets the fragment read the same keys the launcher wrote.
            Bundle args = getIntent().getExtras();
            if (null == args) {
                args = new Bundle();
            }
            mFragment = ImageEffectsFragment.newInstance(args);
            try {
                addFragment(mFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Committing while allowing state loss avoids an IllegalStateException after
     * onSaveInstanceState. In that case the replacement can be lost when the activity is restored.
     */
    private void addFragment(final Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_layout, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed only when a fragment exists to handle it.
                if (mFragment != null) {
                    mFragment.onBackPressed();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this, "feed_image_multi_clip");
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page name is set on resume so the later disappear event in onPause reports under the
        // same name.
        Pissarro.instance().getStatistic().pageAppear(this);
        Pissarro.instance().getStatistic().updatePageName(this, "feed_image_multi_clip");
        Pissarro.instance().getStatistic().updatePageProperties(this, null);
    }
}
