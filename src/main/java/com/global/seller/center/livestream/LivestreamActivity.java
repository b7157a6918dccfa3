/*
 * Plays a live stream or a recorded stream video full-screen. In live mode it also carries chat,
 * likes and watcher counts over the PowerMessageService. onCreate reads the mode and a JSON stream
 * description from the intent, parses it into LivestreamInfo.Model, wires the views and then calls
 * playVideo2 to build the MediaPlayCenter. Incoming messages reach onReceivePowerMessage, and both
 * an end-of-live event and a finished recording lead to fetchSurveyInfoAndShow2, which loads the
 * survey link and reveals the survey panel. Chat history survives recreation by being parked in
 * LivestreamManager in onSaveInstanceState and restored in onCreate, while onDestroy undoes the
 * subscription and reports the watch time.
 */
package com.global.seller.center.livestream;

import service.ServiceLocator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.livestream.fans.view.LivestreamInputDialog;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.live.powermsg.MessageReceiverImpl;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import app.seller.center.core.livestream.R;
import app.seller.center.core.livestream.TrackConfig;
import app.seller.center.core.livestream.chat.presenter.ChatPresenter;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.track.TrackUtil;
import d.j.a.c.a.h.a;
import d.w.u.c.f.d_2;
import d.w.u.c.f.e_2;
import d.w.u.c.f.f_2;
import d.w.u.c.f.h_2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Reached through this router path; callers must supply EXTRA_MODE and EXTRA_LIVE_STREAM_INFO, or
 * onCreate stops right after setting the layout.
 */
@Route(path = "/livestream/main")
public class LivestreamActivity extends AbsBaseActivity implements LivestreamInputDialog.OnSendChatMsgCallback, View.OnClickListener, MessageReceiverImpl.OnPowerMessageListener {

    /**
     * Intent extra holding the stream description as JSON, parsed with fastjson into
     * LivestreamInfo.Model.
     */
    public static final String EXTRA_LIVE_STREAM_INFO = "param_live_stream_info";
    /**
     * Intent extra selecting MODE_LIVE or MODE_VIDEO; a missing value reads as -1 and halts setup.
     */
    public static final String EXTRA_MODE = "param_mode";

    public static final int MODE_LIVE = 1;
    public static final int MODE_VIDEO = 2;

    /**
     * MODE_LIVE, MODE_VIDEO or -1; it decides which controls appear, which URL plays and the mode
     * label sent with every tracking event.
     */
    private int mode;

    /**
     * Created in playVideo2 and released either by the close button or in onDestroy; stays null
     * when onCreate returns early.
     */
    private MediaPlayCenter mediaPlayCenter;

    private ImageView avatarView;
    private TextView anchorNameView;
    private TextView watchingNumView;
    private TextView inputEditText;
    private LottieAnimationView likeButton;
    private LinearLayout chatJoinLayout;
    private ViewStub chatViewStub;

    /**
     * Parsed stream description; null when the intent had no JSON, which is why onDestroy checks
     * it before unsubscribing.
     */
    private LivestreamInfo.Model liveInfo;

    /**
     * Created only in live mode, so it stays null for recorded videos and each use is
     * null-checked.
     */
    private ChatPresenter chatPresenter;

    private RelativeLayout surveyPanel;
    private TextView surveyLinkView;
    private ImageView thumbUpView;
    private ImageView thumbDownView;
    /**
     * Filled from the first survey model's link field; keeps its previous value if the response
     * has no link.
     */
    private String surveyLink;

    private FrameLayout videoContainer;

    private ImageView closeButton;

    private ImageView danmuSwitch;
    /**
     * Whether the chat overlay is shown; starts true and flips on each tap of the danmu switch.
     */
    private boolean danmuEnabled = true;

    private static final String TAG = LivestreamActivity.class.getSimpleName();

    /**
     * Taken at the start of onCreate so onDestroy can report the whole seconds watched.
     */
    private long enterTimeMillis;

    @Override
    public String getPageName() {
        return "Page_livestream";
    }

