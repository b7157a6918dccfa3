/*
 * Shows a first-time introduction screen for strong notifications. It fills in static texts, the
 * app's label and icon, and a button. Tapping the button sends an analytics event and sets the
 * per-user flag key_strong_notification_window to true. It then swaps this fragment for
 * StrongNotificationSettingFragment in the activity's R.id.container.
 * StrongNotificationSettingActivity reads the same flag, so later launches open the settings
 * screen directly.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.ViewUtils2;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import notifyconfig.StrongNotificationConfig;

public class StrongNotificationGuidanceFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_strong_notification_guidance, container, false);

        ImageView appIcon = root.findViewById(R.id.strong_notification_app_icon);
        TextView appName = root.findViewById(R.id.strong_notification_app_name);
        TextView tips = root.findViewById(R.id.strong_notification_tips);
        TextView content = root.findViewById(R.id.strong_notification_content);
        View button = root.findViewById(R.id.strong_notification_button);

        // The format arguments here are literal values, unlike the tips text below, which reads
        // its arguments from StrongNotificationConfig.
        content.setText(getString(R.string.lazada_chat_strong_notification_window_content_minute,
                3,
                8));

        // The interval is converted from milliseconds to whole minutes by integer division, so
        // 300000 ms gives 5 and 90000 ms gives 1.
        tips.setText(getString(R.string.lazada_chat_setting_strong_notification_guide_desc,
                StrongNotificationConfig.getInstance().getIntervalMillis() / 60000L,
                StrongNotificationConfig.getInstance().getMaxCount()));

        Context context = getContext();

        PackageManager packageManager = context.getPackageManager();
        CharSequence appNameStr = null;
        // getApplicationInfo throws if the package cannot be found. Any exception is swallowed and
        // the label stays null, which the TextView shows as empty text.
        try {
            appNameStr = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        appName.setText(appNameStr);

        appIcon.setImageDrawable(ViewUtils2.getAppIcon(context));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // The click can arrive after the fragment is detached, when getActivity returns
                // null; in that case nothing is tracked, saved or replaced.
                if (activity != null) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("open", String.valueOf(1));
                    AnalyticsTracker.sendEventWithProperties("Page_strongremindersetting", "strongremindersetting_turnon", properties);

                    ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                    // This is the same per-user key that the settings activity and settings
                    // fragment read, so it both marks the guidance as seen and switches the
                    // feature on.
                    UserPreferences.getPreferences(sessionService.getUserId())
                            .putBoolean("key_strong_notification_window", true);

                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state, where commit would throw; the transaction may then be lost
                    // on restore.
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, new StrongNotificationSettingFragment())
                            .commitAllowingStateLoss();
                }
            }
        });

        return root;
    }
}
