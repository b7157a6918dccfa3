/*
 * Hosts a chat settings fragment built from a JSON string passed in the opening URI. Once that
 * fragment reports it is initialised, two of its rows are wired. The dispatch row opens a
 * chat-dispatch page for the current session, and its visibility follows a configuration flag
 * whose key is read from string resources. The translation row starts hidden and is shown only by
 * the message service's asynchronous permission check. Its red dot, checked state and tap handling
 * come from the service's stored translation settings.
 */
package com.global.seller.center.business.message.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.chatsetting.ChatSettingFragment;
import com.taobao.qui.component.titlebar.CoTitleBar;

import service.ServiceLocator;
import shared.seller.platform.core.res.message.ImResourceIds;
import shared.seller.platform.core.foundation.router.navigation.NavigationHelper;
import shared.seller.platform.core.foundation.utils.common.ConfigUtils;
import com.global.seller.center.middleware.log.AppLogger;

import java.net.URLEncoder;

public class ChatSettingActivity extends AbsBaseActivity {
    private ChatSettingFragment chatSettingFragment;
    private String logTag = "ChatSettingActivity";
    private IMessageService messageService;
    /**
     * Raw JSON string from the URI query; it is handed to the fragment and parsed again on each
     * dispatch tap.
     */
    private String activityParam;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImResourceIds.layout.activity_chat_setting);

        initTitleBar();

        // activityParam must be read before the fragment is created, because newInstance takes it.
        parseIntentParam();

        chatSettingFragment = ChatSettingFragment.newInstance(activityParam);
        getSupportFragmentManager().beginTransaction().replace(ImResourceIds.id.container, chatSettingFragment).commitAllowingStateLoss();
        chatSettingFragment.setInitListener(new ChatSettingFragment.OnFragmentInitListener() {
            @Override
            public void onInitSuccess() {
                // The rows are reached only through the fragment, so the service lookup and the
                // row wiring wait for its init callback.
                messageService = ServiceLocator.getInstance().getService(IMessageService.class);
                setupDispatchItem();
                setupTranslationItem();
            }
        });
    }


    private void setupDispatchItem() {
        LinearLayout layout = chatSettingFragment.getDispatchItem();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The JSON is parsed on every tap. A null or malformed param, or a missing
                    // accountId or sessionId (URLEncoder.encode rejects null), lands in the catch,
                    // and no page opens.
                    JSONObject object = JSON.parseObject(activityParam);
                    String buyerId = object.getString("accountId");
                    String sessionId = object.getString("sessionId");
                    JSONObject sessionData = object.getJSONObject("sessionData");
                    // shuntedUserId falls back to an empty string both when sessionData is absent
                    // and when it lacks the key, so the route always carries that parameter.
                    String shuntedUserId = "";
                    if (sessionData != null) {
                        shuntedUserId = sessionData.getString("shuntedUserId");
                        if (shuntedUserId == null) {
                            shuntedUserId = "";
                        }
                    }
                    NavigationHelper.openPage(ChatSettingActivity.this, "message/chatdispatch" +
                            "?sessionId=" + URLEncoder.encode(sessionId, "UTF-8") +
                            "&buyerId=" + URLEncoder.encode(buyerId, "UTF-8") +
                            "&shuntedUserId=" + URLEncoder.encode(shuntedUserId, "UTF-8"), 0
                    );
                } catch (Exception e) {
                    AppLogger.error(logTag, e);
                }
            }
        });

        String strConfigEnableDispatch = getString(ImResourceIds.string.im_enable_dispatch_chat);
        // When the flag is off the row is GONE, though its click listener stays attached.
        boolean bDispatchConfig = ConfigUtils.isEnabled(strConfigEnableDispatch);
        layout.setVisibility(bDispatchConfig ? View.VISIBLE : View.GONE);
    }

    private void parseIntentParam() {
        Uri uri = getIntent().getData();
        activityParam = uri.getQueryParameter("activity_param_value");
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar coTitleBar = findViewById(ImResourceIds.id.title_bar);
        coTitleBar.setTitle(getResources().getString(ImResourceIds.string.global_im_chatting_setting_title));
    }

    private void setupTranslationItem() {
        // Everything starts hidden, so with no message service the row never shows.
        chatSettingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
        chatSettingFragment.getTranslateItem().setVisibility(View.GONE);
        chatSettingFragment.getTranslationTipView().setVisibility(View.GONE);

        if (messageService != null) {
            // 权限判断
            messageService.checnTranslationPermission(new ServiceResultListener<Boolean>() {

                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (aBoolean) {
                        // 显示开关item
                        chatSettingFragment.getTranslateItem().setVisibility(View.VISIBLE);
                        chatSettingFragment.getTranslationTipView().setVisibility(View.VISIBLE);
                    } else {
                        // 隐藏
                        chatSettingFragment.getTranslateItem().setVisibility(View.GONE);
                        chatSettingFragment.getTranslationTipView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String code, String message) {
                    chatSettingFragment.getTranslateItem().setVisibility(View.VISIBLE);
                    chatSettingFragment.getTranslationTipView().setVisibility(View.VISIBLE);
                }
            });

            // Returning here skips the red dot, checked state, label and click listener below, so
            // with translation off the row gets no label from here and no tap handler.
            if (!messageService.isOpenTranslation()) {
                return;
            }
            // The red dot shows when translationSettingRedPointShow returns false, and a tap below
            // records "1" through the matching setter.
            if (!messageService.translationSettingRedPointShow()) {
                chatSettingFragment.getTranslateItem().setRightRecDotVisible(View.VISIBLE);
            } else {
                chatSettingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
            }

            chatSettingFragment.getTranslateItem().setCheck(messageService.getTranslationSwitchStatus());
        }

        chatSettingFragment.getTranslateItem().setLeftTextValue(
                getResources().getString(ImResourceIds.string.lazada_chat_setting_translation_switch_title));
        chatSettingFragment.getTranslateItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageService != null) {
                    // The switch is saved as the opposite of the current status, "0" to turn it
                    // off and "1" to turn it on, and the row itself is passed along with it.
                    messageService.saveTranslationSwitch(ChatSettingActivity.this, messageService.getTranslationSwitchStatus() ? "0" : "1",
                            chatSettingFragment.getTranslateItem());
                    chatSettingFragment.getTranslateItem().setRightRecDotVisible(View.GONE);
                    messageService.setTranslationSettingRedPointShow("1");
                }
            }
        });

    }
}
