/*
 * Shows one job's header and two tabs, items still to pick and containers already packed, all fed
 * by PNPJobDetailViewModel through LiveData observers set up in onCreate. The intent URI must
 * carry storeId and jobId. The optional tutorial flag shows the tip view and enables one-time tab
 * tutorials. Containers are added either from a camera scan returned to onActivityResult or from
 * hardware scanner text on the default EventBus, which the activity listens to only between
 * onResume and onPause. A successful job close ends the activity.
 */
package com.global.seller.center.rssseller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import capture.CaptureLauncher;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobDetail;
import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.fragments.DetailsContainerFragment;
import com.global.seller.center.rssseller.fragments.DetailsToPickFragment;
import com.global.seller.center.rssseller.model.DataResult;
import com.global.seller.center.rssseller.model.PNPJobDetailViewModel;
import com.global.seller.center.rssseller.model.factory.PNPJobDetailViewModelProviderFactory;
import com.global.seller.center.rssseller.utils.PNPTutorialHelper;
import com.global.seller.center.rssseller.view.PNPViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;
import org.greenrobot.eventbus.Subscribe;

import result.CommonResult;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.input.KeyInputManager;

import app.pnp.PnpTracker;

import app.message.holder.TextHolder;

import app.titlebar.TitleBarImageItem;

import app.toast.ToastUtils2;

public class PNPJobDetailActivity extends AbsBaseActivity {

    public TextView jobIdText;
    /**
     * Header views, filled by bindJobDetail.
     */
    public TextView fbrBadge;
    public TextView statusText;
    public TextView addressText;
    public TextView typeText;
    public TextView timeText;
    public TextView closedTimeText;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PNPViewPagerAdapter pagerAdapter;

    public final String toPickTitle = "To pick";
    public final String pickedTitle = "Picked";

    /**
     * Created in onCreate after the URI check; it stays null if the activity finishes early.
     */
    public PNPJobDetailViewModel viewModel;

