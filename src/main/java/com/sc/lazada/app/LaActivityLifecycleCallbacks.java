/*
 * An application-wide activity lifecycle listener. It keeps a list of created activities,
 * remembers the latest resumed one, and counts started activities so it can send a local broadcast
 * when the app moves between background and foreground. In debug builds it also captures the
 * saved-state Bundles of activities and their fragments and, when they stop, logs each bundle's
 * parcel size broken down per key. measureBundle gets per-key sizes by removing keys one at a
 * time, re-measuring, and then restoring the bundle.
 */
package com.sc.lazada.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LaActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityCallbacks";
    /**
     * Read once, when the class loads.
     */
    private static boolean debugEnabled = AppContextHolder.isDebug();

    private static Float bytesToKb(int i) {
        // Divides by 1000, not 1024; for example 2500 bytes becomes 2.5 KB.
        return i / 1000f;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String describeBundle(Bundle bundle) {
        SaveStateFormatter.SizeNode node = measureBundle(bundle);
        // The first line names the root node, counts its keys and gives its size. One line per key
        // follows, in the order measureBundle recorded them.
        String result = String.format(Locale.UK, "%s contains %d keys and measures %,.1f KB when serialized as a Parcel",
                node.key, node.children.size(), bytesToKb(node.totalSize));
        for (SaveStateFormatter.SizeNode child : node.children) {
            result += String.format(Locale.UK, "\n* %s = %,.1f KB", child.key, bytesToKb(child.totalSize));
        }
        return result;
    }

    /**
     * @param bundle - Bundle to be written to a parcel
     * @return - size of {@code bundle} when it is as a parcel
     */
    public static int bundleSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.setDataPosition(0);
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            // Recycling in finally returns the parcel to the pool even if writing the bundle
            // throws.
            parcel.recycle();
        }
    }

    /**
     * Obtains the size of a Parcelable by simply writing it to a Parcel
     */
    public static int parcelableSize(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.setDataPosition(0);
            parcel.writeParcelable(parcelable, 0);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * To learn something about the size of SavedInstanceState objects we will remove each key
     * on the Bundle and record separately the size of each key.
     */
    public static SaveStateFormatter.SizeNode measureBundle(Bundle bundle) {
        // Each key's size is the drop in the bundle's parcel size when that key is removed, taken
        // in keySet order. For example, total 900, then 600 without "a", then 100 without "b"
        // gives a=300 and b=500.
        ArrayList<SaveStateFormatter.SizeNode> children = new ArrayList<SaveStateFormatter.SizeNode>(bundle.size());
        // Iterating the copy's keys lets removals hit the original without disturbing the loop.
        // The copy also holds the values for restoring.
        Bundle copy = new Bundle(bundle);

        try {
            int totalSize = bundleSize(bundle);
            for (String key : copy.keySet()) {
                bundle.remove(key);
                int newSize = bundleSize(bundle);
                children.add(new SaveStateFormatter.SizeNode(key, totalSize - newSize, new ArrayList<SaveStateFormatter.SizeNode>()));
                totalSize = newSize;
            }
        } finally {
            // Restoring in finally puts every key back into the caller's bundle even if measuring
            // throws.
            bundle.putAll(copy);
        }

        // The root is named by identity hash and sized after the keys are restored.
        return new SaveStateFormatter.SizeNode("Bundle" + System.identityHashCode(bundle), bundleSize(bundle), children);
    }

    private static final String ACTION_FROM_BACKGROUND_TO_FOREGROUND =
            "APP_FROM_BACKGROUND_TO_FOREGROUND";// app从后台变为前台
    private static final String ACTION_FROM_FOREGROUND_TO_BACKGROUND =
            "APP_FROM_FOREGROUND_TO_BACKGROUND";// app从前台变为后台
    /**
     * The count rises on start and falls on stop. 0→1 broadcasts foreground and 1→0 broadcasts
     * background.
     */
    private int startedCount; // app 可见 Activity 个数
    /**
     * One Intent is reused; only its action changes between the two broadcasts.
     */
    private Intent broadcastIntent = new Intent();

    /**
     * Activities are added on create and removed on destroy.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public void finishAll() {
        // Activities are only asked to finish here; each leaves the list when its
        // onActivityDestroyed runs.
        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
                AppLogger.w(TAG, "exit: " + activity);
            }
        }
    }

    /**
     * The list itself is returned, so callers see later additions and removals.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    private Activity resumedActivity;

    public Activity getResumedActivity() {
        return this.resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activities.add(activity);
        AppLogger.w(TAG, "onActivityCreated: " + activity);
        // Fragment state logging is registered only in debug builds. The true flag makes it cover
        // nested child fragments too.
        if (activity instanceof FragmentActivity && isDebugEnabled()) {
            ((FragmentActivity) activity).getSupportFragmentManager().
                    registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                        private HashMap<Fragment, Bundle> fragmentStates = new HashMap<Fragment, Bundle>();
                        public Formatter formatter = new SaveStateFormatter();

                        @Override
                        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle state) {
                            if (isDebugEnabled()) {
                                // A saved state is held until the fragment stops, then removed and
                                // logged, so each bundle is logged at most once.
                                fragmentStates.put(f, state);
                            }
                        }

                        @Override
                        public void onFragmentStopped(FragmentManager fm, Fragment f) {
                            Bundle state = fragmentStates.remove(f);
                            if (null != state) {
                                try {
                                    AppLogger.log(TAG, formatter.format(fm, f, state));
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        AppLogger.w(TAG, "onActivityDestroyed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.w(TAG, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cleared in onActivityStopped only if it is still this activity, so a newer resumed one
        // is not lost.
        resumedActivity = activity;
        AppLogger.w(TAG, "onActivityResumed: " + activity);
    }

    private final HashMap<Activity, Bundle> savedStates = new HashMap<Activity, Bundle>();

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        AppLogger.w(TAG, "onActivitySaveInstanceState: " + activity);
        if (isDebugEnabled() && null != outState) {
            // Kept by reference until onActivityStopped removes and logs it.
            savedStates.put(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            //send a broadcast when the process comes to foreground
            broadcastIntent.setAction(ACTION_FROM_BACKGROUND_TO_FOREGROUND);
            LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(broadcastIntent);
        }
        AppLogger.w(TAG, "onActivityStarted: " + activity + ", mCount: " + startedCount);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }

        startedCount--;
        if (startedCount == 0) {
            //send a broadcast when the process comes to background
            broadcastIntent.setAction(ACTION_FROM_FOREGROUND_TO_BACKGROUND);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
        }

        AppLogger.w(TAG, "onActivityStopped: " + activity + ", mCount: " + startedCount);
        if (isDebugEnabled()) {
            Formatter formatter = new SaveStateFormatter();
            // Removing the entry here stops the map from keeping the bundle after it is logged.
            Bundle state = savedStates.remove(activity);
            if (null != state) {
                try {
                    AppLogger.log(TAG, formatter.format(activity, state));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static class SaveStateFormatter implements Formatter {

        /**
         * A size tree node with a key, a byte size and children. measureBundle builds a root with
         * one level of leaf nodes.
         */
        public static class SizeNode {
            public List<SizeNode> children = new ArrayList<SizeNode>();
            public String key;
            public int totalSize;

            public SizeNode(String key, int totalSize, List<SizeNode> subTrees) {
                this.key = key;
                this.totalSize = totalSize;
                this.children = subTrees;
            }
        }

        @Override
        public String format(Activity activity, Bundle state) {

            // Produces text like "SomeActivity.onSaveInstanceState wrote: " followed by the
            // describeBundle lines.
            StringBuilder sb = new StringBuilder().append(activity.getClass().getSimpleName()).append(".")
                    .append("onSaveInstanceState")
                    .append(" wrote: ").append(describeBundle(state))
            ;
            return sb.toString();
        }

        @Override
        public String format(FragmentManager fm, Fragment fragment, Bundle state) {
            StringBuilder sb = new StringBuilder().append(fragment.getClass().getSimpleName())
                    .append(".onSaveInstanceState")
                    .append(" wrote: ").append(describeBundle(state));
            // Fragment arguments, when set, are measured and appended as a second described
            // bundle.
            Bundle args = fragment.getArguments();
            if (null != args) {
                sb.append("\n").append("* fragment arguments = ");
                sb.append(describeBundle(args));
            }
            return sb.toString();
        }
    }

    /**
     * One overload handles activity state and one handles fragment state; both return text for the
     * log.
     */
    public interface Formatter {
        String format(Activity activity, Bundle state);

        String format(FragmentManager fm, Fragment fragment, Bundle state);
    }
}
