/*
 * Runs the anchor's side of a live room: it shows the room header (likes, viewers, room ID, state,
 * elapsed time) and routes buttons to two presenters, one for the broadcast and one for the
 * product basket. It builds its view in onCreateView, creates the presenters in onViewCreated, and
 * in onActivityCreated chooses between a Weex page and the native chat and join views. When the
 * Weex page is shown, power messages and event-bus live events are forwarded to it as Weex events.
 * BasketViewImpl is the view the basket presenter uses to show its dialog, counts, loading and
 * toasts through this fragment.
 */
package com.zalnotra.live.anchor.fragment.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.utils.NavUtils;
import com.zalnotra.live.anchor.AnchorLiveInfoActivity;
import com.zalnotra.live.anchor.base.view.MVPBaseFragment;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.presenter.live.AnchorBasketPresenter;
import com.zalnotra.live.anchor.presenter.live.AnchorLiveControllerPresenter;
import com.zalnotra.live.anchor.view.live.AnchorBasketView;
import com.zalnotra.live.anchor.view.live.AnchorLiveControllerView;
import com.zalnotra.live.anchor.view.widget.AnchorFirstStartTipPop;
import com.zalnotra.live.anchor.view.widget.BasketButton;
import com.zalnotra.live.anchor.view.widget.CommonDialogFragment;
import com.zalnotra.live.anchor.view.widget.CopyLinkDialog;
import com.zalnotra.live.powermsg.MessageReceiverImpl;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.zalnotra.live.weex.ILazLiveWeexRenderListener;
import com.zalnotra.live.weex.LazLiveWeexFragment;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.ut.mini.UTAnalytics;

import app.live.anchor.R;
import app.live.anchor.room.event.EventBusUtils;
import app.live.anchor.room.event.LiveEndEvent;
import app.live.anchor.room.event.LiveStartEvent;
import app.live.anchor.room.event.LiveStatusEvent;
import app.live.anchor.room.presenter.impl.AnchorBasketPresenterImpl;
import app.live.anchor.room.presenter.impl.AnchorLiveControllerPresenterImpl;
import app.live.anchor.track.ut.AnchorTracker;
import app.live.anchor.util.ClipboardUtil;
import app.live.anchor.util.DensityUtil;
import app.live.anchor.view.controller.ChatViewController;
import app.live.anchor.view.controller.JoinViewController;
import app.live.anchor.view.handler.CallbackHandler;
import app.live.anchor.weex.WeexConfig;
import app.live.anchor.weex.WeexEventUtil;
import app.live.nav.Navigator;
import app.messaging.power.common.model.PowerMsgEntity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 主播直播间
 */
