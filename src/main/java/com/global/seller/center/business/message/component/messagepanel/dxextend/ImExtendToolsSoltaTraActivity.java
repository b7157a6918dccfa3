/*
 * An activity that hosts one selection fragment, chosen by the "dx_extend_params_tools" extra
 * (products, vouchers or orders), and returns the fragment's selected payload to the caller.
 * onCreate runs initView to find the views, then initData to check the extras and set the title
 * and send button, finishing the activity if a required extra is missing. It then runs
 * setupFragment, which creates or reuses the fragment and wires the engine router, the arguments
 * and the selection listener. The result is a JSONArray under "dx_extend_send_message_data" with
 * RESULT_OK. It comes from the send button, or for orders from the fragment's own send callback.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.IMExtendToolOrderFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.IMExtendToolProductFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.IMExtendToolVoucherFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.ImExtendToolBaseFragment;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

/**
 * 插件落地页
 */

public class ImExtendToolsSoltaTraActivity extends AbsBaseActivity implements View.OnClickListener {

    public TitleBar mTitleBar;
    public TextView mSendMessage;

    public View mFlSendMessage;

    public ImExtendToolBaseFragment mFragment;

    public String toolType;

    public DinamicXEngineRouter mPelriToEngineRouter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_im_extendtool_soltatra);
        // Must precede initData, which writes to the title bar and send-button views found here.
        initView();
        initData();
        // initData 已因缺少参数关闭页面时，不再创建 fragment
        if (isFinishing()) {
            return;
        }
        setupFragment(savedInstanceState);
    }

    public final void setupFragment(@Nullable Bundle savedInstanceState) {
        // A fragment is looked up by tag only when the activity is being recreated from saved
        // state.
        ImExtendToolBaseFragment restored = savedInstanceState == null ? null
                : (ImExtendToolBaseFragment) getSupportFragmentManager().findFragmentByTag("conversationDetailFragment");
        mFragment = restored != null ? restored : createFragment(toolType);
        // The send lambda is not part of saved state, so it is attached again to a restored order
        // fragment.
        if (restored instanceof IMExtendToolOrderFragment) {
            ((IMExtendToolOrderFragment) restored).setOnSendMessageClickListener(sendPayload -> finishWithResult(sendPayload));
        }
        mFragment.setDxEngine(mPelriToEngineRouter);
        mFragment.setArguments(getIntent().getExtras());
        // The search UI is hidden only for the voucher tool.
        mFragment.setHideSearch("dx_extend_vouchers".equalsIgnoreCase(toolType));
        mFragment.setItemSelectedListener(new ExtendItemSelectedListener() {

            @Override
            public void onSelected() {
                // The send button is enabled only while the fragment reports a non-empty
                // selection.
                if (mFragment.getSendMessage() == null || mFragment.getSendMessage().size() == 0) {
                    mSendMessage.setClickable(false);
                    mSendMessage.setBackgroundResource(R.drawable.message_report_submit_btn_unavailable_background);
                } else {
                    mSendMessage.setClickable(true);
                    mSendMessage.setBackgroundResource(R.drawable.message_report_submit_btn_background);
                }

                if (("dx_extend_products".equalsIgnoreCase(toolType) || "dx_extend_vouchers".equalsIgnoreCase(toolType))
                        && mFragment.getSendMessage() != null
                ) {
                    // Shows the selected count against 3, e.g. two picks give the send label
                    // followed by " (2/3)".
                    mSendMessage.setText(getResources().getString(R.string.global_im_confirm_order_dialog_send) + " (" + mFragment.getSendMessage().size() + "/3)");

                }
            }
        });

        // The fragment is added only when none was restored. On recreation the restored fragment
        // is reused.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.viewStub, mFragment, "conversationDetailFragment")
                    .commit();
        }
    }

    public final ImExtendToolBaseFragment createFragment(String toolType) {
        // The tool type is matched exactly, including case.
        switch (toolType) {
            case "dx_extend_products":
                return new IMExtendToolProductFragment();
            case "dx_extend_vouchers":

                return new IMExtendToolVoucherFragment();
            case "dx_extend_orders":
                IMExtendToolOrderFragment imExtendToolOrderFragment = new IMExtendToolOrderFragment();
                imExtendToolOrderFragment.setOnSendMessageClickListener(sendPayload -> finishWithResult(sendPayload));
                return imExtendToolOrderFragment;
        }

        return null;
    }

    public final String getToolTitle(String toolType) {
        switch (toolType) {
            case "dx_extend_products":
                return getString(R.string.lazada_im_function_product_title);
            case "dx_extend_vouchers":
                return getString(R.string.lazada_im_function_voucher_title);
            case "dx_extend_orders":
                return getString(R.string.lazada_im_function_order_title);
        }

        // An unrecognised tool type gives an empty title.
        return "";
    }

    public final void finishWithResult(JSONArray sendPayload) {
        // A null payload leaves the activity open with no result set.
        if (sendPayload != null) {
            Intent intent = new Intent();
            intent.putExtra("dx_extend_send_message_data", sendPayload);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void initData() {
        Bundle intent = getIntent().getExtras();

        // Both the user id and tool extras are required; if either is missing the activity
        // finishes, and onCreate then skips creating the fragment.
        if (!intent.containsKey("dx_extend_params_userid")) {
            finish();
            return;
        }

        if (!intent.containsKey("dx_extend_params_tools")) {
            finish();
            return;
        }
        toolType = intent.getString("dx_extend_params_tools");


        if ("dx_extend_products".equalsIgnoreCase(toolType)) {
            // Products start with a 0/3 counter and a disabled button. Vouchers get their counter
            // text only on the first selection callback.
            mSendMessage.setText(getResources().getString(R.string.global_im_confirm_order_dialog_send) + " (0/3)");
            mSendMessage.setClickable(false);
        }

        if ("dx_extend_orders".equalsIgnoreCase(toolType)) {
            // The order tool hides the bottom send bar and returns its result through the
            // fragment's own send callback.
            mFlSendMessage.setVisibility(View.GONE);
        } else {
            mFlSendMessage.setVisibility(View.VISIBLE);
        }

        mTitleBar.setTitle(getToolTitle(toolType));
    }

    public final void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mSendMessage = findViewById(R.id.sendMessageBtn);
        mSendMessage.setOnClickListener(this);
        mFlSendMessage = findViewById(R.id.fl_send_message);
    }

    @Override
    public void onClick(View v) {
        if (v == mSendMessage) {
            // Returns the fragment's current selection; if that is null, the page stays open.
            finishWithResult(mFragment.getSendMessage());
        }
    }

}
