/*
 * Builds the launcher items from the manifest. The activity's own meta-data entry "data" names a
 * class, which is loaded and instantiated through its no-argument constructor. It is then used as
 * an ObjectFactory1 whose create(this) result must be a NamedProvider array.
 */
package com.zalnotra.android.videoproduction.tixel.launcher;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.inject.ObjectFactory1;

public class MetaDataLauncherActivity extends AbstractLauncherActivity {

    private static final String META_DATA_KEY_DATA = "data";

    private Bundle getMetaData() {

        final ComponentName component = getIntent().getComponent();
        final PackageManager pm = getPackageManager();

        final ActivityInfo info;
        try {
            // Looks up this activity's own manifest entry using the component of the intent that
            // started it; not finding it is treated as impossible and rethrown as AssertionError.
            info = pm.getActivityInfo(
                    component,
                    PackageManager.GET_META_DATA
            );
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }

        return info.metaData;
    }

    @Override
    public NamedProvider[] getLauncherData() {
        final Bundle metaData = getMetaData();
        final String dataName = metaData.getString(META_DATA_KEY_DATA);

        Class<?> launcherClass = null;
        try {
            ClassLoader cl = getClass().getClassLoader();
            launcherClass = cl.loadClass(dataName);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }

        ObjectFactory1 factory = null;
        try {
            factory = (ObjectFactory1) launcherClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            // Runs on every getLauncherData call, which LauncherFragment makes in each
            // onCreateView, so the loading and instantiation repeat whenever the view is rebuilt.
            return (NamedProvider[]) factory.create(this);
        } catch (Throwable throwable) {
            throw new AssertionError(throwable);
        }
    }
}
