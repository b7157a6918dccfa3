/*
 * Drives scanning of job items into one container. The intent URI supplies the job and container
 * IDs, a background load fetches the job detail, and only then are the two item tabs built.
 * Barcodes come from the camera once the start button is pressed, or as text that the key input
 * manager posts on the default EventBus, and both paths meet in handleBarcode. Successful packs
 * through PnpJobManager refresh the tab counts and fragment lists, and progress is saved every
 * fifth success and on pause. Failures show a toast, and every attempt is reported to tracking.
 */
package com.global.seller.center.rssseller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.context.AppContext2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.rssseller.beans.JobDetail;
import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.fragments.ContainerPickedFragment;
import com.global.seller.center.rssseller.fragments.ContainerToPickFragment;
import com.global.seller.center.rssseller.utils.PNPCaptureManager;
import com.global.seller.center.rssseller.utils.PNPTutorialHelper;
import com.global.seller.center.rssseller.view.FbrEnterQuantityDialog;
import com.global.seller.center.rssseller.view.PNPViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.shop.sellercenter.R;
import org.greenrobot.eventbus.Subscribe;

import result.CommonResult;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.input.KeyInputManager;

import locale.LocaleProvider;

import i18n.ContextLocaleWrapper;

import app.pnp.PnpJobManager;
import app.pnp.PnpTracker;

import app.message.holder.TextHolder;

public class PNPItemScanActivity extends AbsBaseActivity {

    /**
     * Both are read from the intent URI query in onCreate; the activity finishes if either is
     * empty.
     */
    public String jobId;
    public String containerId;

    public PNPCaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;

    public Button startScanButton;

    public JobDetail jobDetail;
    public PnpJobManager scanManager;

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public ContainerToPickFragment toPickFragment;
    public ContainerPickedFragment pickedFragment;
    public PNPViewPagerAdapter pagerAdapter;

    public final String toPickTitle = "To pick";
    public final String pickedTitle = "Picked";

    /**
     * Lists taken from scanManager in setupViews; after each successful pack, the tab counts and
     * both fragments are refreshed from these same list objects.
     */
    public ArrayList<JobItem> toPickItems = new ArrayList<>();
    public ArrayList<JobItem> pickedItems = new ArrayList<>();

    /**
     * Successful packs since the last periodic save; set back to zero whenever it reaches five.
     */
    public int addedCount = 0;

    /**
     * Created on the first FBR scan and reused for later ones.
     */
    public FbrEnterQuantityDialog fbrQuantityDialog;

