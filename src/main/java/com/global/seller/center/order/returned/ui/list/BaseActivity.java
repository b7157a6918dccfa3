/*
 * Shared base for the returned-order list screens. It inflates the common layout (title bar,
 * status view, tab strip, pager and a notice panel), creates one template engine, and listens on
 * LocalEventBus. Subclasses supply the page name used as the callback's event type, fill the title
 * bar, and define refresh, which runs whenever a received message reports success. The notice
 * panel has two text views and shows one at a time; tapping any part of the notice swaps them.
 */
package com.global.seller.center.order.returned.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import order.returned.dx.ReturnedOrderChameleon;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.account.health.widget.LazHtmlSupportTextView;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;

import helper.ReturnDialogFactory;

public abstract class BaseActivity extends AbsBaseActivity {

    /**
     * Created in onCreate before any view setup, and exposed to subclasses.
     */
    public ReturnedOrderChameleon mChameleonEngine;

    public TitleBar mTitleBar;

    public MultipleStatusView mStatusContainerView;

    public TabLayout mTabLayout;

    public ViewPager mViewPager;

    /**
     * The adapter starts empty, so the pager has no pages until a subclass sets items.
     */
    public OrderReturnedPagerAdapter mAdapter;

    public RelativeLayout mNoticeLayout;

    public ImageView mNoticeImgView;
    public TextView mNoticeTitleView;
    public LazHtmlSupportTextView mNoticeContentView;
    public LazHtmlSupportTextView mNoticeContentLeftView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChameleonEngine = new ReturnedOrderChameleon();

        setContentView(R.layout.activity_order_returned_base);
        setStatusBarTranslucent();

        // initView must come before initTitleBar, because mTitleBar is only assigned in initView.
        // Subclass code after super.onCreate can rely on every view field being set.
        initView();
        initTitleBar(mTitleBar);

        //注册事件
        LocalEventBus.getInstance().registerCallback(eventCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(eventCallback);
    }
    /**
     * 处理actionDialog的回调消息
     *
     * @param eventMessage
     */
    public final void onLocalEvent(LocalMessage eventMessage) {
        // Failed messages are ignored; a success hands over to the subclass's refresh.
        if (ReturnDialogFactory.isSuccess(eventMessage)) {
            refresh();
        }
    }

    private void onNoticeLayoutClick(View view) {
        toggleNotice();
    }

    private void onNoticeContentClick(View view) {
        toggleNotice();
    }

    private void onNoticeContentLeftClick(View view) {
        toggleNotice();
    }

    public final void toggleNotice() {
        // newStatus is true when the full content view is visible. Example: content VISIBLE gives
        // content GONE and left view VISIBLE; content GONE gives content VISIBLE and left view
        // GONE. The two views are always set opposite each other.
        boolean newStatus = mNoticeContentView.getVisibility() == View.VISIBLE;
        mNoticeContentView.setVisibility(newStatus ? View.GONE : View.VISIBLE);
        mNoticeContentLeftView.setVisibility(newStatus ? View.VISIBLE : View.GONE);
    }

    public final void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTabLayout = findViewById(R.id.tabLayout);
        mStatusContainerView = findViewById(R.id.multiple_status_view_container);
        mViewPager = findViewById(R.id.viewpager);

        mNoticeLayout = findViewById(R.id.notice_layout);
        mNoticeImgView = findViewById(R.id.notice_img);
        mNoticeTitleView = findViewById(R.id.notice_title);
        mNoticeContentView = findViewById(R.id.notice_content);
        mNoticeContentLeftView = findViewById(R.id.notice_content_left);

        // All three notice areas share the same toggle.
        mNoticeLayout.setOnClickListener(v -> onNoticeLayoutClick(v));
        mNoticeContentView.setOnClickListener(v -> onNoticeContentClick(v));
        mNoticeContentLeftView.setOnClickListener(v -> onNoticeContentLeftClick(v));

        mAdapter = new OrderReturnedPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);
    }

    //事件处理回调
    public ILocalEventCallback eventCallback = new ILocalEventCallback() {
        // As a field initializer it exists before onCreate registers it, and onDestroy unregisters
        // this same object.
        @Override
        public String getEventType() {
            return getPageName();
        }

        @Override
        public void onEvent(LocalMessage localMessage) {
            onLocalEvent(localMessage);
        }
    };

    /**
     * Also serves as the event type that eventCallback reports.
     */
    @Override
    public abstract String getPageName();

    /**
     * Invoked for each success message that eventCallback receives.
     */
    public abstract void refresh();

    public abstract void initTitleBar(TitleBar titleBar);
}
