/*
 * Keeps across app starts whether the default push channel was created, in the private
 * "push_channel_settings" preferences; the shared instance holds nothing itself and looks the file
 * up through AppContext2 on every call.
 */
package channel;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext2;

/**
 * What the push notification channel setup has done, kept across starts.
 */
public class ChannelSettings {
    private static final ChannelSettings INSTANCE = new ChannelSettings();
    private static final String KEY_DEFAULT_CHANNEL_CREATED = "default_channel_created";

    public static ChannelSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContext2.getContext().getSharedPreferences("push_channel_settings", Context.MODE_PRIVATE);
    }

    public boolean isDefaultChannelCreated() {
        // Answers false while nothing has been written yet.
        return preferences().getBoolean(KEY_DEFAULT_CHANNEL_CREATED, false);
    }

    public void setDefaultChannelCreated(boolean created) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        preferences().edit().putBoolean(KEY_DEFAULT_CHANNEL_CREATED, created).apply();
    }
}
