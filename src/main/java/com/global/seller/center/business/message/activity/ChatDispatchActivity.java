/*
 * Screen that hosts a ChatDispatchFragment for one chat session. onCreate reads sessionId,
 * buyerId, shuntedUserId and reason from the launch URI, sets up the title bar, and then creates
 * the fragment from those values. The title bar's confirm action calls the fragment's
 * assignSession. Both that call and the fragment's data loading drive the activity's progress
 * indicator through listeners.
 */
package com.global.seller.center.business.message.activity;

import app.titlebar.TitleBarTextItem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.chatsetting.ChatDispatchFragment;
import com.shop.sellercenter.R;

import java.net.URLDecoder;

public class ChatDispatchActivity extends AbsBaseActivity {
    public String logTag2 = "ChatDispatchActivity";
    public ChatDispatchFragment dispatchFragment;

    public String sessionId;
    public String buyerId;
    public String reason;
    public String shuntedUserId;

    /**
     * Runs before dispatchFragment is created in onCreate. This works because the click handler
     * reads the field only when pressed, and by then onCreate has assigned it.
     */
    public final void initTitleBar() {
        TitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(this.getResources().getString(R.string.global_im_chatting_setting_transfer));
        TitleBarTextItem rightItem = new TitleBarTextItem(R.string.confirm);
        rightItem.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress shows when the fragment reports start and hides on either success or
                // failure, so the indicator is not left showing after an error.
                dispatchFragment.assignSession(new ChatDispatchFragment.OnDispatchListener() {
                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onSuccess() {
                        hideProgress();
                    }

                    @Override
                    public void onFailed() {
                        hideProgress();
                    }
                });
            }
        });
        mTitleBar.addRightAction(rightItem);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        setStatusBarTranslucent();

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // If the activity was started without a data URI, the first getQueryParameter throws. The
        // exception is logged and all four fields stay null when they are passed to the fragment.
        try {
            sessionId = uri.getQueryParameter("sessionId");
            buyerId = uri.getQueryParameter("buyerId");
            shuntedUserId = uri.getQueryParameter("shuntedUserId");
            reason = uri.getQueryParameter("reason");
            // Each non-empty value is URL-decoded as UTF-8. If one decode throws, the decodes
            // after it are skipped and those fields keep their raw values.
            if (!TextUtils.isEmpty(sessionId)) {
                sessionId = URLDecoder.decode(sessionId, "UTF-8");
            }
            if (!TextUtils.isEmpty(buyerId)) {
                buyerId = URLDecoder.decode(buyerId, "UTF-8");
            }
            if (!TextUtils.isEmpty(shuntedUserId)) {
                shuntedUserId = URLDecoder.decode(shuntedUserId, "UTF-8");
            }
            if (!TextUtils.isEmpty(reason)) {
                reason = URLDecoder.decode(reason, "UTF-8");
            }
        } catch (Exception e) {
            LogHelper.error(logTag2, e);
        }
        LogHelper.debug(logTag2, "passin params: sessionId: " + sessionId + ", buyerId: "
                + buyerId + ", reason: " + reason);
        initTitleBar();
        dispatchFragment = ChatDispatchFragment.newInstance(sessionId, buyerId, shuntedUserId, reason);
        dispatchFragment.setOnLoadDataListener(new ChatDispatchFragment.OnLoadDataListener() {
            @Override
            public void onLoadDataStart() {
                showProgress();
            }

            @Override
            public void onLoadDataFinish() {
                hideProgress();
            }
        });
        // Every onCreate, including one after recreation, replaces the container with a fresh
        // fragment built from the intent. commitAllowingStateLoss lets this go through even if
        // state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, dispatchFragment).commitAllowingStateLoss();
    }
}
