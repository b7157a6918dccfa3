/*
 * Weex module behind the host's live-management page: each script-callable method handles one
 * button and opens a native screen through the Weex instance's UI context. Most take the live as
 * JSON, convert it to a LiveItem with fastjson and pass it to an activity intent, a share request
 * or a navigator URL. Tracking happens alongside: a UtTracker event for detect-stream and share,
 * or spm-url next-page properties for starting or creating a live. The copy-link flow runs dialog,
 * then a timed confirmation popup, then the clipboard write. Every script-callable method is
 * declared with uiThread set to false.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.live.anchor.AnchorLiveActivity;
import com.zalnotra.live.anchor.AnchorLiveCheckActivity;
import com.zalnotra.live.anchor.AnchorLiveInfoActivity;
import com.zalnotra.live.anchor.CreateActivity;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.view.widget.CommonDialogFragment;
import com.zalnotra.live.anchor.view.widget.CopyLinkDialog;
import com.zalnotra.live.runtime.LazLivePushSDKRuntime;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ut.mini.UTAnalytics;

import app.core.live.R;
import app.core.live.base.handler.MessageHandler;
import app.core.live.track.ut.UtTracker;
import app.core.live.utils.ClipboardUtils;
import app.core.live.utils.DisplayUtils;
import app.core.nav.Navigator;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class LazadaHostHomeModule extends WXModule {
    public static final String MODULE_NAME = "lazHostHome";

    @JSMethod(uiThread = false)
    public void clickBottomButton(final String link) {
        final Context context = mWXSDKInstance.getUIContext();

        // CopyLinkDialog needs a support FragmentManager, so any other UI context returns without
        // showing a dialog.
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        CopyLinkDialog.newInstance(link).setCallback(new CommonDialogFragment.NoOpCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // Only the positive button shows the confirmation popup and copies the link under
                // the clip label "Link"; the other buttons keep the no-op behavior.
                LazadaHostHomeModule.this.showCopySuccessfullyPopup();
                ClipboardUtils.copyText(context, "Link", link);
            }
        }).show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    @JSMethod(uiThread = false)
    public void clickedContinueOperationButton(boolean isPcStream, boolean isLazLuckyPay, JSONObject param) {
        Context context = mWXSDKInstance.getUIContext();

        // fastjson maps the script JSON onto LiveItem fields by name and ignores keys it cannot
        // match.
        LiveItem item = JSON.toJavaObject(param, LiveItem.class);
        AnchorLiveActivity.launchAnchorLive(context, item, false);

        HashMap<String, String> properties = new HashMap<>(1);
        // The UTAnalytics tracker attaches next-page properties to the following page view, so
        // spm-url becomes SPM_PREFIX plus ".lazlive_anchor_mgr.list.start" for the live screen.
        properties.put("spm-url", UtTracker.SPM_PREFIX + ".lazlive_anchor_mgr.list.start");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @JSMethod(uiThread = false)
    public void clickedDetectStreamButton(String streamUrl) {
        final Context context = mWXSDKInstance.getUIContext();

        Map<String, String> properties = new HashMap<>();
        properties.put("stream_url", streamUrl);
        String userId = LazLivePushSDKRuntime.getInstance().getBuyerUserId();
        properties.put("userId", userId);
        UtTracker.trackEvent("lazlive_anchor_mgr",
                UtTracker.EVENT_DETECT_STREAM, properties);

        // Long.parseLong throws NumberFormatException if the buyer id is null or not numeric, and
        // by then the detect-stream event has already been tracked.
        context.startActivity(AnchorLiveCheckActivity.createIntent(context, streamUrl, Long.parseLong(userId)));
    }

    @JSMethod(uiThread = false)
    public void clickedEditButton(boolean isPcStream, boolean isLazLuckyPay, JSONObject param) {
        Context context = mWXSDKInstance.getUIContext();

        LiveItem liveItem = JSON.toJavaObject(param, LiveItem.class);
        context.startActivity(CreateActivity.createEditIntent(context, liveItem, isPcStream, isLazLuckyPay));
    }

    @JSMethod(uiThread = false)
    public void clickedShareOperationButton(boolean isPcStream, boolean isLazLuckyPay, JSONObject param) {
        Context context = mWXSDKInstance.getUIContext();

        LiveItem liveItem = JSON.toJavaObject(param, LiveItem.class);

        UtTracker.trackEvent("lazlive_anchor_mgr", UtTracker.EVENT_SHARE, null);
        // The title formats the start time with the pattern "HH:mm MM/dd" (24-hour time, then
        // month/day) in the default locale, and the activity id is "Lazlive-" followed by the live
        // uuid.
        ShareRequest.build(context).
                withPanelTitle(context.getString(R.string.lazlive_share_panel_title)).
                withActivityId("Lazlive-"+liveItem.uuid).
                withWeb(liveItem.shareUrl).
                withTitle(context.getString(R.string.lazlive_anchor_share_upcoming, new SimpleDateFormat("HH:mm MM/dd").format(liveItem.getStartTime()))).
                withImage(liveItem.ratio_1_1).
                withBizCode(800).
                share();
    }

    @JSMethod(uiThread = false)
    public void clickedStartLiveFromForeShow(boolean isPcStream, boolean isLazLuckyPay, JSONObject param) {
        Context context = mWXSDKInstance.getUIContext();

        LiveItem liveItem = JSON.toJavaObject(param, LiveItem.class);
        // Same launch and spm-url tracking as clickedContinueOperationButton.
        AnchorLiveActivity.launchAnchorLive(context, liveItem, false);

        HashMap<String, String> properties = new HashMap<>(1);
        properties.put("spm-url", UtTracker.SPM_PREFIX + ".lazlive_anchor_mgr.list.start");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    @JSMethod(uiThread = false)
    public void clickedSummaryButton(boolean isPcStream, boolean isLazLuckyPay, JSONObject param) {
        Context context = mWXSDKInstance.getUIContext();

        LiveItem liveItem = JSON.toJavaObject(param, LiveItem.class);

        // A null or empty panelUrl falls back to the native info screen; otherwise the panel URL
        // keeps its existing query and gets liveUid set to the live uuid before navigation.
        if (TextUtils.isEmpty(liveItem.panelUrl)) {
            context.startActivity(AnchorLiveInfoActivity.createIntentFromItem(context, liveItem, 1));
        } else {
            Navigator.navigate(context,
                            Uri.parse(liveItem.panelUrl).buildUpon()
                                    .appendQueryParameter("liveUid", liveItem.uuid)
                                    .build().toString()).start();
        }
    }

    @JSMethod(uiThread = false)
    public void createLive(boolean isPcStream, boolean isLazLuckyPay, int type, String liveAt) {
        Context context = mWXSDKInstance.getUIContext();

        // Type 0 opens the foreshow form scheduled at liveAt and type 1 opens the start-now form,
        // each tagging the next page with its own spm-url; any other type does nothing. The cast
        // to Activity throws ClassCastException for a non-Activity context.
        if (type == 0) {
            HashMap<String, String> properties = new HashMap<>(1);
            properties.put("spm-url", UtTracker.SPM_PREFIX + ".lazlive_anchor_mgr.tab.foreshow");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            ((Activity) context).startActivity(CreateActivity.createForeshowIntentAt(context, isPcStream, isLazLuckyPay, liveAt));
        } else if (type == 1) {
            HashMap<String, String> properties = new HashMap<>(1);
            properties.put("spm-url", UtTracker.SPM_PREFIX + ".lazlive_anchor_mgr.tab.start");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            ((Activity) context).startActivity( CreateActivity.createLiveIntent(context, isPcStream, isLazLuckyPay));
        }
    }

    /**
     * Shows a small centered confirmation bubble over the activity's content view and dismisses it
     * two seconds later; the UI context must be an Activity for the cast below.
     */
    private void showCopySuccessfullyPopup() {
        final Context context = mWXSDKInstance.getUIContext();

        final PopupWindow popup = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).
                inflate(R.layout.lazlive_popup_pc_stream_copy_link_successfully, null, false);
        popup.setContentView(contentView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is 44dp converted to pixels, and the width wraps the inflated layout.
        popup.setHeight(DisplayUtils.dpToPx(44.0F));
        // Not focusable, so the popup does not take input focus from the activity, while a touch
        // outside it can close it before the timer does.
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        // A transparent background leaves all visuals to the inflated layout.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(((Activity) context).getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // dismiss the popup after two seconds
        MessageHandler mHandler = new MessageHandler(new IHandler(){
            @Override
            public void handleMessage(Message msg) {
                // An outside touch may already have closed the popup, so it is dismissed only
                // while it is still showing.
                if(popup.isShowing()){
                    popup.dismiss();
                }
            }
        });
        // The handler ignores msg.what, so the code 1 carries no meaning here; only the 2000 ms
        // delay matters.
        mHandler.sendEmptyMessageDelayed(1, 2000L);
    }
}
