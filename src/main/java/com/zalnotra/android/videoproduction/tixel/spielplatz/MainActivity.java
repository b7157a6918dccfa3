/*
 * Launcher activity that lists four entries, one for each demo fragment, and asks for external
 * storage read permission every time it starts.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.launcher.AbstractLauncherActivity;
import com.zalnotra.android.videoproduction.tixel.launcher.LauncherItems;

public class MainActivity extends AbstractLauncherActivity {
    private static final int REQUEST_CODE_PERMISSION = 1;

    @Override
    public NamedProvider[] getLauncherData() {
        // Entries appear in this order. Only the gallery entry supplies its own title; the others
        // pass just the fragment class.
        return new NamedProvider[] {
                LauncherItems.fragment(AudioPlayerFragment.class),
                LauncherItems.fragment(MediaPlayerFragment.class),
                LauncherItems.fragment(CameraFragment.class),
                LauncherItems.fragment("相册", GalleryFragment.class),
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
    }
}
