/*
 * Base screen for order detail pages: it reads the order and its pre-parsed OrderDetailModel from
 * the launching Intent, builds one full-width button per action and keeps a floating copy of a
 * chosen action visible while its in-layout button is scrolled off-screen. initData fills the
 * fields, initTitleBar finds the title bar (the title is applied in initData only if the bar
 * already exists), and addActions needs detailModel and suspensionButton set first. Every created
 * button, floating copy included, sits in allAcionButtons, so restyling on skin changes and
 * enabling or disabling act on all of them together. Subclasses supply click handling, the empty
 * view and the scroll hookup.
 */
package com.sc.lazada.order.detail;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.AppContext2;
import app.titlebar.TitleBarTextItem;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;


public abstract class AbsOrderDetailActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Order data taken from the Intent by initData; orderId prefers the "orderId" query parameter
     * of a data URI and falls back to the "orderId" extra.
     */
    public String orderTabKey;
    public String orderId;
    public String resultJson;
    public String nextAction;
    public String title;
    public String orderItemIds;
    public TitleBar titleBar;
    /**
     * The in-layout button whose action has suspension set; when several do, the last one wins.
     */
    public TextView needSuspensionButton;
    public ObservableScrollView scrollView;

    public String printType;

    /**
     * Skin group code keyed by the concrete subclass's simple name, so each detail screen
     * registers under its own group.
     */
    public final SkinCode skinCodeInfo = new SkinCode(getClass().getSimpleName());

    public OrderDetailModel detailModel;
    public List<TextView> allAcionButtons = new ArrayList<>();
    public TextView suspensionButton;
    public boolean hasAction = true;

    /**
     * Navigates with the clicked view's context and then closes the dialog, so the dialog stays
     * open if navigation throws.
     */
    public static void openUrlAndDismiss(String url, Dialog alertDialog, View view) {
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(view.getContext(), url);
        alertDialog.dismiss();
    }

    public void showSetAddressDialog(String url) {
        final Dialog alertDialog = new Dialog(this, R.style.AlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_address, null);
        alertDialog.setContentView(view);
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> openUrlAndDismiss(url, alertDialog, v));
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 90% of screen width, e.g. 972 px on a 1080 px screen.
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        alertDialog.show();
    }

    public void addActions(LinearLayout llActions) {
        if (detailModel.actions != null && detailModel.actions.subActions != null) {

            final int size = detailModel.actions.subActions.size();
            for (int i = 0; i < size; i++) {
                OrderDetailModel.Actions action = detailModel.actions.subActions.get(i);
                // Print actions are skipped when the model has no print operations, so no button
                // exists that has nothing to print.
                if ("print".equals(action.action) && detailModel.printOperations == null) {
                    continue;
                }
                TextView button = new TextView(this);
                button.setTextSize(14);
                styleActionButton(button, action);
                button.setGravity(Gravity.CENTER);
                button.setText(action.text);
                // The action is stored as the tag; onClick, applyButtonStyles and
                // refreshButtonColors all read it back from there, so every button in
                // allAcionButtons must carry one.
                button.setTag(action);
                button.setOnClickListener(this);
                button.getPaint().setFakeBoldText(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setLetterSpacing(0.2f);
                }
                allAcionButtons.add(button);

                // The floating suspensionButton copies the in-layout button's background, colours,
                // bold, text, size and tag, so clicks on either reach onClick with the same
                // action.
                if (action.suspension) {
                    needSuspensionButton = button;
                    suspensionButton.setBackground(button.getBackground());
                    suspensionButton.setTextColor(button.getTextColors());
                    suspensionButton.getPaint().setFakeBoldText(button.getPaint().isFakeBoldText());
                    suspensionButton.setText(action.text);
                    suspensionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.getTextSize());
                    suspensionButton.setTag(action);
                    suspensionButton.setOnClickListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        suspensionButton.setLetterSpacing(0.2f);
                    }
                    // The floating copy is added to the list once per suspension action, so with
                    // two such actions it appears twice and is restyled twice.
                    allAcionButtons.add(suspensionButton);
                }

                llActions.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPxInt(48)));
                // Adds a 10 dp shadow gap after every button but the last index; with 3 actions
                // gaps follow positions 0 and 1.
                if (size > 1 && i < size - 1) {
                    addPlaceHolderBig(llActions);
                }
            }
            // Screen positions are only valid after layout, so the first visibility check is
            // posted to run after the buttons are measured.
            llActions.post(new Runnable() {
                @Override
                public void run() {
                    updateSuspensionButton();
                }
            });
        }
        // Styles are applied even when there are no actions; a skin listener is added on each call
        // to addActions.
        applyButtonStyles();
        SkinManager.getInstance().addListener(getGroupCodeInfo(), new SkinListener() {
            @Override
            public void onEnable() {
                refreshButtonColors();
            }

            @Override
            public void onDisable() {
                applyButtonStyles();
            }
        });
    }

    public void addPlaceHolder(LinearLayout llActions) {
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.qn_dcdee2));
        llActions.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public void addPlaceHolderBig(LinearLayout llActions) {
        View view = new View(this);
        view.setBackgroundResource(R.drawable.shap_card_shadow);
        llActions.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(10)));
    }

    /**
     * Skin-enabled styling: highlighted actions get white text on the activity highlight
     * background, others the activity colour list and outline.
     */
    public final void refreshButtonColors() {
        for (TextView button : allAcionButtons) {
            OrderDetailModel.Actions action = (OrderDetailModel.Actions) button.getTag();
            if (action.highlight) {
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.drawable.order_highlight_button_bg_activity);
            } else {
                button.setTextColor(getResources().getColorStateList(R.color.order_button_color_activity));
                button.setBackgroundResource(R.drawable.order_shape_button_activity);
            }
        }
    }

    public final void applyButtonStyles() {
        for (TextView button : allAcionButtons) {
            styleActionButton(button, (OrderDetailModel.Actions) button.getTag());
        }
    }

    /**
     * Default styling used when buttons are created and when the skin is disabled: highlighted
     * actions are solid blue, others blue-bordered.
     */
    public final void styleActionButton(TextView button, OrderDetailModel.Actions action) {
        if (action.highlight) {
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.common_blue_button_bg_solid);
        } else {
            button.setTextColor(getResources().getColorStateList(R.color.order_button_color));
            button.setBackgroundResource(R.drawable.common_blue_button_bg_border);
        }
    }

    @Override
    public SkinCode getGroupCodeInfo() {
        return skinCodeInfo;
    }

    /**
     * Creates a main-looper Handler on first use and returns the same one afterwards.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Marks the entry point as "outside" when the screen was opened from a data URI and
     * "order_list" otherwise.
     */
    public Map<String, String> getOutParam() {
        Map<String, String> output = new HashMap<>();
        if (getIntent().getData() != null) {
            output.put("entry_id", "outside");
        } else {
            output.put("entry_id", "order_list");
        }
        return output;
    }

    public void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            orderId = uri.getQueryParameter("orderId");
        }

        if (TextUtils.isEmpty(orderId)) {
            orderId = intent.getStringExtra("orderId");
        }
        orderTabKey = intent.getStringExtra("tab");
        resultJson = intent.getStringExtra("order_result_json");
        nextAction = intent.getStringExtra("order_next_action");
        orderItemIds = intent.getStringExtra("order_item_ids");
        printType = intent.getStringExtra("order_detail_print_type");
        // The full detail model arrives as JSON in "order_original_data" and is parsed here;
        // addActions dereferences it, so that call must follow this one.
        detailModel = JSON.parseObject(intent.getStringExtra("order_original_data"), OrderDetailModel.class);
        title = intent.getStringExtra("order_detail_title");
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public void initTitleBar(boolean isPrintMode) {
        titleBar = findViewById(R.id.title_bar);
        // In print mode a Cancel item asks for confirmation; confirming returns RESULT_OK and
        // closes the screen, cancelling does nothing.
        if (isPrintMode) {
            TitleBarTextItem cancelTextItem = new TitleBarTextItem(getString(R.string.lazada_global_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(getString(R.string.lazada_order_rts_cancel_tips), new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp dialogImp) {
                            dialogImp.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onCancel(DialogImp dialogImp) {

                        }
                    });
                }
            });

            titleBar.addRightAction(cancelTextItem);
        }
    }

    public void setActionButtonEnable(boolean enable) {
        for (TextView button : allAcionButtons) {
            button.setEnabled(enable);
        }
    }

    @Override
    public void setStatusBarTranslucent() {
        super.setStatusBarTranslucent();
        // On Lollipop and later the content is laid out behind the status bar; on KitKat the
        // translucent-status flag is set on the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    public void onLoadDataError(String errMsg) {
        showEmptyView(true);
        hideProgress();
        ToastUtils2.showShortToast(this, errMsg);
    }

    /**
     * Without a server message a generic "try later" toast is shown, using the application
     * context.
     */
    public void onLoadDataError() {
        showEmptyView(true);
        hideProgress();
        ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);
    }

    public void showEmptyView(boolean show) {

    }

    public void toastSuccess() {
        ToastUtils2.showShortResToast(AppContext2.getContext(), R.string.op_success);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public int[] screenLocation = new int[2];

    public void showConfirmDialog(String content, DialogImp.DialogImpListener listener) {
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(content);
        // The same listener serves both buttons; DialogImp calls onCancel or onConfirm depending
        // on which is pressed.
        builder.setCancelButton(getResources().getString(R.string.lazada_global_cancel), listener);
        builder.setConfirmButton(getResources().getString(R.string.lazada_global_confirm), listener);
        builder.create(this).show();
    }

    public void updateSuspensionButton() {
        if (needSuspensionButton == null) {
            return;
        }
        // screenLocation is reused for both buttons, so the inline button's top is copied out
        // before it is overwritten.
        needSuspensionButton.getLocationOnScreen(screenLocation);
        int actionBtnTop = screenLocation[1];
        suspensionButton.getLocationOnScreen(screenLocation);
        // The floating copy shows while the inline button lies lower on screen; e.g. inline top
        // 1800 and floating top 1700 shows it, inline top 900 hides it. INVISIBLE keeps its layout
        // space, and the checks avoid redundant visibility changes on each scroll.
        if (actionBtnTop > screenLocation[1]) {
            if (suspensionButton.getVisibility() != View.VISIBLE) {
                suspensionButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (suspensionButton.getVisibility() != View.INVISIBLE) {
                suspensionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A RESULT_OK from request 1023 is passed on to this screen's caller and the screen
            // closes.
            if (requestCode == 1023) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
