/*
 * Hosts the launcher list. On first creation it adds a LauncherFragment over the whole content
 * area, and it serves that fragment the item array through locate, which subclasses fill by
 * implementing getLauncherData.
 */
package com.zalnotra.android.videoproduction.tixel.launcher;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.inject.ObjectLocator;

/**
 * Activity wrapper around
 * {@link LauncherFragment}.
 */
public abstract class AbstractLauncherActivity
        extends AppCompatActivity
        implements ObjectLocator<Context> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it here again
        // would stack a second copy over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new LauncherFragment())
                    .commit();
        }
    }

    @Override
    public <T> T locate(final Context context, final Class<T> type) {
        if (type == NamedProvider[].class) {
            return type.cast(getLauncherData());
        }
        return null;
    }

    public abstract NamedProvider[] getLauncherData();
}