    @Override
    public void OnSendChatMsg(String msg) {
        // Messages are dropped silently unless the stream is online; that check reads
        // streamInfoList[0], so it depends on hasValidStreamInfo having passed in onCreate.
        if (!isLiveOnline()) {
            return;
        }

        // The shop name is the preferred sender label, with the nickname used when the shop name
        // is empty.
        String sellerName = LoginModule.getInstance().getShopName();
        if (TextUtils.isEmpty(sellerName)) {
            sellerName = LoginModule.getInstance().getShowNick();
        }

        // The message is added to the local chat list before it is sent, so the sender sees it at
        // once whatever the send result.
        if (chatPresenter != null) {
            chatPresenter.addMessage(ChatMessage.createConventionMessage(sellerName, msg));
        }

        // The body carries the text, the same 109 value used for the topic subscription, the
        // stream uuid, the sender label and the user id.
        h_2 body = new h_2();
        body.f = msg;
        body.d_4 = 109;
        body.c_4 = liveInfo.uuid;
        body.d_5 = sellerName;
        body.b_4 = LoginModule.getInstance().getUserId();

        // The send result is only logged; a failed send does not remove the message already added
        // locally.
        f_2.j(109, body, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                AppLogger.log(TAG, "sendTextMsg onResult. i = " + i);
            }
        });

        // A duration of 0 keeps watchDuration out of the tracking arguments.
        trackEvent("livestream_send_msg", 0);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        a.i(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PowerMessageService.getInstance();

        enterTimeMillis = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar so the video covers the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_livestream);

        // Without a mode extra the activity keeps only the bare layout and never creates a player.
        mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        if (mode == -1) {
            return;
        }

        // Recorded videos are locked to portrait; live mode keeps the default orientation.
        if (mode == MODE_VIDEO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String liveInfoJson = getIntent().getStringExtra(EXTRA_LIVE_STREAM_INFO);
        if (TextUtils.isEmpty(liveInfoJson)) {
            return;
        }

        // hasValidStreamInfo requires a uuid and at least one stream entry, because playback and
        // chat both read streamInfoList[0].
        liveInfo = JSON.parseObject(liveInfoJson, LivestreamInfo.Model.class);
        if (!hasValidStreamInfo()) {
            return;
        }

        AppLogger.log(TAG, "onCreate(), uuid = " + liveInfo.uuid);

        avatarView = findViewById(R.id.avatar_iv);
        // The avatar is loaded from haedPic and drawn with a 32 dp corner radius.
        Phenix.instance().load(liveInfo.haedPic).bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dpToPx(32), 0)).into(avatarView);

        anchorNameView = findViewById(R.id.anchor_name);
        // The anchor label shows the stream title, not the user nickname.
        anchorNameView.setText(liveInfo.title);

        watchingNumView = findViewById(R.id.watching_num);

        chatViewStub = findViewById(R.id.chat_view_stub);

        inputEditText = findViewById(R.id.input_edit_text);

        likeButton = findViewById(R.id.like_btn);

        danmuSwitch = findViewById(R.id.dan_mu_switch);

        chatJoinLayout = findViewById(R.id.chat_join_layout);

        surveyPanel = findViewById(R.id.survey_panel);
        surveyLinkView = findViewById(R.id.survey_link);
        thumbUpView = findViewById(R.id.survey_thumb_up);
        thumbDownView = findViewById(R.id.survey_thumb_down);

        // Only live mode gets the chat, input, like and danmu controls and a message subscription;
        // video mode hides those controls instead.
        if (mode == MODE_LIVE) {
            chatPresenter = new ChatPresenter(this);
            chatPresenter.bindView(chatViewStub);

            // Chat history is restored only on recreation, when savedInstanceState is non-null,
            // and the parked copy is then cleared so it cannot be applied twice.
            List<ChatMessage> chatMessages = LivestreamManager.getTempChatMessages();
            if (savedInstanceState != null && chatMessages != null && chatMessages.size() > 0) {
                chatPresenter.addMessages(chatMessages);
                LivestreamManager.clearTempChatMessages();
            }

            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.setOnClickListener(this);

            likeButton.setVisibility(View.VISIBLE);
            likeButton.setOnClickListener(this);

            danmuSwitch.setVisibility(View.VISIBLE);
            danmuSwitch.setOnClickListener(this);

            // Subscribing for the stream uuid and registering this activity routes incoming
            // messages to onReceivePowerMessage; onDestroy reverses both steps.
            PowerMessageService.getInstance().subscribeTopic(109, liveInfo.uuid, null);
            PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
        } else if (mode == MODE_VIDEO) {
            inputEditText.setVisibility(View.INVISIBLE);
            likeButton.setVisibility(View.INVISIBLE);
            danmuSwitch.setVisibility(View.INVISIBLE);
        }

        // A zero or negative initial count leaves the label as it is.
        updateWatchingCount(liveInfo.onlineCount);

        closeButton = findViewById(R.id.livestream_close_btn);
        closeButton.setOnClickListener(this);

        surveyLinkView.setOnClickListener(this);
        thumbUpView.setOnClickListener(this);
        thumbDownView.setOnClickListener(this);

        // The player is built last, after every view and the subscription are in place.
        playVideo2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mediaPlayCenter != null) {
            mediaPlayCenter.release();
            mediaPlayCenter.destroy();
        }

        // Nothing was set up when the intent carried no stream info
        if (liveInfo == null) {
            return;
        }

        PowerMessageService.getInstance().unsubscribeTopic(109, liveInfo.uuid, null);
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);

        // Elapsed milliseconds are integer-divided into seconds, so 95,400 ms becomes 95; a stay
        // under one second gives 0 and omits watchDuration.
        trackEvent("livestream_watch_event", (System.currentTimeMillis() - enterTimeMillis) / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page appear tracking here pairs with the disappear call in onPause.
        TrackUtil.onPageAppear(this, "Page_livestream");
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.pageDisappear(this, TrackConfig.PAGE_PARAM, null);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // The player is released and destroyed before finish, so playback stops at once
            // instead of waiting for onDestroy.
            mediaPlayCenter.release();
            mediaPlayCenter.destroy();

            finish();
        } else if (view == inputEditText) {
            // The dialog passes the typed text back through OnSendChatMsg.
            LivestreamInputDialog dialog = new LivestreamInputDialog(this, R.style.live_input_dialog);
            dialog.setSendChatMsgCallback(this);
            dialog.show();
        } else if (view == likeButton) {
            // The like button is disabled for 3000 ms to throttle likes; the delayed task
            // re-enables it through the static accessor.
            likeButton.setClickable(false);
            likeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLikeButton(LivestreamActivity.this).setClickable(true);
                }
            }, 3000);
            likeButton.playAnimation();

            // Each like sends a map with dig set to 1.0 for the stream uuid, and the result is
            // only logged.
            f_2.a(109, liveInfo.uuid, new HashMap<String, Double>() {
                {
                    put("dig", 1.0);
                }
            }, false, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    AppLogger.log(TAG, "send like onResult. i = " + i);
                }
            });
            trackEvent("livestream_like_btn_clicked", 0);
        } else if (view == danmuSwitch) {
            // Each tap hides or shows the chat overlay and swaps the switch icon to match the new
            // state.
            if (danmuEnabled) {
                danmuSwitch.setBackgroundResource(R.drawable.close_dan_mu);
                chatJoinLayout.setVisibility(View.GONE);
                danmuEnabled = false;
            } else {
                danmuSwitch.setBackgroundResource(R.drawable.open_dan_mu);
                chatJoinLayout.setVisibility(View.VISIBLE);
                danmuEnabled = true;
            }
        } else if (view == surveyLinkView) {
            // Opens the survey link loaded by fetchSurveyInfoAndShow2 through the navigator
            // service.
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, surveyLink);
        } else if (view == thumbUpView) {
            // Either thumb locks both thumbs after one tap, so each survey panel tracks at most
            // one reaction.
            thumbUpView.setImageResource(R.drawable.survey_thumb_up_selected);
            thumbUpView.setClickable(false);
            thumbDownView.setClickable(false);
            trackEvent("livestream_end_like_btn_clicked", 0);
        } else if (view == thumbDownView) {
            thumbDownView.setImageResource(R.drawable.survey_thumb_down_selected);
            thumbUpView.setClickable(false);
            thumbDownView.setClickable(false);
            trackEvent("livestream_end_dislike_btn_clicked", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.log(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (chatPresenter != null) {
            // Messages are parked in LivestreamManager rather than in the Bundle, and onCreate
            // restores them on recreation.
            LivestreamManager.setTempChatMessages(chatPresenter.getMessages());
        }
    }

    @Override
    public void onReceivePowerMessage(e_2 powerMessage) {
        // Messages are dispatched on the numeric type: 103 updates the watcher count, 10001
        // carrying endLiveVideo opens the survey, and the remaining types have no visible effect
        // beyond logging.
        int msgType = powerMessage.a_9;

        AppLogger.log(TAG, "onReceivePowerMessage, type = " + msgType);

        if (msgType == 103) { // online count
            // The count is read from field f of d_2; a 103 message of any other class is ignored.
            if (powerMessage instanceof d_2) {
                d_2 msg = (d_2) powerMessage;
                updateWatchingCount(msg.f);
            }
        } else if (msgType == 10002) {
            // Payload bytes are decoded with the platform default charset before the event name is
            // extracted.
            String content = new String(powerMessage.a_7);
            if (!TextUtils.isEmpty(content)) {
                String eventType = d.w.y.a.h.f_2.d(content);
                if ("liveVideoStreamBreak".equals(eventType)) {
                } else if ("liveVideoStreamRestore".equals(eventType)) {
                }
            }
        } else if (msgType == 10001) {
            String content = new String(powerMessage.a_7);
            if (!TextUtils.isEmpty(content)) {
                if ("endLiveVideo".equals(d.w.y.a.h.f_2.d(content))) {
                    fetchSurveyInfoAndShow2();
                }
            }
        } else if (msgType == 102) {

        }
    }

    @Override
    public void onMsgError(int i, Object o) {

    }

    /**
     * True only with a non-empty uuid and at least one stream entry; otherwise onCreate stops
     * setup.
     */
    private boolean hasValidStreamInfo() {
        return liveInfo != null && !TextUtils.isEmpty(liveInfo.uuid) && liveInfo.streamInfoList != null && liveInfo.streamInfoList.length != 0;
    }

    /**
     * Requests survey info for the current seller; on an error, or when the response has no link,
     * the panel is still shown and surveyLink keeps its previous value.
     */
    private void fetchSurveyInfoAndShow2() {
        AppLogger.log(TAG, "fetchSurveyInfoAndShow()");

        JSONObject params = new JSONObject();
        try {
            // The seller id is sent as a number parsed from the user id string.
            params.put("sellerId", Long.parseLong(LoginModule.getInstance().getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetUtil.requestMtop("mtop.lazada.lsms.livestream.getsurveyinfo", "1.0", params.toString(), new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                AppLogger.log(TAG, "onResponseError. retCode = " + retCode + ", retMsg = " + retMsg);
                revealSurveyPanel(LivestreamActivity.this);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                AppLogger.log(TAG, "onResponseSuccess");
                // Success is routed through onCache so that cached and fresh responses share one
                // parsing path.
                onCache(dataJson);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                AppLogger.log(TAG, "onCache. dataJson = " + dataJson.toString());
                if (dataJson.has("model")) {
                    try {
                        // Only the first model entry is read, and its link becomes the target of
                        // the survey link view.
                        JSONArray modelArray = dataJson.getJSONArray("model");
                        if (modelArray != null && modelArray.length() > 0) {
                            JSONObject model = modelArray.getJSONObject(0);
                            if (model != null && model.has("link")) {
                                surveyLink = model.getString("link");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The panel is revealed whether or not the link was found.
                revealSurveyPanel(LivestreamActivity.this);
            }
        });
    }

    private boolean isLiveOnline() {
        // Online means a non-empty live URL and both the room status and the first stream's status
        // equal Online.
        return !TextUtils.isEmpty(liveInfo.streamInfoList[0].liveUrl) && "Online".equals(liveInfo.roomStatus) && "Online".equals(liveInfo.streamInfoList[0].status);
    }

    /**
     * Configures one MediaPlayCenter according to the mode and adds its view, full-size, to the
     * video container.
     */
    private void playVideo2() {
        AppLogger.log(TAG, "playVideo()");

        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        mediaPlayCenter = new MediaPlayCenter(this);

        String videoUrl = "";
        // Live mode plays liveUrl with no controls; video mode plays playbackUrl with controls and
        // a completion listener.
        if (mode == MODE_LIVE) {
            mediaPlayCenter.setMediaType(MediaType.LIVE);

            videoUrl = liveInfo.streamInfoList[0].liveUrl;
            mediaPlayCenter.setNeedPlayControlView(false);
            mediaPlayCenter.hideController();
        } else if (mode == MODE_VIDEO) {
            mediaPlayCenter.setMediaType(MediaType.VIDEO);

            videoUrl = liveInfo.streamInfoList[0].playbackUrl;
            mediaPlayCenter.setNeedPlayControlView(true);
            mediaPlayCenter.showController();

            mediaPlayCenter.setPropertyLong(20131, 1L);

            // Of these callbacks only completion acts: when a recorded video finishes, the survey
            // is fetched and shown.
            mediaPlayCenter.setMediaLifecycleListener(new IMediaPlayLifecycleListener() {
                @Override
                public void onMediaStart() {

                }

                @Override
                public void onMediaPlay() {

                }

                @Override
                public void onMediaPause(boolean isCompleted) {

                }

                @Override
                public void onMediaSeekTo(int pos) {

                }

                @Override
                public void onMediaClose() {

                }

                @Override
                public void onMediaComplete() {
                    AppLogger.log(TAG, "onMediaComplete()");
                    fetchSurveyInfo(LivestreamActivity.this);
                }

                @Override
                public void onMediaScreenChanged(MediaPlayScreenType screenType) {

                }

                @Override
                public void onMediaProgressChanged(int progress, int cached, int total) {

                }

                @Override
                public void onMediaError(IMediaPlayer mp, int what, int extra) {

                }

                @Override
                public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long extra, long arg1, Object arg2) {

                }

                @Override
                public void onMediaPrepared(IMediaPlayer iMediaPlayer) {

                }
            });
        }
        mediaPlayCenter.setMediaUrl(videoUrl);

        AppLogger.log(TAG, "videoUrl = " + videoUrl);

        mediaPlayCenter.mute(false);

        mediaPlayCenter.setConfigGroup("DW");
        mediaPlayCenter.setMediaSource("TBLive");
        mediaPlayCenter.setPlayerType(3);
        mediaPlayCenter.setBusinessId("Video");
        mediaPlayCenter.setUseArtp(true);
        // FLV URLs select scenario type 0 and every other URL selects type 2; for example, a URL
        // ending in .m3u8 gets 2.
        if (videoUrl.contains(".flv")) {
            mediaPlayCenter.setScenarioType(0);
        } else {
            mediaPlayCenter.setScenarioType(2);
        }
        mediaPlayCenter.setup();
        mediaPlayCenter.start();

        videoContainer.addView(mediaPlayCenter.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Every event carries the uuid, the seller and user ids and a mode label; watchDuration is
     * added only when the duration is positive.
     */
    private void trackEvent(String eventId, long watchingDuration) {
        Map<String, String> args = new HashMap<>();
        args.put("uuid", liveInfo.uuid);
        args.put("realSellerId", LoginModule.getInstance().getRealSellerId());
        args.put("userId", LoginModule.getInstance().getUserId());

        if (watchingDuration > 0) {
            args.put("watchDuration", String.valueOf(watchingDuration));
        }

        if (mode == MODE_LIVE) {
            args.put("mode", "livestream");
        } else if (mode == MODE_VIDEO) {
            args.put("mode", "history_video");
        }

        TrackUtil.trackEvent("Page_livestream", eventId, args);
    }

    private void updateWatchingCount(int count) {
        // Non-positive counts are ignored, so a zero update never blanks the label; in an English
        // locale 12345 is shown as "12,345" followed by the watching text.
        if (count > 0) {
            watchingNumView.setText(new DecimalFormat(",###").format(count) + " " + getResources().getString(R.string.live_mustbuy_watching));
        }
    }

    private void showSurveyPanel() {
        surveyPanel.setVisibility(View.VISIBLE);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static helpers let the anonymous callbacks reach private members through an explicit
     * activity reference.
     */
    public static void fetchSurveyInfo(LivestreamActivity activity) {
        activity.fetchSurveyInfoAndShow2();
    }

    public static LottieAnimationView getLikeButton(LivestreamActivity activity) {
        return activity.likeButton;
    }

    public static void revealSurveyPanel(LivestreamActivity activity) {
        activity.showSurveyPanel();
    }

    /**
     * Stores the given link on the activity and returns the stored value.
     */
    public static String setSurveyLink(LivestreamActivity activity, String surveyLink) {
        activity.surveyLink = surveyLink;
        return activity.surveyLink;
    }
}
