/*
 * Captures an Activity as a record holding its class name, an identity string derived from its
 * hash code, and a Bundle seeded with the launching intent's extras. snapshot builds such a
 * record. matchesActivity and equals find a live Activity or another record with the same name and
 * identity. Records can be chained through parent and next references, and toString reports the
 * usageTime value kept in the bundle.
 */
package activity.state;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityRecord {
    public String name;
    public String identify;
    public ActivityRecord parent;
    public ActivityRecord next;
    public Bundle bundle = new Bundle();

    /**
     * getSavedState returns the same bundle as getBundle, so the intent extras are copied into the
     * record's own bundle. Without extras that bundle stays empty.
     */
    public static ActivityRecord snapshot(Activity activity) {
        ActivityRecord record = new ActivityRecord();
        record.setName(activity.getClass().getName());
        record.setActivityId(activityId(activity));
        Bundle savedState = record.getSavedState();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            savedState.putAll(extras);
        }
        return record;
    }

    /**
     * Identity is the hash code in lowercase hex, for example 6946 becomes "1b22". Two instances
     * of one Activity class can therefore only be told apart by this value.
     */
    public static String activityId(@NonNull Activity key) {
        return Integer.toHexString(key.hashCode());
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void mergeBundle(Bundle bundle) {
        if (bundle != null) {
            this.bundle.putAll(bundle);
        }
    }

    public Bundle getSavedState() {
        return bundle;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ActivityRecord) {
            ActivityRecord record = (ActivityRecord) obj;
            // Both name and identity must match. If they don't, the check falls back to Object
            // identity, so a record always equals itself.
            if (this.matchesIdentity(record.name, record.identify)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    public String getActivityId() {
        return identify;
    }

    public void setActivityId(String value) {
        this.identify = value;
    }

    public boolean matchesActivity(Activity activity) {
        return matchesIdentity(activity.getClass().getName(), activityId(activity));
    }

    /**
     * TextUtils.equals counts two nulls as equal, so a record with neither field set matches a
     * null name and a null identity.
     */
    public final boolean matchesIdentity(String name, String identify) {
        return TextUtils.equals(this.name, name) && TextUtils.equals(this.identify, identify);
    }

    public ActivityRecord getParent() {
        return parent;
    }

    public void setParent(ActivityRecord other) {
        parent = other;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ActivityRecord getNext() {
        return next;
    }

    public void setNext(ActivityRecord activityRecord) {
        this.next = activityRecord;
    }

    @Override
    @NonNull
    public String toString() {
        // Reads 0 when usageTime was never stored in the bundle.
        long usageTime = bundle != null ? bundle.getLong("usageTime", 0) : 0;
        return String.format("{name:%s, identify:%s, usageTime:%s}", name, identify, usageTime);
    }
}
