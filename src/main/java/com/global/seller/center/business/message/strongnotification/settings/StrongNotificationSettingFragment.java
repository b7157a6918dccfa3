/*
 * Shows the strong-notification settings: an on/off switch stored per user, and a two-column grid
 * of system permissions with their current status. For the selected permission it also shows a
 * swipeable set of guide images with a page indicator, plus an action that opens that permission's
 * system screen. loadPermissions rebuilds the permission statuses on every resume and whenever the
 * fragment becomes user-visible, so returning from a system screen refreshes them. A row is
 * selected either by a tap, through the adapter's listener, or automatically for the first row
 * once per created view. Selection runs onItemClicked, which updates the title, the guide images
 * and the action's visibility.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.message.strongnotification.settings.permission.PermissionBean;
import com.global.seller.center.business.message.strongnotification.settings.permission.PermissionDataManager;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.permission.bean.IPermission;
import com.shop.sellercenter.R;

import permission.NotificationPermissionManager;

import prefs.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import notifyconfig.StrongNotificationConfig;

public class StrongNotificationSettingFragment extends Fragment implements View.OnClickListener, StrongNotificationSystemPermissionListAdapter.OnItemClickListener {

    /**
     * Request code passed to startActivityForResult when a permission screen is opened.
     */
    public static int requestCode = 5469;

    /**
     * Supported permissions paired with their value from IPermission.status, or -1 when no Context
     * was available. loadPermissions rebuilds this list in place.
     */
    @NonNull
    public final List<Pair<PermissionBean, Integer>> permissionItems = new ArrayList<>();
    /**
     * Ensures the first permission is auto-selected only once per created view, so reloads on every
     * resume keep the user's choice.
     */
    public boolean autoSelected = false;

    @NonNull
    public final NotificationPermissionManager permissionManager;

    @Nullable
    public Group guideGroup;
    @Nullable
    public Group permissionGuideGroup;
    @Nullable
    public Group permissionGroup;
    @Nullable
    public SwitchMenuLayout switchLayout;
    @Nullable
    public StrongNotificationSystemPermissionListAdapter permissionAdapter;
    @Nullable
    public StrongNotificationGuidanceListAdapter guidanceAdapter;
    @Nullable
    public RecyclerView permissionList;
    @Nullable
    public RecyclerView guidanceList;
    @Nullable
    public TextView titleView;
    @Nullable
    public View actionView;
    @Nullable
    public PageIndicator pageIndicator;
    /**
     * Set in onCreateView. onClick skips saving the switch state while this is null.
     */
    @Nullable
    public ISessionService sessionService;

    public StrongNotificationSettingFragment() {
        super();
        // Looked up once at construction through ServiceLocator, so creating this fragment
        // requires INotificationService to be available.
        this.permissionManager = ServiceLocator.getInstance()
                .getService(INotificationService.class)
                .getNotificationPermissionManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_strong_notification_setting, container, false);
        // Reset so that the first loadPermissions after a new view auto-selects again, because the
        // new title view and guide list start out empty.
        this.autoSelected = false;

        this.guideGroup = root.findViewById(R.id.group_im_strong_notification_guide);
        this.permissionGuideGroup = root.findViewById(R.id.group_im_strong_notification_permission_guide);
        this.permissionGroup = root.findViewById(R.id.group_im_strong_notification_permission);

        titleView = root.findViewById(R.id.tv_guidance_item_title);

        this.switchLayout = root.findViewById(R.id.switch_im_strong_notification);
        this.switchLayout.setTitle(getString(R.string.lazada_chat_setting_strong_notification_title));

        ((TextView) root.findViewById(R.id.tv_im_strong_notification_tips)).setText(
                getString(R.string.lazada_chat_setting_strong_notification_guide_desc,
                        StrongNotificationConfig.getInstance().getIntervalMillis() / 60000L,
                        StrongNotificationConfig.getInstance().getMaxCount())
        );

        this.permissionAdapter = new StrongNotificationSystemPermissionListAdapter();
        this.permissionList = root.findViewById(R.id.rv_system_permission_list);
        this.permissionList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Splits the spacing evenly between the two columns and separates rows
        this.permissionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int spacing = DisplayUtils.dpToPxInt(12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The column is position % 2. With a spacing of 36 px, column 0 gets left 0 and
                // right 36 - 36/2 = 18, and column 1 gets left 18 and right 36 - 36 = 0. The 36 px
                // gap is thus split 18 + 18, and the outer edges get nothing. With 33 px, integer
                // division gives 17 + 16, which still sums to 33. Rows from position 2 onward also
                // get a top gap.
                int position = parent.getChildAdapterPosition(view);

                outRect.left = (position % 2) * spacing / 2;
                outRect.right = spacing - (position % 2 + 1) * spacing / 2;

                if (position >= 2) {
                    outRect.top = spacing;
                }
            }
        });
        this.permissionList.setAdapter(this.permissionAdapter);
        // The adapter copies the list rather than keeping a reference to it, so loadPermissions
        // hands it the refreshed list again.
        this.permissionAdapter.setItems(this.permissionItems);
        this.permissionAdapter.setItemClickListener(this);

        int dividerMargin = DisplayUtils.dpToPxInt(15);
        this.switchLayout.setDividerMargin(dividerMargin, 0, dividerMargin, 0);
        this.switchLayout.setOnClickListener(this);

        this.sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        boolean isActive = UserPreferences.getPreferences(this.sessionService.getUserId())
                .getBoolean("key_strong_notification_window", false);
        // The switch reflects the same per-user flag that the activity and the guidance fragment
        // use.
        this.switchLayout.setChecked(isActive);

        this.guidanceAdapter = new StrongNotificationGuidanceListAdapter();
        this.guidanceList = root.findViewById(R.id.vp_im_strong_notification_guide);
        this.guidanceList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.guidanceList.setAdapter(this.guidanceAdapter);
        this.guidanceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager != null) {
                    // The last visible index plus one becomes the indicator's 1-based page,
                    // matching setCurrentPage(1) for the first image in onItemClicked. For
                    // example, index 2 shows page 3.
                    int currentPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    // pageIndicator is assigned only after this listener is registered, hence the
                    // null check.
                    if (pageIndicator != null) {
                        pageIndicator.setCurrentPage(currentPosition + 1);
                    }
                }
            }
        });
        // Snaps scrolling so that the list settles on one image at a time.
        new PagerSnapHelper().attachToRecyclerView(this.guidanceList);

        this.pageIndicator = root.findViewById(R.id.indicator_im_strong_notification_guide);
        this.actionView = root.findViewById(R.id.tv_guidance_item_action);
        this.actionView.setOnClickListener(this);

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when a host that uses user-visible hints marks this fragment visible, in
        // addition to the reload in onResume.
        if (isVisibleToUser) {
            this.loadPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from a system screen opened by the action view, so changed
        // permission statuses appear.
        this.loadPermissions();
    }

    /**
     * Keeps only the beans from PermissionDataManager whose permission the manager knows and
     * reports as supported. Each kept permission is also sent as an exposure event with its type
     * and status.
     */
    public final void loadPermissions() {
        List<PermissionBean> permissions = PermissionDataManager.getInstance().getPermissionBeans();
        permissionItems.clear();
        if (!permissions.isEmpty()) {
            Context context = getContext();
            for (PermissionBean bean : permissions) {
                IPermission permission = this.permissionManager.getPermission(bean.mType);
                if (permission != null && permission.isSupported()) {
                    // Without a Context the status is recorded as -1, which the adapter shows by
                    // hiding the state label.
                    int state = context != null ? permission.status(context) : -1;
                    permissionItems.add(Pair.create(bean, state));
                    this.reportPermissionState(bean.mType, state);
                }
            }
        }

        // With no supported permission, the permission grid and both guide areas are hidden.
        if (permissionItems.isEmpty()) {
            if (this.permissionGroup != null) {
                this.permissionGroup.setVisibility(View.GONE);
            }
            if (this.permissionGuideGroup != null) {
                this.permissionGuideGroup.setVisibility(View.GONE);
            }
            if (this.guideGroup != null) {
                this.guideGroup.setVisibility(View.GONE);
            }
        } else {
            if (this.permissionGroup != null) {
                this.permissionGroup.setVisibility(View.VISIBLE);
            }
            if (this.permissionAdapter != null) {
                this.permissionAdapter.setItems(permissionItems);
            }
            // Requiring titleView means that a call from setUserVisibleHint before the view exists
            // does not use up the single auto-selection.
            if (!autoSelected && this.titleView != null) {
                autoSelected = true;
                // Loads the first row's guide content. On first load, setItems has already made
                // the adapter's selection the first bean, so the highlight and the content agree.
                this.onItemClicked(permissionItems.get(0));
            }
        }
    }

    public final void reportPermissionState(int type, int state) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", String.valueOf(type));
        properties.put("status", String.valueOf(state));

        AnalyticsTracker.sendExposureEventWithProperties("Page_strongremindersetting", "permission_state", properties);
    }

    @Override
    public void onClick(View v) {
        // The switch's checked state is read at click time and written to the per-user flag,
        // together with an analytics event carrying open 1 or 0. Nothing is saved or tracked while
        // sessionService is null.
        if (v.getId() == R.id.btn_switch) {
            boolean checked = this.switchLayout != null && this.switchLayout.isChecked();
            if (this.sessionService != null) {
                Map<String, String> properties = new HashMap<>();
                properties.put("open", checked ? "1" : "0");
                AnalyticsTracker.sendEventWithProperties("Page_strongremindersetting", "strongremindersetting_turnon", properties);

                UserPreferences.getPreferences(this.sessionService.getUserId())
                        .putBoolean("key_strong_notification_window", checked);
            }
        } else if (v.getId() == R.id.tv_guidance_item_action) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Any failure while resolving or starting the permission screen is caught and
                // reported to AppMonitor as a failed permission_activity alarm, carrying the
                // exception message.
                try {
                    if (this.permissionAdapter != null) {
                        // Uses the adapter's current selection, which setItems defaults to the
                        // first bean when nothing was selected.
                        PermissionBean bean = this.permissionAdapter.getSelectedBean();
                        if (bean != null) {
                            IPermission permission = this.permissionManager.getPermission(bean.mType);
                            if (permission != null) {
                                Map<String, String> properties = new HashMap<>();
                                properties.put("type", String.valueOf(permission.type()));
                                AnalyticsTracker.sendEventWithProperties("Page_strongremindersetting", "strongremindersetting_open_permission", properties);

                                Intent intent = permission.requestIntent(activity);
                                // A null intent means there is no screen to open, so it is
                                // reported as a failure instead of being started.
                                if (intent != null) {
                                    startActivityForResult(intent, requestCode);
                                    AppMonitor.Alarm.commitSuccess("Chat_Push_Reminder", "permission_activity");
                                } else {
                                    AppMonitor.Alarm.commitFail("Chat_Push_Reminder", "permission_activity", "-1", "cannot get resolve intent");
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppMonitor.Alarm.commitFail("Chat_Push_Reminder", "permission_activity", "-1", ex.getMessage());
                }
            }
        }
    }

    /**
     * Updates the title, the guide images and the action for the chosen permission. Images are
     * looked up by device brand, or by manufacturer when the brand is empty, together with the SDK
     * level and the permission type.
     */
    @Override
    public void onItemClicked(Pair<PermissionBean, Integer> item) {
        if (this.titleView != null) {
            this.titleView.setText(item.first.mNameResource);
        }

        IPermission permission = this.permissionManager.getPermission(item.first.mType);

        Context context = getContext();
        String brand = Build.BRAND;
        if (StringUtils2.isEmpty(brand)) {
            brand = Build.MANUFACTURER;
        }

        String[] imageUrls = PermissionDataManager.getInstance().getImageUrls(brand, Build.VERSION.SDK_INT, item.first.mType);
        // With no images only guideGroup is hidden; permissionGuideGroup keeps whatever visibility
        // it already had.
        if (imageUrls == null || imageUrls.length == 0) {
            if (this.guideGroup != null) {
                this.guideGroup.setVisibility(View.GONE);
            }
        } else {
            if (this.permissionGuideGroup != null) {
                this.permissionGuideGroup.setVisibility(View.VISIBLE);
            }
            if (this.guideGroup != null) {
                this.guideGroup.setVisibility(View.VISIBLE);
            }
            if (this.guidanceList != null) {
                // Scrolling back to 0 and resetting the indicator to page 1 makes a newly chosen
                // permission start at its first image.
                this.guidanceList.scrollToPosition(0);
            }
            if (this.guidanceAdapter != null) {
                this.guidanceAdapter.setDataArray(imageUrls);
            }
            if (this.pageIndicator != null) {
                this.pageIndicator.setPages(imageUrls.length);
                this.pageIndicator.setCurrentPage(1);
            }
        }

        if (permission != null && this.actionView != null && context != null) {
            Intent intent = permission.requestIntent(context);
            // INVISIBLE rather than GONE keeps the action's space in the layout. The intent is
            // built here only to test whether one exists; it is not started.
            this.actionView.setVisibility(intent != null ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
