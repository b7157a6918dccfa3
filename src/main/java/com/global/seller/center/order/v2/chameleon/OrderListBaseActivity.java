/*
 * Base screen for order lists. onCreate inflates a shared layout, binds its views to public fields
 * and hands the title bar to the subclass, then registers a listener on the local event bus for
 * type "order_list_v2". Incoming messages go to the abstract refresh() and updateSort(), or start
 * a URL preload that runs once per activity. onDestroy disposes the Rx subscriptions gathered
 * through addDisposable and unregisters the listener, so subclasses add their subscriptions here
 * to have them end with the screen.
 */
package com.global.seller.center.order.v2.chameleon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.event2.LocalEventBus;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.account.health.widget.LazHtmlSupportTextView;
import com.global.seller.center.order.v2.widget.LogisticCardView;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import service.ServiceLocator;

public abstract class OrderListBaseActivity extends AbsBaseActivity {
    public TitleBar mTitleBar;
    public TabLayout mTabLayout;

    public MultipleStatusView mStatusContainerView;
    public ViewPager mViewPager;
    public LinearLayout mNoticeLayout;
    public LazHtmlSupportTextView mNoticeContentView;
    /**
     * 取消订单公告
     */
    public LinearLayout mCancellationNoticeLayout;
    public TextView mCancellationNoticeContent;

    public LogisticCardView mLogisticCardView;
    public View mLyLogisticCardView;
    /**
     * Set to true by the first type-40 message through getAndSet, so later type-40 messages skip
     * the preload even if several arrive at once.
     */
    public AtomicBoolean mHasPreload = new AtomicBoolean(false);

    /**
     * Filled through addDisposable and disposed in onDestroy; RxJava's CompositeDisposable
     * disposes anything added after that at once.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Depends on setContentView having run, because findViewById returns null for every id before
     * the layout is set.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTabLayout = findViewById(R.id.tabLayout);
        mStatusContainerView = findViewById(R.id.multiple_status_view_container);
        mViewPager = findViewById(R.id.viewpager);
        mNoticeLayout = findViewById(R.id.notice_layout);
        mNoticeContentView = findViewById(R.id.notice_content);
        mCancellationNoticeLayout = findViewById(R.id.cancellation_notice_layout);
        mCancellationNoticeContent = findViewById(R.id.cancellation_notice_content);

        mLogisticCardView = findViewById(R.id.logistic_card_view);
        mLyLogisticCardView = findViewById(R.id.layout_logistic_card_view);
    }

    public void addDisposable(Disposable disposable) {
        this.mDisposable.add(disposable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chameleon_base);
        setStatusBarTranslucent();
        // initView must come after setContentView and before initTitleBar, since the subclass gets
        // the mTitleBar that was found here.
        initView();
        initTitleBar(mTitleBar);

        // Registered only after the views are bound, so refresh and updateSort reached from events
        // find the fields filled.
        LocalEventBus.getInstance().registerCallback(localEventCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
        // Pairs with the registration in onCreate, so later order_list_v2 events no longer reach
        // this destroyed activity's refresh or updateSort.
        LocalEventBus.getInstance().unregisterCallback(localEventCallback);
    }

    /**
     * Run on a type-33 message, such as the one the digital-ship handler sends after a successful
     * shipment.
     */
    public abstract void refresh();

    public abstract void initTitleBar(TitleBar titleBar);

    /**
     * Run on a type-38 message.
     */
    public abstract void updateSort();

    @Override
    public String getUTPageName() {
        return "Page_order_list_new";
    }

    @Override
    public String getUTSpm() {
        return "19770048";
    }

    /**
     * Listens for events of type "order_list_v2". Null messages are ignored, and any exception
     * thrown by the subclass callbacks is logged instead of going back to the bus.
     */
    private ILocalEventCallback localEventCallback = new ILocalEventCallback() {
        @Override
        public void onEvent(LocalMessage msg) {
            if (msg == null) {
                return;
            }
            try {
                // 33: refresh, 38: update sort, 40: preload url (only once)
                if (msg.getType() == 33) {
                    refresh();
                } else if (msg.getType() == 38) {
                    updateSort();
                }else if(msg.getType() == 40 && !mHasPreload.getAndSet(true)){
                    // Posted to the main looper, so the preload runs on the UI thread whatever
                    // thread delivered the event. It runs after onEvent returns, so the
                    // surrounding try does not cover it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ServiceLocator.getInstance().getService(
                                    IContainerService.class).preloadUrl(msg.getStringValue());
                        }
                    });
                }
            } catch (Exception e) {
                LogHelper.error("AbsBaseActivity", e);
            }
        }

        @Override
        public String getEventType() {
            return "order_list_v2";
        }
    };

}