public class LiveControllerFragment extends MVPBaseFragment implements View.OnClickListener,
        AnchorLiveControllerView, PopupMenu.OnMenuItemClickListener, MessageReceiverImpl.OnPowerMessageListener {

    public static final String TAG = LiveControllerFragment.class.getSimpleName();

    private TextView likeCountTextView;
    private TextView watchCountTextView;
    private TextView roomIdTextView;
    private TextView stateTextView;
    private TextView liveTimeTextView;
    private View backButton;
    private View settingButton;
    private Button startButton;
    private BasketButton basketButton;
    private ImageView selectVoucherButton;
    private ImageView selectProductButton;
    private RelativeLayout localVideoLayout;

    /**
     * Launch URL from the fragment arguments; onCreate reads needApprove and weexUrl from its
     * query, or from its decoded __original_url__ parameter when that is present.
     */
    private String fromUrl;
    /**
     * Weex URL taken from the launch URL; when non-empty it takes priority over the one in the
     * live item's config.
     */
    private String weexUrl;

    /**
     * Live id from the arguments, passed to both presenters and used in the share activity id.
     */
    private String liveUuid = null;
    private String bizCode;

    /**
     * Room data from the arguments; it may be null, in which case the portrait layout is used, no
     * PC stream panel is shown and no Weex page loads.
     */
    private LiveItem liveItem;

    private ChatViewController chatViewController;
    private JoinViewController joinViewController;

    private AnchorLiveControllerPresenter controllerPresenter;
    private AnchorBasketPresenter basketPresenter;

    /**
     * Holds the native controls; it is hidden while a Weex page is loading or shown and made
     * visible again when the Weex render degrades.
     */
    private ConstraintLayout nativeContainer;
    private ViewStub chatViewStub;
    private ViewStub joinViewStub;
    /**
     * Child fragment that hosts the Weex page; it stays null when the native views are used.
     */
    private LazLiveWeexFragment weexFragment;

    /**
     * Parsed with Boolean.parseBoolean, so a missing parameter or any value other than "true"
     * (ignoring case) leaves it false.
     */
    private boolean needApprove = false;

    public AnchorLiveControllerPresenter getControllerPresenter() {
        return controllerPresenter;
    }

    public boolean isNeedApprove() {
        return needApprove;
    }

    /**
     * The Weex fragment counts only once it is attached, so the forwarding methods do nothing
     * before the child transaction runs or after the fragment is removed.
     */
    public boolean isWeexAdded() {
        return weexFragment != null && weexFragment.isAdded();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated runs before onActivityCreated and creates the presenters, so
        // controllerPresenter is already set here.
        controllerPresenter.initInfo();
        controllerPresenter.onActivityCreated(savedInstanceState);
        // A Weex page is used only when the live item carries a weexLoadUrl; a weexUrl from the
        // launch URL on its own does not switch to Weex.
        if (hasWeexUrl()) {
            nativeContainer.setVisibility(View.GONE);
            initWeexFragment();
        } else {
            nativeContainer.setVisibility(View.VISIBLE);
            chatViewController = new ChatViewController(getActivity());
            chatViewController.attach(chatViewStub);
            joinViewController = new JoinViewController(getActivity(), true);
            joinViewController.attach(joinViewStub);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed only to the basket presenter, which started the voucher and product
        // pickers.
        basketPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 给weex用的返回事件
     */
    public boolean onBackPressed() {
        // Returns true only when a Weex page is attached and back events are enabled; the back
        // press is then forwarded to the page as a "backevent" event, and false leaves normal back
        // handling to the caller.
        if (isWeexAdded() && WeexConfig.getInstance().isBackEventEnabled()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("backevent", true);
            WeexEventUtil.fireEvent(weexFragment, "backevent", data);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // One click listener serves all buttons in the layout; the start button has its own
        // listener in onCreateView.
        int id = view.getId();
        if (id == R.id.shareButton) {
            AnchorTracker.trackClick("lazlive_anchor_room", AnchorTracker.CLICK_SHARE, null);
            controllerPresenter.shareLive();
        } else if (id == R.id.switchCameraButton) {
            AnchorTracker.trackClick("lazlive_anchor_room", AnchorTracker.CLICK_SWITCH_CAMERA, null);
            controllerPresenter.toggleCamera();
        } else if (id == R.id.backButton) {
            getActivity().finish();
        } else if (id == R.id.selectVoucherButton) {
            // The spm-url property is set for the next page before the picker opens, so the page
            // view it logs carries the voucher selector path.
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm-url", AnchorTracker.SPM_PREFIX + ".lazlive_anchor_room.selector.voucher");

            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            // The current orientation is passed so the picker can match a landscape room.
            basketPresenter.addVouchers(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        } else if (id == R.id.selectProductButton) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm-url", AnchorTracker.SPM_PREFIX + ".lazlive_anchor_room.selector.product");

            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            basketPresenter.addProducts(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        } else if (id == R.id.liveBasketButton) {
            AnchorTracker.trackClick("lazlive_anchor_room", AnchorTracker.CLICK_BASKET, null);
            basketPresenter.showDetails();
        } else if (id == R.id.settingButton) {
            AnchorTracker.trackClick("lazlive_anchor_room", AnchorTracker.CLICK_SETTING, null);
            controllerPresenter.showSettingMenu();
        } else if (R.id.pc_stream_container == id) {
            // This view gets the listener only when the room streams from a PC, and the live item
            // is checked again before it is used.
            if (liveItem != null) {
                showCopyLinkDialog(view, liveItem);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any argument may be missing; each absent key leaves its field null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveUuid = bundle.getString("liveUuid");
            bizCode = bundle.getString("biz_code");
            liveItem = bundle.getParcelable("KEY_LIVE_ITEM");
            fromUrl = bundle.getString("fromUrl");
            if (!TextUtils.isEmpty(fromUrl)) {
                Uri uri = Uri.parse(fromUrl);
                // When the launch URL wraps an encoded original URL, that URL is decoded as UTF-8
                // and read instead; if decoding fails the outer URL is still used.
                String url = uri.getQueryParameter("__original_url__");
                if (!TextUtils.isEmpty(url)) {
                    try {
                        uri = Uri.parse(NavUtils.utf8Decode(url));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                needApprove = Boolean.parseBoolean(uri.getQueryParameter("needApprove"));
                weexUrl = uri.getQueryParameter("weexUrl");
            }
        }
        // The listener is registered here and removed in onDestroy, so power messages reach this
        // fragment for its whole lifetime, even while it has no view.
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // The landscape layout is chosen when the room is landscape or forced into landscape; both
        // layouts must contain every view ID looked up below.
        if (liveItem != null && (liveItem.isLandscape() || liveItem.isForceLandscape())) {
            view = inflater.inflate(R.layout.fragment_live_controller_landscape, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_live_controller, container, false);
        }

        nativeContainer = (ConstraintLayout) view.findViewById(R.id.native_container);

        likeCountTextView = (TextView) view.findViewById(R.id.likeCountTextView);
        watchCountTextView = (TextView) view.findViewById(R.id.watchCountTextView);
        roomIdTextView = (TextView) view.findViewById(R.id.roomIdTextView);
        stateTextView = (TextView) view.findViewById(R.id.stateTextView);
        liveTimeTextView = (TextView) view.findViewById(R.id.liveTimeTextView);

        // A local settingButton is used first and then stored in the field, which
        // onShowSettingMenu uses as the anchor for the popup menu.
        View settingButton = view.findViewById(R.id.settingButton);
        settingButton.setOnClickListener(this);

        localVideoLayout = (RelativeLayout) view.findViewById(R.id.local_video_layout);
        this.settingButton = settingButton;
        startButton = (Button) view.findViewById(R.id.startButton);
        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The start button toggles the live state through the presenter, which then calls
        // onStartLive or onEndLive.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controllerPresenter.toggleLiveState();
            }
        });
        view.findViewById(R.id.shareButton).setOnClickListener(this);
        view.findViewById(R.id.switchCameraButton).setOnClickListener(this);

        basketButton = (BasketButton) view.findViewById(R.id.liveBasketButton);
        basketButton.setOnClickListener(this);

        selectVoucherButton = (ImageView) view.findViewById(R.id.selectVoucherButton);
        selectVoucherButton.setOnClickListener(this);

        selectProductButton = (ImageView) view.findViewById(R.id.selectProductButton);
        selectProductButton.setOnClickListener(this);

        chatViewStub = (ViewStub) view.findViewById(R.id.chat_viewstub);
        joinViewStub = (ViewStub) view.findViewById(R.id.join_viewstub);
        View pcStreamContainer = view.findViewById(R.id.pc_stream_container);
        // The PC stream panel is shown and clickable only for rooms streamed from a PC; otherwise
        // it is gone and has no listener.
        if (liveItem != null && liveItem.isStreamingFromPC()) {
            pcStreamContainer.setVisibility(View.VISIBLE);
            pcStreamContainer.setOnClickListener(this);
        } else {
            pcStreamContainer.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Checks every link in the chain to weexLoadUrl for null, so getWeexUrl can read it directly
     * when it is only called after this check succeeds.
     */
    private boolean hasWeexUrl() {
        return liveItem != null && liveItem.extInfo != null &&
                liveItem.extInfo.hostWeexDynamicConfig != null &&
                !TextUtils.isEmpty(liveItem.extInfo.hostWeexDynamicConfig.weexLoadUrl);
    }

    @Override
    public void onDestroy() {
        // The chat and join controllers exist only on the native path or after a Weex degrade,
        // hence the null checks.
        super.onDestroy();
        if (chatViewController != null) {
            chatViewController.destroy();
        }
        if (joinViewController != null) {
            joinViewController.destroy();
        }
        // Pairs with the registration in onCreate.
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters are created in onViewCreated and released here, so each new view gets
        // fresh presenters.
        if (basketPresenter != null) {
            basketPresenter.onDestroy();
        }
        if (this.controllerPresenter != null) {
            this.controllerPresenter.onDestroy();
        }
        // Pairs with the event-bus registration in onViewCreated.
        EventBusUtils.getInstance().unregister(this);
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onEndLive(boolean isFinished) {
        // The basket leaves its living state and the back button returns, undoing what onStartLive
        // did.
        basketPresenter.setIsLiving(false);
        backButton.setVisibility(View.VISIBLE);
        // Only a finished live leaves the room; otherwise the anchor stays on this screen.
        if (isFinished) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm-url", AnchorTracker.SPM_PREFIX + ".lazlive_anchor_room.end.0");

            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            // The item is marked as history before it is passed to the info screen or the panel
            // URL is built.
            liveItem.roomStatus = "History";
            if (TextUtils.isEmpty(liveItem.panelUrl)) {
                startActivity(AnchorLiveInfoActivity.createIntentWithEndTime(getActivity(), liveItem, System.currentTimeMillis(), 2));
            } else {
                // The panel URL keeps its existing query and gets the live id appended as liveUid.
                Uri uri = Uri.parse(liveItem.panelUrl).buildUpon()
                        .appendQueryParameter("liveUid", liveItem.uuid)
                        .build();
                Navigator.navigate(getContext(), uri.toString())
                        .start();
            }
            // The room is closed after starting the next screen, whichever path was taken.
            getActivity().finish();
        }
    }

    /**
     * Called through the event-bus registration made in onViewCreated; tells the Weex page that
     * broadcasting has started.
     */
    public void onEventMainThread(LiveStartEvent event) {
        if (isWeexAdded()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("isLiving", true);
            WeexEventUtil.fireEvent(weexFragment, "isLiving", data);
        }
    }

    @Override
    public RelativeLayout onGetPreview() {
        return localVideoLayout;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the beauty item is handled; returning false for others leaves them to default
        // handling.
        if (item.getItemId() == R.id.actionBeauty) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm-url", AnchorTracker.SPM_PREFIX +".lazlive_anchor_room.menu.0");

            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            controllerPresenter.toggleBeauty();
            return true;
        }
        return false;
    }

    @Override
    public void onMsgError(int code, Object obj) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatViewController != null) {
            chatViewController.pause();
        }
        if (joinViewController != null) {
            joinViewController.refresh();
        }
    }

    @Override
    public void onReceivePowerMessage(PowerMsgEntity powerMsgDO) {
        // Power messages are dropped unless a Weex page is attached and its instance exists.
        if (isWeexAdded()) {
            WXSDKInstance weexInstance = weexFragment.getWXSDKInstance();
            if (weexInstance != null) {
                int msgType = powerMsgDO.type;
                HashMap<String, Object> params = new HashMap<>();
                String data = null;
                try {
                    // Types 10003 and 10008 carry protobuf-nano payloads that are decoded to
                    // ShareGood and ShareGoodsListMsg and turned into JSON text.
                    if (msgType == 10003) {
                        data = JSON.toJSON(TBLiveMessage.ShareGood.parseFrom(powerMsgDO.data)).toString();
                    } else if (msgType == 10008) {
                        data = JSON.toJSON(TBLiveMessage.ShareGoodsListMsg.parseFrom(powerMsgDO.data)).toString();
                    } else if (msgType != 102 && msgType != 101 && msgType != 103) {
                        data = new String(powerMsgDO.data);
                    }
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "PowerMessage type:" + powerMsgDO.type);
                // The whole entity is converted to a JSON object and its raw byte data removed, so
                // only parsed data is sent to Weex.
                JSONObject msg = (JSONObject) JSON.toJSON(powerMsgDO);
                msg.remove("data");
                // Data is attached only if it parses as JSON; if parsing throws, the message goes
                // out without data.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        Object dataObj = JSON.parse(data);
                        if(dataObj != null) {
                            msg.put("data", dataObj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The type is set again explicitly so the Weex page always sees it.
                msg.put("type", powerMsgDO.type);
                params.put("powermsg", msg);
                Log.i(TAG, "transfer powermsg to weex:" + msg.toJSONString());
                // The event name "powermsg" is fired globally, and the map holds the message under
                // the same key.
                weexInstance.fireGlobalEventCallback("powermsg", params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatViewController != null) {
            chatViewController.resume();
        }
        if (joinViewController != null) {
            joinViewController.refresh();
        }
        // The first-start tip is anchored to the native start button, so it is shown only when no
        // Weex page is attached.
        if (!isWeexAdded()) {
            AnchorFirstStartTipPop.show(getActivity(), startButton);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Presenter state is written before super so it is stored in the same bundle that
        // onViewCreated restores from.
        controllerPresenter.onSaveInstanceState(outState);
        basketPresenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onShareUrl(String url, String title, String image) {
        // Opens the share panel with the URL, title and image the presenter supplies; the activity
        // id is the live id with a fixed prefix.
        ShareRequest.build(getActivity())
                .withPanelTitle(getString(R.string.lazlive_share_panel_title))
                .withActivityId("Lazlive-" + liveUuid) // 直播活动id
                .withWeb(url)
                .withTitle(title)
                .withImage(image)
                .withBizCode(800)
                .share();
    }

    @Override
    public void onShowRoomInfo(LiveItem item) {
        basketPresenter.setTotalProductCount(item.productCount);
        watchCountTextView.setText(String.valueOf(item.totalViewCount));
        likeCountTextView.setText(String.valueOf(item.likeCount));
        roomIdTextView.setText(String.format("ID: %s", item.roomId));
        liveTimeTextView.setText(new SimpleDateFormat("MM-dd HH:mm").format(item.getStartTime()));
        // Only the status "Online" gets the live style and shows the room ID; any other value,
        // including null, gets the preview style and hides the ID.
        if ("Online".equals(item.roomStatus)) {
            stateTextView.setBackgroundResource(R.drawable.bg_live_state_live);
            stateTextView.setText(R.string.live_state_live);
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_state_live, 0, 0, 0);
            roomIdTextView.setVisibility(View.VISIBLE);
        } else {
            stateTextView.setBackgroundResource(R.drawable.bg_live_state_foreshow);
            stateTextView.setText(R.string.live_state_foreshow);
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            roomIdTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowSettingMenu(boolean supportCameraSwitch, boolean isBeautyEnabled, boolean isLiving) {
        // The menu needs the anchor view from onCreateView; without it nothing is shown.
        if (settingButton != null) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), settingButton);
            popupMenu.getMenuInflater().inflate(R.menu.menu_live_anchor, popupMenu.getMenu());
            MenuItem beautyMenuItem = popupMenu.getMenu().findItem(R.id.actionBeauty);
            // The beauty item's title reflects the current state: when beauty is on, the item
            // offers to turn it off.
            if (isBeautyEnabled) {
                beautyMenuItem.setTitle(R.string.live_anchor_controller_menu_end_beauty);
            } else {
                beautyMenuItem.setTitle(R.string.live_anchor_controller_menu_start_beauty);
            }
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        controllerPresenter.onStart();
        basketPresenter.onStart();
    }

    @Override
    public void onStartLive() {
        // Selects the start button and changes its label to the end action, matching the toggle
        // the presenter performs on the next click.
        startButton.setSelected(true);
        startButton.setText(R.string.live_anchor_controller_end_button);
        basketPresenter.setIsLiving(true);
        stateTextView.setBackgroundResource(R.drawable.bg_live_state_live);
        stateTextView.setText(R.string.live_state_live);
        stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_state_live, 0, 0, 0);
        roomIdTextView.setVisibility(View.VISIBLE);
        // The back button is hidden while live, so leaving goes through ending the live; onEndLive
        // shows it again.
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        // The presenter stops before the fragment's own stop runs.
        controllerPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onUpdateLikeNums(long likeNums) {
        likeCountTextView.setText(String.valueOf(likeNums));
    }

    @Override
    public void onUpdateLiveTime(long millis) {
        // Splits elapsed milliseconds into hours, minutes and seconds; for example 3,725,000 ms is
        // 3725 s, giving 1 h, a 125 s remainder, 2 min and 5 s, shown as "01:02:05".
        long totalSeconds = millis / 1000L;
        int h = (int) (totalSeconds / 3600L);

        long remainingSeconds = totalSeconds % 3600L;
        int m = (int) (remainingSeconds / 60L);
        int s = (int) (remainingSeconds % 60L);

        String timeLabel = String.format("%02d:%02d:%02d", h, m, s);
        liveTimeTextView.setText(timeLabel);
    }

    @Override
    public void onUpdateOnlineCount(long onlineCount) {
        watchCountTextView.setText(String.valueOf(onlineCount));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenters are created here because they need the view and are restored from the same
        // bundle that onSaveInstanceState filled.
        initPresenters();
        controllerPresenter.onRestoreInstanceState(savedInstanceState);
        basketPresenter.onRestoreInstanceState(savedInstanceState);
        basketPresenter.onViewCreate();
        // Registration starts the onEventMainThread handlers and is undone in onDestroyView.
        EventBusUtils.getInstance().register(this);
    }

    public void onEventMainThread(LiveEndEvent event) {
        if (isWeexAdded()) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("isLiving", false);
            WeexEventUtil.fireEvent(weexFragment, "isLiving", data);
        }
    }

    public void onEventMainThread(LiveStatusEvent event) {
        if (isWeexAdded()) {
            // The event's status object is passed to the Weex page unchanged as the "livestatus"
            // payload.
            WeexEventUtil.fireEvent(weexFragment, "livestatus", event.status);
        }
    }

    private void initChatAndJoinViews() {
        nativeContainer.setVisibility(View.VISIBLE);
        // Each controller is created and attached to its stub at most once, so repeated degrade
        // callbacks do not inflate the stubs again.
        if (chatViewController == null) {
            chatViewController = new ChatViewController(getActivity());
            chatViewController.attach(chatViewStub);
        }
        if (joinViewController == null) {
            joinViewController = new JoinViewController(getActivity(), true);
            joinViewController.attach(joinViewStub);
        }
    }

    private void initPresenters() {
        controllerPresenter = new AnchorLiveControllerPresenterImpl(this, liveItem, liveUuid, bizCode);
        basketPresenter = new AnchorBasketPresenterImpl(new BasketViewImpl(), liveUuid, bizCode);
    }

    private String getWeexUrl() {
        if (!TextUtils.isEmpty(weexUrl)) {
            return weexUrl;
        }
        // Reached only when weexUrl is empty; callers rely on hasWeexUrl having confirmed that
        // this chain is non-null.
        return liveItem.extInfo.hostWeexDynamicConfig.weexLoadUrl;
    }

    private void initWeexFragment() {
        // The null check makes sure the Weex fragment is added only once per fragment instance.
        if (weexFragment == null) {
            weexFragment = LazLiveWeexFragment.newInstance(getWeexUrl(), null);
            weexFragment.setRenderListener(new ILazLiveWeexRenderListener() {
                @Override
                public void handlerDegrade(String errCode, String msg) {
                    // Any degrade other than a JavaScript execution error falls back to the native
                    // chat and join views; a JavaScript execution error leaves the native
                    // container hidden.
                    if (!TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode())) {
                        initChatAndJoinViews();
                    }
                }

                @Override
                public void onRenderSuccess() {
                    nativeContainer.setVisibility(View.GONE);
                }
            });
            // commitAllowingStateLoss lets the add go ahead even after the state has been saved,
            // at the cost that the transaction may not be restored.
            getChildFragmentManager().beginTransaction().add(R.id.livecontrol_weex_container, weexFragment, "WeexFragment").commitAllowingStateLoss();
        }
    }

    private void showCopyLinkDialog(View container, final LiveItem mLiveItem) {
        String linkUrl = "";
        // With no stream info the dialog shows and copies an empty link.
        if (mLiveItem.streamInfo != null) {
            linkUrl = mLiveItem.streamInfo.inputStreamUrl;
        }
        final String finalLinkUrl = linkUrl;
        // Confirming the dialog shows the success popup and copies the link to the clipboard under
        // the label "Link".
        CopyLinkDialog.newInstance(finalLinkUrl).setCallback(new CommonDialogFragment.NoOpCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                showCopyLinkPopup();
                ClipboardUtil.copy(container.getContext(), "Link", finalLinkUrl);
            }
        }).show(getChildFragmentManager(), null);
    }

    private void showCopyLinkPopup() {
        final PopupWindow popup = new PopupWindow(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.lazlive_popup_pc_stream_copy_link_successfully, null, false);
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 44 dp tall, has a transparent background, takes no focus, closes on an
        // outside touch and is centered over the activity's content view.
        popup.setHeight(DensityUtil.dp2px(44.0F));
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(getActivity().getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // The popup is dismissed after 2000 ms if it is still showing; the check covers the case
        // where an outside touch already closed it.
        new CallbackHandler(new IHandler() {
            @Override
            public void handleMessage(Message message) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }).sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * The view given to the basket presenter; as an inner class it uses the outer fragment's
     * activity, child fragment manager and loading and toast methods.
     */
    public class BasketViewImpl implements AnchorBasketView {

        public static final String BASKET_FRAGMENT_TAG = "BasketFragment";

        /**
         * A single basket dialog instance is reused for every show and dismiss, and it receives
         * the counts and refresh calls.
         */
        public BasketViewFragment basketFragment = new BasketViewFragment();

        @Override
        public Context getContext() {
            return getActivity();
        }

        @Override
        public void onDismiss() {
            basketFragment.dismiss();
        }

        @Override
        public void onDismissLoading() {
            LiveControllerFragment.this.onDismissLoading();
        }

        @Override
        public void onShow() {
            Activity activity = getActivity();
            // The dialog is shown only while the activity is alive, this fragment is visible and
            // no fragment with the basket tag already exists; any exception from show is caught
            // and printed.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                if (LiveControllerFragment.this.isVisible()) {
                    if (getChildFragmentManager().findFragmentByTag(BASKET_FRAGMENT_TAG) == null) {
                        basketFragment.setPresenter(basketPresenter);
                        try {
                            basketFragment.show(getChildFragmentManager(), BASKET_FRAGMENT_TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onShowCountInfo(int productCount, int voucherCount) {
            basketFragment.setCounts(productCount, voucherCount);
        }

        @Override
        public void onShowLoading() {
            LiveControllerFragment.this.onShowLoading();
        }

        @Override
        public void onShowTotalProductCount(int count) {
            if (basketButton != null) {
                basketButton.setCount(count);
            }
        }

        @Override
        public void onToast(String text) {
            LiveControllerFragment.this.onToast(text);
        }

        @Override
        public void refreshProductUI() {
            // Product refreshes are passed on to the basket dialog.
            if (basketFragment != null) {
                basketFragment.refreshProductUI();
            }
        }

        @Override
        public void onToast(int resId) {
            LiveControllerFragment.this.onToast(resId);
        }
    }
}