    /**
     * Set from the tutorial query parameter; while false, no tab tutorial is shown.
     */
    public boolean tutorialMode = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the provider's locale before the activity uses it, so
        // resources resolve in that locale.
        super.attachBaseContext(ContextLocaleWrapper.wrap(newBase, LocaleProvider.getLocale()));
        AppContext2.getAppInterface().switchMtopCountry();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyInputManager gets the key event first; normal dispatch runs only when it returns
        // false.
        return KeyInputManager.getInstance().handleKey(event) || super.dispatchKeyEvent(event);
    }

    /**
     * savedInstanceState is the bundle captured by onCreate's click listener and is passed on to
     * the capture manager. Hiding the button keeps a second press from starting another capture.
     */
    private void onStartScanClick(Bundle savedInstanceState, View v) {
        startScanButton.setVisibility(View.GONE);
        startCapture(savedInstanceState);
        PnpTracker.trackStartItemScan(jobId, containerId);
    }

    private void onCaptureBarcode(String content) {
        handleBarcode(content, true);
    }

    /**
     * Camera and hardware scans both end here. FBR jobs defer packing until a quantity is
     * confirmed in the dialog, while other jobs pack the barcode at once through packItem.
     */
    public final void handleBarcode(String barcode, boolean isScanFromCamera) {
        new StringBuilder().append("handleBarcode barcode=").append(barcode).append(" isCamera=").append(isScanFromCamera);
        if (jobDetail != null && jobDetail.isFBR()) {
            // FBR jobs ask for a quantity before the item is added
            if (fbrQuantityDialog == null) {
                fbrQuantityDialog = new FbrEnterQuantityDialog(this);
            }
            if (!fbrQuantityDialog.isShowing()) {
                fbrQuantityDialog.show();
            }
            // The listener is replaced on every call, so if a second barcode arrives while the
            // dialog is open, the confirmed quantity applies to the newest barcode.
            fbrQuantityDialog.setConfirmListener((dlg, qty) -> handleFbrQuantity(barcode, isScanFromCamera, dlg, qty));
        } else {
            CommonResult result = scanManager.packItem(barcode);
            handleResult(barcode, isScanFromCamera, result);
        }
    }

    /**
     * The dialog stays open on failure so the quantity can be corrected and confirmed again;
     * handleResult still shows the error toast.
     */
    private void handleFbrQuantity(String barcode, boolean isScanFromCamera, Dialog dlg, int qty) {
        CommonResult result = scanManager.packItemQuantity(barcode, qty);
        if (result.success) {
            fbrQuantityDialog.dismiss();
        }
        handleResult(barcode, isScanFromCamera, result);
    }

    /**
     * isScanFromCamera is only passed through to tracking; it does not change how the result is
     * handled.
     */
    public final void handleResult(String barcode, boolean isScanFromCamera, CommonResult result) {
        if (result.success) {
            updateTabTitles();
            refreshFragmentData();

            // Persist the job progress after every 5 added items
            addedCount++;
            // For example, the fifth success calls saveJobDetailAsync and sets the count back to
            // 0, so the next periodic save comes on the tenth. onPause also saves between these
            // points.
            if (addedCount >= 5) {
                scanManager.saveJobDetailAsync();
                addedCount = 0;
            }

            AppMonitor.Alarm.commitSuccess("Page_pnp_item_scan", "pnp_add_item");
        } else {
            // A failure leaves the counter, tab counts and fragment lists unchanged.
            Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
            AppMonitor.Alarm.commitFail("Page_pnp_item_scan", "pnp_add_item", result.errorCode, result.errorMessage);
        }
        PnpTracker.trackItemScan(jobId, containerId, barcode, isScanFromCamera, result);
    }

    public final void scheduleTabTutorial(final TabLayout.Tab tab) {
        if (!tutorialMode) {
            return;
        }

        // Each tab shows its tutorial only once
        Boolean oldState = (Boolean) tab.getTag();
        if (oldState != null && oldState) {
            return;
        }
        // The tag is set before the popup appears, so switching away and back within the 500 ms
        // delay does not queue a second popup.
        tab.setTag(true);

        // Handler() binds to the looper of the calling thread, here the UI thread that delivered
        // the tab selection.
        new Handler().postDelayed(() -> showPickTabTutorial(tab), 500);
    }

    /**
     * Tab 0 is To pick and tab 1 is Picked, following the pager order in setupViews. Only the
     * Picked tab forwards its left and right button clicks, to pickedFragment.
     */
    private void showPickTabTutorial(final TabLayout.Tab tab) {
        final int position = tab.getPosition();

        String text = getString(position == 0 ? R.string.global_rssseller_tutorial_to_pick : R.string.global_rssseller_tutorial_close_container);
        new PNPTutorialHelper(this).showTutorialPopup(text, position != 0, position == 0, new PNPTutorialHelper.PNPTutorialCallback() {
            @Override
            public void onBottomClick() {

            }

            @Override
            public void onBottomLeftClick() {
                if (position == 1 && pickedFragment != null) {
                    pickedFragment.handleTutorialLeftClick();
                }
            }

            @Override
            public void onBottomRightClick() {
                if (position == 1 && pickedFragment != null) {
                    pickedFragment.handleTutorialRightClick();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pnp_item_scan);

        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // Reads the jobId, containerId and tutorial query parameters; tutorial defaults to false
        // when absent.
        Uri data = getIntent().getData();
        if (data != null) {
            jobId = data.getQueryParameter("jobId");
            containerId = data.getQueryParameter("containerId");
            tutorialMode = data.getBooleanQueryParameter("tutorial", false);
        }

        if (TextUtils.isEmpty(jobId) || TextUtils.isEmpty(containerId)) {
            Toast.makeText(this, "Parameter invalid", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Points hardware key input at the default bus and subscribes this activity, so scanner
        // text reaches onBarcodeMessage. A failed registration is only printed, and the activity
        // continues.
        try {
            KeyInputManager.getInstance().setBus(EventBus.getDefault());
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("Scan Products to " + containerId);

        barcodeView = findViewById(R.id.barcode_scanner);
        startScanButton = findViewById(R.id.btn_start_scan);
        // The lambda keeps onCreate's savedInstanceState for startCapture; it is null on a fresh
        // start.
        startScanButton.setOnClickListener(v -> onStartScanClick(savedInstanceState, v));

        // Created before initData, because the background load reads the job through it.
        scanManager = new PnpJobManager(jobId);

        initData();
    }

    public final void initData() {
        // The loading indicator stays up until onJobDetailLoaded runs on the UI thread.
        showLazLoading();
        Coordinator.executeParallel(this::loadJobDetail);
    }

    private void loadJobDetail() {
        JobDetail result = scanManager.loadJobDetail(jobId);
        // View work must happen on the UI thread, so the result is posted back rather than handled
        // here.
        runOnUiThread(() -> onJobDetailLoaded(result));
    }

    private void onJobDetailLoaded(JobDetail result) {
        hideLazLoading();
        // A null detail ends the activity, so setupViews never runs and the tabs are never built.
        if (result == null) {
            AppMonitor.Alarm.commitFail("Page_pnp_item_scan", "pnp_load_job_detail", jobId, containerId);
            Toast.makeText(this, "Data error, Please try again!", Toast.LENGTH_LONG).show();
            finish();
        } else {
            jobDetail = result;
            AppMonitor.Alarm.commitSuccess("Page_pnp_item_scan", "pnp_load_job_detail");
            setupViews();
        }
    }

    /**
     * Called only after a successful load, with jobDetail set; it fills the tabs from scanManager.
     */
    public final void setupViews() {
        if (jobDetail != null && jobDetail.isFBR()) {
            TextView tvTip = findViewById(R.id.tv_pnp_tip);
            tvTip.setText(getString(R.string.global_rssseller_scan_info_fbr));
        }

        toPickItems = (ArrayList<JobItem>) scanManager.refreshPickList();
        pickedItems = (ArrayList<JobItem>) scanManager.getItemsInContainer(containerId);

        tabLayout = findViewById(R.id.tab_pnp_scan);
        viewPager = findViewById(R.id.vp_pnp_san);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                scheduleTabTutorial(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Fragments are created once and kept in fields so that later scans can push updated lists
        // to them.
        if (toPickFragment == null) {
            toPickFragment = ContainerToPickFragment.newInstance(toPickItems);
        }
        if (pickedFragment == null) {
            pickedFragment = ContainerPickedFragment.newInstance(jobId, containerId, pickedItems);
        }

        List<Pair<String, Fragment>> data = new ArrayList<>();
        data.add(new Pair<>(toPickTitle, toPickFragment));
        data.add(new Pair<>(pickedTitle, pickedFragment));
        pagerAdapter = new PNPViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(data);
        viewPager.setAdapter(pagerAdapter);
        // autoRefresh is false, and updateTabTitles then replaces the pager titles with counted
        // ones. It must run after this call because the tabs are created here.
        tabLayout.setupWithViewPager(viewPager, false);

        updateTabTitles();
    }

    /**
     * Counts units, not rows. For example, To pick items with qty 3 and qtyFulfilled 1, plus qty 2
     * and qtyFulfilled 0, give To pick(3); Picked sums qtyFulfilled over the container's items.
     */
    public final void updateTabTitles() {
        int leftCount = 0;
        for (JobItem item : toPickItems) {
            leftCount += (item.qty - item.qtyFulfilled);
        }
        tabLayout.getTabAt(0).setText("To pick(" + leftCount + ")");

        int pickedCount = 0;
        for (JobItem item : pickedItems) {
            pickedCount += item.qtyFulfilled;
        }
        tabLayout.getTabAt(1).setText("Picked(" + pickedCount + ")");
    }

    /**
     * Runs when the activity is already resumed, so captureManager.onResume is called directly
     * here to start capture. After this, onResume and onPause forward later lifecycle calls.
     */
    public final void startCapture(Bundle bundle) {
        captureManager = new PNPCaptureManager(this, barcodeView, this::onCaptureBarcode);
        captureManager.initializeFromIntent(getIntent(), bundle);
        captureManager.decode();
        captureManager.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Capture only pauses once it has been started from the button.
        if (captureManager != null) {
            captureManager.onPause();
        }
        // Saving on every pause keeps progress that has not yet reached the five-success save.
        if (scanManager != null) {
            scanManager.saveJobDetailAsync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (captureManager != null) {
            captureManager.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (captureManager != null) {
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyInputManager.getInstance().dispatchKey(event);
        // KeyInputManager always sees the key-down; the barcode view then gets a chance to consume
        // it before default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public String getUTPageName() {
        return "Page_pnp_item_scan";
    }

    @Override
    public String getUTSpm() {
        return PnpTracker.itemScanEventId;
    }

    /**
     * Records the unpack, removes the container from the job through scanManager and closes this
     * screen.
     */
    public void unpackContainer() {
        PnpTracker.trackContainerUnpack(jobId, containerId, false);
        scanManager.removeContainer(containerId);
        finish();
    }

    /**
     * Both fragments exist once setupViews has run, and the only caller here is handleResult after
     * a successful pack.
     */
    public final void refreshFragmentData() {
        toPickFragment.updateItems(toPickItems);
        pickedFragment.updateItems(pickedItems);
    }

    @Subscribe
    public void onBarcodeMessage(TextHolder event) {
        if (TextUtils.isEmpty(event.getText())) {
            return;
        }
        // Hardware scanner text is trimmed and handled as a non-camera scan.
        String barcode = event.getText().trim();
        handleBarcode(barcode, false);
    }
}
