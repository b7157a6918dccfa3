/*
 * Full-screen image viewer that takes either a serialized image message or a plain image URL,
 * shows it in an ImageDetailFragment, and offers a save action in the title bar. The two static
 * start methods put the matching extra and apply the popup enter animation, while finish and the
 * back key apply the exit animation. When the fragment reports a resolved large-image URL, onEvent
 * writes it into the message's local data and saves the message through the message service.
 */
package com.global.seller.center.business.message.activity;

import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import account.AccountProvider;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.fragment.ImageDetailFragment;
import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends MessageBaseActivity implements EventListener {

    public ImageDetailFragment imageDetailFragment;
    public TitleBar titleBar;
    public MessageVO<ImageContent> imageMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        // The message extra wins when both extras are present. With neither, the activity returns
        // early and shows the empty layout with no fragment and no save action.
        imageMessage = (MessageVO<ImageContent>) getIntent().getSerializableExtra("message");
        String imageDetail = getIntent().getStringExtra("source");
        if (imageMessage == null && TextUtils.isEmpty(imageDetail)) {
            return;
        }
        if (imageMessage != null) {
            ImageContent content = (ImageContent) imageMessage.content;
            // A message supplies all of its URL variants and its size. A bare URL is passed in the
            // web-image slot, with -1 for width and height.
            imageDetailFragment = ImageDetailFragment.newInstance(content.ossUrl,
                    content.imageBigUrl, content.localUrl, content.webImgUrl, content.width, content.height);
        } else {
            imageDetailFragment = ImageDetailFragment.newInstance(null, null,
                    null, imageDetail, -1, -1);
        }

        imageDetailFragment.setEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, imageDetailFragment).commitAllowingStateLoss();
        TitleBarTextItem rightItem = new TitleBarTextItem(getString(R.string.lazada_im_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful save closes the viewer. A failed save is ignored and the screen
                // stays open.
                ImageSaveUtil.saveImageWithListener(imageDetailFragment.getTransformImageView(), new ImageSaveUtil.ImageSaveListener() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });
        titleBar.addRightAction(rightItem);
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // The event object carries the resolved URL. It is stored under realBigImageUrl in the
        // message's localData, creating that map if needed, and the one-item list is written back
        // through the current account's BaseMessageService so the URL persists with the message.
        if ("osskey2imageevent".equals(event.name)) {
            final String url = (String) event.object;
            MessageDO messageDO = (MessageDO) imageMessage.tag;
            if (messageDO == null || TextUtils.isEmpty(url)) {
                return false;
            }

            List<MessageDO> messages = new ArrayList<>();
            if (messageDO.localData == null) {
                messageDO.localData = new HashMap<>();
            }
            messageDO.localData.put("realBigImageUrl", url);
            messages.add(messageDO);
            CallContext context = CallContext.obtain(AccountProvider.getAccountId());
            ServiceBus.getInstance().get(BaseMessageService.class, AccountProvider.getAccountId()).updateMessageList(messages, null, context);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = super.onKeyDown(keyCode, event);
        // On the back key, the popup exit animation replaces the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.overridePendingTransition(0, R.anim.popup_exit);
        }
        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.popup_exit);
    }

    /**
     * Both start methods cast the context to Activity to set the enter animation, so the caller
     * must be an Activity.
     */
    public static void start(Context fromActivity, MessageVO<ImageContent> messageVO) {
        Intent intent = new Intent(fromActivity, ImageDetailActivity.class);
        intent.putExtra("message", messageVO);
        fromActivity.startActivity(intent);
        ((Activity) fromActivity).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }

    public static void start(Context fromActivity, String imageUrl) {
        Intent intent = new Intent(fromActivity, ImageDetailActivity.class);
        intent.putExtra("source", imageUrl);
        fromActivity.startActivity(intent);
        ((Activity) fromActivity).overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }
}
