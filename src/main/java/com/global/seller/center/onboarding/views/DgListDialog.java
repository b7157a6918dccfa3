/*
 * Bottom-sheet dialog that lists digital-goods categories loaded from the server and submits the
 * one the user picks after two confirmation prompts. onCreate sizes the window, binds the views
 * and attaches a DgListAdapter, then starts loadDgForm right away. loadDgForm replaces the option
 * list with the server's categories and marks the one chosen before. If the response carries
 * rejection reasons, it shows them in an alert. Tapping a row stores it in selectedOption. Confirm
 * then runs showFirstTipDialog, showSecondTipDialog, submitOnConfirm and submitDigitalGoods, which
 * closes this dialog whether the request succeeds or fails.
 */
package com.global.seller.center.onboarding.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.adapters.DgListAdapter;
import com.global.seller.center.onboarding.api.bean.UIEntity;

import service.ServiceLocator;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.seller.app.base.photo.edit.AppResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DgListDialog extends Dialog {
    private Context hostContext;
    private RecyclerView recyclerView;
    private DgListAdapter adapter;
    /**
     * Starts as the list passed to the constructor. loadDgForm replaces it with the server's list
     * once a usable response arrives.
     */
    private List<UIEntity.Option> optionList;
    private TextView titleView;
    private String dialogTitle;
    private ImageView learnMoreCloseButton;
    private TextView confirmButton;
    private IDgListCallback callback;
    /**
     * Set only by the adapter's item click listener. Preselection from the server does not touch
     * it.
     */
    private UIEntity.Option selectedOption;

    /**
     * The options passed here stay on screen until the form request returns. hostContext must be
     * an Activity for showMessageSafely to display anything.
     */
    public DgListDialog(@NonNull Context activityContext, String title, List<UIEntity.Option> options) {
        super(activityContext, AppResources.style.OnboardingDialog);
        this.hostContext = activityContext;
        this.dialogTitle = title;
        this.optionList = options;
    }

    /**
     * param is the JSON text of {"dgCategoryName": value}, sent under the key "paramsMap". On
     * success the dialog posts LocalMessage 33 on EventBus2 and tracks the submission. Both
     * outcomes show a toast and dismiss the dialog.
     */
    private void submitDigitalGoods(String param) {
        TrackUtil.trackEvent("Page_homepage", "doSubmitDigitalGoods");
        Map<String, String> map = new HashMap<>();
        map.put("paramsMap", param);
       NetUtil.requestMtop("mtop.daraz.merchant.onboard.mission.apply.dg.submit", map, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String apiName, String msg, JSONObject data) {
                ToastUtils2.showShortToast(hostContext, "select success");
                EventBus2.getInstance().post(new LocalMessage(33));
                TrackUtil.trackEvent("Page_Ssu", "Apply_DG_Submitted");
                DgListDialog.this.dismiss();
            }

            @Override
            public void onResponseError(String apiName, String msg, JSONObject data) {
                ToastUtils2.showShortToast(hostContext, "select failed:" + msg);
                DgListDialog.this.dismiss();
            }
        });
    }

    private void showMessageSafely(String message, String learnMoreJumpUrl) {
        // Any context that is not an Activity silently shows nothing.
        if (hostContext instanceof Activity) {
            Activity activity = (Activity) hostContext;
            // An AlertDialog shown on a finishing or destroyed Activity's window fails, so such an
            // Activity is skipped.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            AppContextHolder.runOnUiThread(() -> showMessageDialog(message, learnMoreJumpUrl));
        }
    }

    /**
     * Second of the two prompts. Only its positive button leads to submission.
     */
    private void showSecondTipDialog(final com.alibaba.fastjson.JSONObject param) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext(), AppResources.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getContext().getString(AppResources.string.ssu_dg_goods_tip2))
                .setPositiveButton(getContext().getString(AppResources.string.ssu_dg_goods_understood), (dialog, which) -> submitOnConfirm(param, dialog, which))
                .setNeutralButton(getContext().getString(AppResources.string.ssu_dg_goods_learn_more), (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * First prompt. Its confirm button only opens the second prompt, so the user must confirm
     * twice before anything is sent.
     */
    private void showFirstTipDialog(final com.alibaba.fastjson.JSONObject param) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(getContext(), AppResources.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(getContext().getString(AppResources.string.ssu_dg_goods_tip1))
                .setPositiveButton(getContext().getString(AppResources.string.lazada_global_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSecondTipDialog(param);
                    }
                }).create().show();
    }

    /**
     * Example: msg "Rejected" with reasons ["A", "", "B"] builds "Rejected\n\n1.A\n\n3.B\n\n"
     * followed by the resubmit hint. Numbering follows the array index, so empty entries leave
     * gaps.
     */
    private void showRejectReasons(JSONObject rejectedReasons) {
        if (rejectedReasons == null) {
            return;
        }
        String rejectMsg = rejectedReasons.optString("msg");
        String learnMore = rejectedReasons.optString("learnMore");
        JSONArray rejectedReasonArray = rejectedReasons.optJSONArray("rejectedReasons");
        if (rejectedReasonArray != null && rejectedReasonArray.length() > 0) {
            StringBuilder message = new StringBuilder();
            message.append(rejectMsg).append("\n").append("\n");
            for (int i = 0; i < rejectedReasonArray.length(); ++i) {
                String item = rejectedReasonArray.optString(i);
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                message.append(i + 1).append(".").append(item).append("\n\n");
            }
            message.append(getContext().getString(AppResources.string.ssu_pls_modify_productinfo_and_resebmit));
            showMessageSafely(message.toString(), learnMore);
        } else {
            showMessageSafely(rejectMsg, learnMore);
        }
    }

    /**
     * Must be called before the dialog is first shown. onCreate starts the request at once, and a
     * later callback would miss startRequest.
     */
    public void setCallback(IDgListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.dialog_dg);
        // Tapping outside cancels the dialog, the same as the close icon.
        setCanceledOnTouchOutside(true);
        setupWindow();
        // bindViews must run before setupAdapter, because setupAdapter uses the recyclerView found
        // here.
        bindViews();
        setupAdapter();
    }

    /**
     * Serializes with fastjson's toJSONString. The dialog and which arguments come from the button
     * lambda and are not used.
     */
    private void submitOnConfirm(final com.alibaba.fastjson.JSONObject param, DialogInterface dialog, int which) {
        submitDigitalGoods(param.toJSONString());
    }

    /**
     * Uses the full screen width and half the height, anchored at the bottom. For a 1080×2340
     * display the window is 1080×1170.
     */
    private void setupWindow() {
        WindowManager windowManager = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        // Zero decor padding plus the transparent background at the end let the layout's own
        // background reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.height = metrics.heightPixels / 2;
        layoutParams.width = metrics.widthPixels;
        layoutParams.windowAnimations = AppResources.style.DialogStyle;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void bindViews() {
        titleView = findViewById(AppResources.id.tv_title);
        titleView.setText(dialogTitle);
        learnMoreCloseButton = findViewById(AppResources.id.learn_more_close);
        learnMoreCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(AppResources.id.recyclerView);
        confirmButton = findViewById(AppResources.id.dg_list_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselection only sets isSelect on an option, so confirming without tapping a
                // row lands here and closes the dialog.
                if (selectedOption == null) {
                    ToastUtils2.showShortToast(hostContext, "not select");
                    dismiss();
                    return;
                }
                // A fastjson object is built here because submitOnConfirm serializes it with
                // toJSONString.
                com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                param.put("dgCategoryName", selectedOption.value);
                showFirstTipDialog(param);
            }
        });
    }

    private void openLearnMorePage(String learnUrl, DialogInterface dialog, int which) {
        // A null or empty URL makes the Learn More button just close the alert.
        if (!TextUtils.isEmpty(learnUrl)) {
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(hostContext, learnUrl, "");
        }
    }

    private void showMessageDialog(String message, String learnMoreJumpUrl) {
        // The positive button's empty handler only closes the alert, since AlertDialog buttons
        // dismiss it by default.
        new AlertDialog.Builder(hostContext, AppResources.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setPositiveButton(hostContext.getString(AppResources.string.ssu_dg_goods_understood), (dialog, which) -> {
                })
                .setNeutralButton(hostContext.getString(AppResources.string.ssu_dg_goods_learn_more), (dialog, which) -> openLearnMorePage(learnMoreJumpUrl, dialog, which))
                .create().show();
    }

    private void setupAdapter() {
        adapter = new DgListAdapter(hostContext, optionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Keeps the most recently tapped option. Nothing here clears it.
        adapter.setOnItemClickListener(option -> selectedOption = option);
        loadDgForm();
    }

    /**
     * Both listeners call doneRequest before anything else, so the caller's progress state ends
     * even when the response is unusable.
     */
    private void loadDgForm() {
        if (callback != null) {
            callback.startRequest();
        }
        Map<String, String> map = new HashMap<>();
       NetUtil.requestMtop("mtop.daraz.merchant.onboard.mission.apply.dg.form", map, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String msg, JSONObject response) {
                if (callback != null) {
                    callback.doneRequest();
                }
                // These early returns leave the constructor's options on screen and show no error.
                if (response == null || response.isNull("data")) {
                    return;
                }
                if (response.optJSONObject("data").isNull("darazDgCategorys")) {
                    return;
                }
                // Parses the category array text with fastjson into UIEntity.Option objects. The
                // adapter's list is replaced only through updateData below.
                optionList = JSON.parseArray(response.optJSONObject("data").optString("darazDgCategorys"), UIEntity.Option.class);
                JSONObject requiredFieldsMap = response.optJSONObject("data").optJSONObject("requiredFieldsMap");
                if (requiredFieldsMap != null) {
                    String value = requiredFieldsMap.optString("dgCategoryName");
                    // Preselect the category the seller already chose
                    if (!TextUtils.isEmpty(value)) {
                        // Matches on option.value and marks only the first match. With no match,
                        // nothing is marked.
                        for (int index = 0; index < optionList.size(); ++index) {
                            UIEntity.Option option = optionList.get(index);
                            if (TextUtils.equals(option.value, value)) {
                                option.isSelect = true;
                                break;
                            }
                        }
                    }
                }
                // Called after preselection so the adapter receives the isSelect flag along with
                // the new list.
                adapter.updateData(optionList);
                TrackUtil.trackEvent("Page_homepage", "requestDigitalGoodsInfo");
                // Rejection reasons are shown only after the list is updated, and only when the
                // server sends them.
                if (response.optJSONObject("data").isNull("rejectedReasons")) {
                    return;
                }
                JSONObject rejectedReasons = response.optJSONObject("data").optJSONObject("rejectedReasons");
                showRejectReasons(rejectedReasons);
            }

            @Override
            public void onResponseError(String retCode, String msg, JSONObject response) {
                if (callback != null) {
                    callback.doneRequest();
                }
                // Shows the server's error message. The constructor's options remain in the list.
                ToastUtils2.showShortToast(hostContext, msg);
            }
        });
    }

    /**
     * Brackets the form request so the host can show and hide a progress indicator. Each
     * startRequest is followed by exactly one doneRequest, from either listener.
     */
    public interface IDgListCallback {
        void startRequest();

        void doneRequest();

    }


}
