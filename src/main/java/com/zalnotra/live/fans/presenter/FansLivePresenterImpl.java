/*
 * Runs a fans live room page. Showing the page by switch sends a live-detail request and registers
 * for push messages. The first detail response is kept and used to subscribe to that room's push
 * topic, and incoming pushes update view counts and room and stream status before being handed to
 * the view. The kept liveDetail is shared by the response handler, the retry task, the push
 * handler and release, which clears it. release runs on hide-by-switch and on destroy, so a later
 * show starts fresh, and handleAuthSuccess does nothing until a detail response has been kept.
 */
package com.zalnotra.live.fans.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.zalnotra.live.fans.mtop.BaseMtopDataRequest;
import com.zalnotra.live.fans.mtop.GetNextLiveDetailRequest;
import com.zalnotra.live.fans.view.FansLiveView;
import com.zalnotra.live.powermsg.MessageReceiverImpl;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import deps.analytics.monitor.api.MonitorReporter;
import deps.live.room.data.LiveDataStore;
import deps.sdk.push.message.model.CounterPushMessage;
import deps.sdk.push.message.model.OnlineCountPushMessage;
import deps.sdk.push.message.model.PushMessage;
import deps.sdk.live.message.parser.LiveItemConverter;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class FansLivePresenterImpl implements FansLivePresenter, BaseMtopDataRequest.ResponseListener<LiveDetail>, MessageReceiverImpl.OnPowerMessageListener {

    /**
     * Supplies the current room's uuid and action, which are read when each detail request is
     * built and when monitor reports are tagged.
     */
    public interface IViewPagerInfo {
        String getCurLiveUuid();

        long getFirstUserId();

        int getAction();
        int getCurrentItem();
    }


    /**
     * Delay before resubscribing after a failed subscribe; the retry repeats after each failure
     * until a subscribe succeeds or release cancels it.
     */
    private static final long RETRY_DELAY_MS = 5000;
    private static final long LIKE_FUNNY_THRESHOLD = 10000;

    private FansLiveView view;
    private LiveDetail liveDetail;
    private IViewPagerInfo viewPagerInfo;

    private long userId;

    /**
     * -1 means no count is known yet; the celebration checks need a count above 0, so no animation
     * fires before the first detail response.
     */
    private long pageViewCount = -1;
    private long likeCount = -1;

    private GetNextLiveDetailRequest detailRequest;

    private TBLiveVideoEngine videoEngine;

    private boolean subscribed = false;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be built on a thread that has one, and retries run there.
     */
    private Handler handler = new Handler();
    public Runnable resubscribeTask = new Runnable() {
        @Override
        public void run() {
            // liveDetail is read when the task runs, so a retry that fires after release, when
            // liveDetail is null, does nothing.
            if (liveDetail != null) {
                subscribe(liveDetail.uuid);
            }
        }
    };

    public FansLivePresenterImpl(final FansLiveView view, long userId, IViewPagerInfo viewPagerInfo) {
        this.view = view;
        this.userId = userId;
        this.viewPagerInfo = viewPagerInfo;

        // Views are set up at construction; data only arrives after onPageShowBySwitch.
        handleOnCreate();
    }

    private void release() {
        if (detailRequest != null) {
            detailRequest.destroy();
        }


        // Drops any pending retry so no resubscribe happens for a room that is being left.
        handler.removeCallbacks(resubscribeTask);
        if (liveDetail != null) {
            // Unsubscribing needs liveDetail.uuid, so it must run before liveDetail is cleared;
            // clearing it also makes the next response count as the first one.
            PowerMessageService.getInstance().unsubscribeTopic(108, liveDetail.uuid, null);
            subscribed = false;
            liveDetail = null;
        }

        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
    }

    private void subscribe(String uuid) {
        PowerMessageService.getInstance().subscribeTopic(108, uuid, new PowerMessageService.SubscribeListener() {
            @Override
            public void onSubscribeSuccess(int i, Map<String, Object> map, Object... args) {
                subscribed = true;
            }

            @Override
            public void onSubscribeFail(int i, Map<String, Object> map, Object... args) {
                subscribed = false;
                // Schedules resubscribeTask, which retries with whatever liveDetail holds when it
                // runs.
                handler.postDelayed(resubscribeTask, RETRY_DELAY_MS);
            }
        });
    }

    @Override
    public void onMsgError(int status, Object obj) {
        try {
            // Any exception thrown while reporting, such as one from serialising obj, is swallowed
            // so the error callback never throws.
            MonitorReporter.Alarm.commitFail("Lazada_Live_Room", "powerMsgError", viewPagerInfo.getCurLiveUuid(), status + "", JSON.toJSONString(obj));
        } catch (Exception e) {}
    }

    @Override
    public void onResponseSuccess(BaseMtopDataRequest<LiveDetail> request, LiveDetail data) {
        // Only the first response after each release is stored and triggers the subscribe, which
        // Notice rooms skip.
        // Later responses leave liveDetail unchanged but still refresh the data store, view and
        // counts.
        boolean needSendFreshMessage = liveDetail != null;
        if (liveDetail == null) {
            liveDetail = data;
            if (!"Notice".equals(liveDetail.roomStatus)) {
                subscribe(liveDetail.uuid);
            }
        }

        LiveDataStore.getInstance().setDetailJson(detailRequest.getJSONObject());
        LiveDataStore.getInstance().setLiveDetail(data);
        view.setLiveDetail(data);
        pageViewCount = data.totalViewCount;
        likeCount = data.praiseCount;

        if (needSendFreshMessage) {
            view.freshLiveDetail();
        }
    }

    @Override
    public void onResponseError(BaseMtopDataRequest<LiveDetail> request, MtopResponse response, String errorMsg) {
        // Shows the server's return message when it has one and falls back to the local error text
        // otherwise.
        if (!TextUtils.isEmpty(response.getRetMsg())) {
            view.showLiveDetailError(response.getRetMsg());
        } else {
            view.showLiveDetailError(errorMsg);
        }

        // The raw response body is decoded with the platform default charset for the report.
        MonitorReporter.Alarm.commitFail("Lazada_Live_Room", "detailRequestFailed", viewPagerInfo.getCurLiveUuid(), errorMsg, new String(response.getBytedata()));

    }

    @Override
    public void handleAuthSuccess() {
        // Before the first detail response nothing happens; afterwards a non-Notice room is
        // requested again, and because liveDetail is already set, that response only refreshes
        // data and calls view.freshLiveDetail().
        if (liveDetail != null) {
            view.handleAuthSuccess();

            if (!"Notice".equals(liveDetail.roomStatus)) {
                detailRequest = new GetNextLiveDetailRequest(viewPagerInfo.getCurLiveUuid(), viewPagerInfo.getAction(), this);
                detailRequest.sendRequest();
            }
        }
    }

    @Override
    public void onDestroy() {
        view.onDestroy();
        // Resetting to -1 blocks the page-view animation until a new detail response supplies a
        // count.
        pageViewCount = -1;
        release();
    }

    @Override
    public void onInit() {
        view.onInit();
    }

    @Override
    public void onPageShowBySwitch() {
        view.onPageShowBySwitch();
        // The request takes the current uuid and action from the pager, and its result arrives in
        // onResponseSuccess or onResponseError.
        detailRequest = new GetNextLiveDetailRequest(viewPagerInfo.getCurLiveUuid(), viewPagerInfo.getAction(), this);
        detailRequest.sendRequest();
        // Registering here and unregistering in release ties push handling to the page while it is
        // shown.
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Override
    public void onPageHideBySwitch() {
        view.onPageHideBySwitch();
        release();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        view.onOrientationChanged(orientation);
    }

    @Override
    public void onPageShowByBackground() {
        view.onPageShowByBackground();
    }

    @Override
    public void onPageHideByBackground() {
        view.onPageHideByBackground();
    }

    @Override
    public void handleOnCreate() {
        view.initViews();
    }

    @Override
    public void onReceivePowerMessage(PushMessage msg) {
        int serviceType = msg.type;
        if (serviceType == 103) {
            if (msg instanceof OnlineCountPushMessage) {
                OnlineCountPushMessage message = (OnlineCountPushMessage) msg;
                long pv = message.totalCount;
                // Play the celebration animation once the page views cross 5k
                if (this.pageViewCount > 0 && pageViewCount < 5000L && pv >= 5000L) {
                    view.showFunnyAnimation("live_room_pv_5k.json", "live_room_pv_5k_images");
                }
                // The stored count only rises: with 6000 stored and 5900 pushed, the view shows
                // 5900 but 6000 stays stored, so the 5k check cannot pass again.
                if (this.pageViewCount < pv) {
                    this.pageViewCount = pv;
                }

                view.updatePageViewNums(pv);

            }
        } else if (serviceType == 102) {
            if (msg instanceof CounterPushMessage) {
                CounterPushMessage message = (CounterPushMessage) msg;
                Map<String, Long> counterMap = message.counters;
                if (counterMap != null) {
                    // Only the "dig" counter is used; a missing map or key leaves likes unchanged.
                    Long digCount = counterMap.get("dig");
                    if (digCount != null) {
                        view.updateLikeNums(digCount);
                        // Play the celebration animation once the likes cross 10k
                        if (this.likeCount > 0 && this.likeCount < LIKE_FUNNY_THRESHOLD && digCount >= LIKE_FUNNY_THRESHOLD) {
                            view.showFunnyAnimation("living_room_likes_10k.json", "living_room_likes_10k_images");
                        }

                        if (this.likeCount < digCount) {
                            this.likeCount = digCount;
                        }
                    }
                }

            }
        } else if (serviceType == 10008) {
            try {
                TBLiveMessage.ShareGoodsListMsg goodsMsg = TBLiveMessage.ShareGoodsListMsg.parseFrom(msg.data);

            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        } else if (serviceType == 10001) {
            // Decoded with the default charset; only a message of type endLiveVideo changes state,
            // marking the kept detail as ended.
            String body = new String(msg.data);
            if (!TextUtils.isEmpty(body)) {
                if ("endLiveVideo".equals(LiveItemConverter.getMessageType(body))) {
                    LiveEndMessage endMsg = JSON.parseObject(body, LiveEndMessage.class);
                    if (liveDetail != null) {
                        liveDetail.roomStatus = "End";
                    }
                }
            }
        } else if (serviceType == 10002) {
            String body = new String(msg.data);
            if (!TextUtils.isEmpty(body)) {
                String action = LiveItemConverter.getMessageType(body);
                // Stream break and restore flip the kept detail's stream status, and both need the
                // detail and its streamInfo to be present.
                if ("liveVideoStreamBreak".equals(action)) {
                    if (liveDetail != null && liveDetail.streamInfo != null) {
                        liveDetail.streamInfo.status = "Offline";
                    }
                } else if ("liveVideoStreamRestore".equals(action)) {
                    if (liveDetail != null && liveDetail.streamInfo != null) {
                        liveDetail.streamInfo.status = "Online";
                    }
                }
            }

        }

        // Reached after every branch, including unmatched types and a caught goods-list parse
        // failure, so the view also receives those pushes.
        view.transferMsgToWeex(msg);
    }

    @Override
    public void onResume() {
        // The call is forwarded only when a view is set.
        if(view != null) {
            view.onResume();
        }
    }

    @Override
    public void transforAddCartMsg() {
        if(view != null) {
            view.transforAddCartMsg();
        }
    }
}