    public boolean tutorialMode = false;
    /**
     * Tip view, shown only in tutorial mode.
     */
    public View tutorialView;

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyInputManager gets the key event first, before normal dispatch.
        return KeyInputManager.getInstance().handleKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-downs are also handed to KeyInputManager before default handling.
        KeyInputManager.getInstance().dispatchKey(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        try {
            // This only points key input at the default bus; the activity itself subscribes later,
            // in onResume.
            KeyInputManager.getInstance().setBus(EventBus.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_pnp_job_detail);

        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        // Refresh reruns viewModel.init(); the null check covers a tap before viewModel is
        // created.
        titleBar.addRightAction(new TitleBarImageItem(R.drawable.ic_rssseller_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.init();
                }
            }
        }));

        tutorialView = findViewById(R.id.llyt_detail_tip);

        jobIdText = findViewById(R.id.tv_job_id);
        fbrBadge = findViewById(R.id.tv_job_fbr);
        statusText = findViewById(R.id.tv_job_status);
        addressText = findViewById(R.id.tv_job_address);
        typeText = findViewById(R.id.tv_job_type);
        timeText = findViewById(R.id.tv_job_time);
        closedTimeText = findViewById(R.id.tv_job_closed_time);

        tabLayout = findViewById(R.id.tl_jobs_tab);
        viewPager = findViewById(R.id.viewpager_jobs_container);
        pagerAdapter = new PNPViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tabs are linked to the pager here, before the pager data is set below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scheduleJobTabTutorial(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        String storeId = null;
        String jobId = null;

        Uri data = getIntent().getData();
        if (data != null) {
            storeId = data.getQueryParameter("storeId");
            jobId = data.getQueryParameter("jobId");
            tutorialMode = data.getBooleanQueryParameter("tutorial", false);
            tutorialView.setVisibility(tutorialMode ? View.VISIBLE : View.GONE);
        }

        // Both IDs are required, and without them the activity closes with no message. Finishing
        // inside onCreate skips onStart and onResume, so onResume never reaches viewModel.resume()
        // with a null viewModel.
        if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(jobId)) {
            finish();
            return;
        }

        // Tab 0 lists items to pick and tab 1 lists containers; the tab index checks in
        // onBarcodeMessage and showJobTabTutorial depend on this order.
        List<Pair<String, Fragment>> data1 = new ArrayList<>();
        data1.add(new Pair<>(toPickTitle, DetailsToPickFragment.newInstance(storeId, jobId, tutorialMode)));
        data1.add(new Pair<>(pickedTitle, DetailsContainerFragment.newInstance(storeId, jobId, tutorialMode)));
        pagerAdapter.setData(data1);

        // The factory passes the store ID, job ID and tutorial flag into the view model.
        viewModel = ViewModelProviders.of(this, new PNPJobDetailViewModelProviderFactory(storeId, jobId, tutorialMode)).get(PNPJobDetailViewModel.class);
        // These observers are tied to this activity's lifecycle and deliver only while it is
        // started; init then starts the first load.
        viewModel.observerJobDetail().observe(this, result -> onJobDetailResult(result));
        viewModel.observerToPickItems().observe(this, list -> updateToPickCount(list));
        viewModel.observerPickedItems().observe(this, list -> updatePickedCount(list));
        viewModel.observerJobClosed().observe(this, result -> onCloseJobResult(result));
        viewModel.observerLoading().observe(this, aBoolean -> updateLoading(aBoolean));
        viewModel.init();
    }

    /**
     * The detail is bound even for a failed result, with bindJobDetail ignoring a null one, and a
     * failure also shows a toast.
     */
    private void onJobDetailResult(DataResult result) {
        JobDetail jobDetail = (JobDetail) result.getResult();
        bindJobDetail(jobDetail);
        if (!result.isSuccess()) {
            ToastUtils2.showShortFailToast(this, "Network is error. Please try again later!");
        }
    }

    /**
     * Null lists and null items count as zero. For example, items with qty 4 and qtyFulfilled 1,
     * plus qty 2 and qtyFulfilled 2, give To pick(3).
     */
    private void updateToPickCount(List<JobItem> items) {
        int leftCount = 0;
        if (items != null && !items.isEmpty()) {
            for (JobItem item : items) {
                if (item != null) {
                    leftCount += (item.qty - item.qtyFulfilled);
                }
            }
        }
        tabLayout.getTabAt(0).setText("To pick(" + leftCount + ")");
    }

    /**
     * Sums qtyFulfilled over every item of every container, skipping nulls. Two containers whose
     * items hold 2 and 3 fulfilled units give Picked(5).
     */
    private void updatePickedCount(List<JobContainer> items) {
        int pickedCount = 0;
        if (items != null && !items.isEmpty()) {
            for (JobContainer container : items) {
                if (container != null) {
                    if (container.items != null && !container.items.isEmpty()) {
                        for (JobItem item : container.items) {
                            if (item != null) {
                                pickedCount += item.qtyFulfilled;
                            }
                        }
                    }
                }
            }
        }
        tabLayout.getTabAt(1).setText("Picked(" + pickedCount + ")");
    }

    private void onCloseJobResult(CommonResult commonResult) {
        if (commonResult.success) {
            // The tutorial flag is recorded with each close outcome.
            AppMonitor.Alarm.commitSuccess("Page_pnp_job_detail", "pnp_close_job", String.valueOf(tutorialMode));
            finish();
        } else {
            // Falls back to a generic message when the result carries none; the alarm still
            // records the raw code and message.
            String errorMessage = !TextUtils.isEmpty(commonResult.errorMessage) ? commonResult.errorMessage : "Network is error. Please try again later!";
            ToastUtils2.showShortFailToast(this, errorMessage);
            AppMonitor.Alarm.commitFail("Page_pnp_job_detail", "pnp_close_job", String.valueOf(tutorialMode), commonResult.errorCode, commonResult.errorMessage);
        }
    }

    private void updateLoading(Boolean isLoading) {
        // The Boolean is unboxed here, so the loading LiveData must not hold null.
        if (isLoading) {
            showLazLoading();
        } else {
            hideLazLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera scan results come back here, and an empty or missing SCAN_RESULT is ignored. The
        // second argument is true here, while onBarcodeMessage passes false.
        if (resultCode == RESULT_OK && CaptureLauncher.REQUEST_CODE_SCAN == requestCode) {
            if (data != null && data.hasExtra("SCAN_RESULT")) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                viewModel.addJobContainer(result, true);
            }
        }
    }

    @Subscribe
    public void onBarcodeMessage(TextHolder event) {
        if (TextUtils.isEmpty(event.getText())) {
            return;
        }
        String barcode = event.getText().trim();
        // Hardware scans only add containers on the "To pick" tab of an open job
        if (tabLayout != null) {
            // Adding also requires viewModel.isCutOff() to be true; a scan that fails any of these
            // checks is dropped without feedback.
            if (tabLayout.getSelectedTabPosition() == 0) {
                if (viewModel.isPendingToPick()) {
                    if (viewModel.isCutOff()) {
                        viewModel.addJobContainer(barcode, false);
                    }
                }
            }
        }
    }

    /**
     * Returning on null leaves the previous header in place after a failed load. isPendingToPick
     * selects the to-pack text, colour and background; otherwise the packed ones are used.
     */
    public final void bindJobDetail(JobDetail jobDetail) {
        if (jobDetail == null) {
            return;
        }

        jobIdText.setText(jobDetail.jobId);
        fbrBadge.setVisibility(jobDetail.isFBR() ? View.VISIBLE : View.GONE);

        boolean isToPackMode = jobDetail.isPendingToPick();

        statusText.setText(isToPackMode ? R.string.global_rssseller_job_status_to_pack : R.string.global_rssseller_job_status_packed);
        statusText.setTextColor(getResources().getColor(isToPackMode ? R.color.global_rssseller_job_status_to_pack_text :
                R.color.global_rssseller_job_status_packed_text));
        statusText.setBackgroundResource(isToPackMode ? R.drawable.bg_rssseller_job_status_to_pack : R.drawable.bg_rssseller_job_status_packed);

        // The address shows only when both lines are non-empty, joined by one space, so addr1 A
        // and addr2 B show as A B.
        if (jobDetail.source != null && !TextUtils.isEmpty(jobDetail.source.addr1) && !TextUtils.isEmpty(jobDetail.source.addr2)) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(String.format("%1$s %2$s", jobDetail.source.addr1, jobDetail.source.addr2));
        } else {
            addressText.setVisibility(View.GONE);
        }

        // The type and duration rows are hidden rather than shown empty.
        if (TextUtils.isEmpty(jobDetail.wmsReceiptType)) {
            typeText.setVisibility(View.GONE);
        } else {
            typeText.setText(jobDetail.wmsReceiptType);
            typeText.setVisibility(View.VISIBLE);
        }

        String value = jobDetail.getDurationTime();
        if (TextUtils.isEmpty(value)) {
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setText(value);
            timeText.setVisibility(View.VISIBLE);
        }

        // Tracked on every bind, including refreshes.
        PnpTracker.trackJobDetailInfo(jobDetail.jobId, isToPackMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registering here and unregistering in onPause limits hardware scans to the
            // foreground; a registration error is printed and ignored.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called on each return to the foreground, after the subscription above.
        viewModel.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same once-per-tab rule as the item scan screen, with the tab tag as the shown flag
     * and a 500 ms delay on the UI thread's looper.
     */
    public final void scheduleJobTabTutorial(final TabLayout.Tab tab) {
        if (!tutorialMode) {
            return;
        }

        // Each tab shows its tutorial only once
        Boolean oldState = (Boolean) tab.getTag();
        if (oldState != null && oldState) {
            return;
        }
        tab.setTag(true);

        new Handler().postDelayed(() -> showJobTabTutorial(tab), 500);
    }

    private void showJobTabTutorial(final TabLayout.Tab tab) {
        final int position = tab.getPosition();

        String text = getString(position == 0 ? R.string.global_rssseller_tutorial_add_container : R.string.global_rssseller_tutorial_close_job);
        // The popup's bottom button starts a container scan on tab 0 and a checked job close on
        // tab 1; left and right clicks do nothing on this screen.
        new PNPTutorialHelper(this).showTutorialPopup(text, false, false, new PNPTutorialHelper.PNPTutorialCallback() {
            @Override
            public void onBottomClick() {
                if (viewModel == null) return;
                if (position == 0) {
                    viewModel.scanContainer(PNPJobDetailActivity.this);
                } else if (position == 1) {
                    viewModel.checkAndCloseJob(PNPJobDetailActivity.this);
                }
            }

            @Override
            public void onBottomLeftClick() {

            }

            @Override
            public void onBottomRightClick() {

            }
        });
    }

    @Override
    public String getUTPageName() {
        // The same page name is used in the close-job alarms.
        return "Page_pnp_job_detail";
    }

    @Override
    public String getUTSpm() {
        return PnpTracker.jobDetailEventId;
    }
}
