/*
 * Shows a streamer's list of live sessions with a shop header, pull-to-refresh, paged loading and
 * an optional live-check tips banner, passing every data request to a presenter. onCreate builds
 * the presenter and restores its state, and onViewCreated then binds the views, builds the list
 * adapter, shows the loading state, asks for the first load and registers for bus events. The
 * presenter answers through the view callbacks onShowLiveInfo, onLoadLiveError, onShowUserInfo and
 * onShowLiveCheckTips. The hasMore flag is shared between the full-list callback and the adapter's
 * load-more hook. Each of the four bus event types, a pull-to-refresh and a retry reload the whole
 * list.
 */
package com.zalnotra.live.anchor.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.AnchorLiveInfoActivity;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.model.user.UserInfo;
import com.zalnotra.live.anchor.presenter.manager.IAnchorMgrPresenter;
import com.zalnotra.live.anchor.view.manager.IAnchorMgrView;
import com.zalnotra.live.anchor.view.widget.CommonDialogFragment;
import com.zalnotra.live.anchor.view.widget.CopyLinkDialog;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimAdapterEx;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.ex.loadmore.SlimMoreLoader;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;
import com.taobao.taolive.sdk.utils.IHandler;
import com.ut.mini.UTAnalytics;

import app.feature.live.AppResourceIds;
import app.feature.live.anchor.event.EventBusHelper;
import app.feature.live.anchor.event.LiveCheckEvent;
import app.feature.live.anchor.event.LiveInfoEvent;
import app.feature.live.anchor.event.LiveListEvent;
import app.feature.live.anchor.event.LiveStateEvent;
import app.feature.live.anchor.presenter.manager.AnchorMgrPresenter;
import app.feature.live.anchor.common.LoadMoreFooter;
import app.feature.live.anchor.common.SharedPrefUtils;
import app.feature.live.analytics.tracking.TrackingConfig;
import app.feature.live.base.handler.MessageHandler;
import app.feature.live.util.ClipboardUtils;
import app.feature.live.util.DialogHelper;
import app.feature.live.util.DimenUtils;
import app.feature.router.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播直播管理
 *
 */

public class AnchorMgrFragment extends MVPBaseLoadingFragment implements IAnchorMgrView,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Set in onViewCreated and read by the scroll-to-top runnable posted from onShowLiveInfo.
     */
    private RecyclerView liveListView;
    /**
     * Built in onCreate, so it already exists when onViewCreated and the restore call use it.
     */
    private IAnchorMgrPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TUrlImageView avatarImageView;
    private TextView shopNameTextView;
    private TextView followerInfoTextView;
    private View emptyView;
    /**
     * Created in onViewCreated by createAdapter and already attached to liveListView;
     * onShowLiveInfo replaces its whole data set.
     */
    private SlimAdapter adapter;
    /**
     * Starts true, so load-more is allowed until the presenter reports otherwise; onShowLiveInfo
     * and the load-more callback both overwrite it.
     */
    private boolean hasMore = true;
    /**
     * The banner and the icon are shown or hidden together by onShowLiveCheckTips, and the banner
     * is also hidden by the "don't show again" confirmation.
     */
    private View liveCheckTipsLayout, liveCheckIconView;

    /**
     * Static accessor taking the fragment explicitly; the anonymous row and loader callbacks below
     * reach the presenter through it.
     */
    public static IAnchorMgrPresenter getPresenter(AnchorMgrFragment anchorMgrFragment) {
        return anchorMgrFragment.presenter;
    }

    /**
     * Returns the tips banner so the confirmation listener in onClick can hide it.
     */
    public static View getLiveCheckTipsLayout(AnchorMgrFragment anchorMgrFragment) {
        return anchorMgrFragment.liveCheckTipsLayout;
    }

    /**
     * Returns the list view for the runnable posted from onShowLiveInfo.
     */
    public static RecyclerView getLiveListView(AnchorMgrFragment anchorMgrFragment) {
        return anchorMgrFragment.liveListView;
    }

    /**
     * Read by the load-more loader's canLoadMore to decide whether reaching the end of the list
     * starts another page request.
     */
    public static boolean isHasMore(AnchorMgrFragment anchorMgrFragment) {
        return anchorMgrFragment.hasMore;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setHasMore(AnchorMgrFragment anchorMgrFragment, boolean hasMore) {
        anchorMgrFragment.hasMore = hasMore;
        return hasMore;
    }

    /**
     * Called from a row's copy-link button to open the dialog for that row's item.
     */
    public static void dispatchCopyLink(AnchorMgrFragment anchorMgrFragment, View view, LiveItem item) {
        anchorMgrFragment.showCopyLinkDialog(view, item);
    }

    /**
     * Called from the copy dialog's positive button to show the short confirmation popup.
     */
    public static void notifyCopySuccess(AnchorMgrFragment anchorMgrFragment) {
        anchorMgrFragment.showCopySuccessPopup();
    }

    /**
     * Registers one row layout for LiveItem, binds each row by its roomStatus (Notice, Online,
     * History or anything else), then attaches a load-more loader driven by hasMore and returns
     * the adapter already attached to the given list.
     */
    private SlimAdapter createAdapter(RecyclerView recyclerView) {
        return SlimAdapter.create(SlimAdapterEx.class)
                .register(AppResourceIds.LayoutIds.item_live_anchor_mgr_live_list, new SlimInjector<LiveItem>() {
                    @Override
                    public void onInject(final LiveItem item, IViewInjector injector, int position) {

                        // Title, badge, avatar and start time are bound for every row; Notice rows
                        // later overwrite the time text with a formatted value, and all other rows
                        // hide the time view.
                        injector.text(AppResourceIds.ViewIds.titleTextView, item.title)
                                .with(AppResourceIds.ViewIds.stateTextView, new IViewInjector.Action<TextView>() {
                                    @Override
                                    public void action(TextView view) {
                                        // Made visible first because rows are recycled, and an
                                        // earlier row with an unknown status may have left the
                                        // badge invisible.
                                        view.setVisibility(View.VISIBLE);
                                        if ("Online".equals(item.roomStatus)) {
                                            view.setText(AppResourceIds.StringIds.live_state_live);
                                            view.setBackgroundResource(AppResourceIds.DrawableIds.bg_live_state_live);
                                            view.setCompoundDrawablesWithIntrinsicBounds(AppResourceIds.DrawableIds.icon_live_state_live, 0, 0, 0);
                                        } else if ("Notice".equals(item.roomStatus)) {
                                            view.setText(AppResourceIds.StringIds.live_state_foreshow);
                                            view.setBackgroundResource(AppResourceIds.DrawableIds.bg_live_state_foreshow);
                                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        } else if ("History".equals(item.roomStatus)) {
                                            view.setText(AppResourceIds.StringIds.live_state_replay);
                                            view.setBackgroundResource(AppResourceIds.DrawableIds.lazlive_live_state_replay);
                                            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        } else {
                                            // INVISIBLE rather than GONE keeps the badge's layout
                                            // space for statuses that match none of the three
                                            // known strings, including a null status.
                                            view.setVisibility(View.INVISIBLE);
                                        }

                                    }
                                })
                                .text(AppResourceIds.ViewIds.liveTimeTextView, item.getStartTime().toLocaleString())
                                .with(AppResourceIds.ViewIds.avatarImageView, new IViewInjector.Action<TUrlImageView>() {
                                    @Override
                                    public void action(TUrlImageView imageView) {
                                        imageView.setImageUrl(item.ratio_1_1);
                                    }
                                });

                        // Reset to GONE on every bind so a recycled row does not keep the button
                        // from an earlier PC-streaming item; only items whose isStreamingFromPC is
                        // true show it again.
                        injector.visibility(AppResourceIds.ViewIds.copy_link_btn, View.GONE);
                        if (item.isStreamingFromPC()) {
                            injector.visibility(AppResourceIds.ViewIds.copy_link_btn, View.VISIBLE)
                                    .clicked(AppResourceIds.ViewIds.copy_link_btn, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dispatchCopyLink(AnchorMgrFragment.this, v, item);
                                        }
                                    });
                        }

                        // Upcoming (Notice) rows can be edited by tap, deleted by long press, and
                        // show either a start button or a share button depending on how near the
                        // start time is.
                        if ("Notice".equals(item.roomStatus)) {

                            injector.with(AppResourceIds.ViewIds.item, new IViewInjector.Action() {
                                @Override
                                public void action(View view) {
                                    // Tapping opens editing only when features exist and the live
                                    // check has not passed; otherwise the listener is cleared so a
                                    // recycled row does not keep an edit handler bound to an
                                    // earlier item.
                                    if (item.features != null && !item.features.liveChecked) {
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getPresenter(AnchorMgrFragment.this).editLive(item);
                                            }
                                        });
                                    } else {
                                        view.setOnClickListener(null);
                                    }
                                }
                            }).longClicked(AppResourceIds.ViewIds.item, new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(AppResourceIds.StringIds.live_anchor_manager_delete_item)
                                            .setPositiveButton(AppResourceIds.StringIds.live_action_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Deletion runs only after the user confirms with
                                                    // the positive button; the negative button passes a
                                                    // null listener and simply closes the dialog.
                                                    getPresenter(AnchorMgrFragment.this).deleteItem(item);
                                                }
                                            }).setNegativeButton(AppResourceIds.StringIds.live_action_cancel, null)
                                            .show();
                                    return true;
                                }
                            });
                            // The start button replaces sharing once the current time plus ten
                            // minutes (600000 ms) reaches the start time. With a start at 12:08
                            // and the current time 12:00, 12:10 >= 12:08 and the start button
                            // shows; with a start at 12:30, 12:10 < 12:30 and the share button
                            // shows. Past start times always take the start branch.
                            if (System.currentTimeMillis() + 10 * 60 * 1000 >= item.getStartTime().getTime()) {
                                //live foreshow which is reached to live start time.
                                injector.visibility(AppResourceIds.ViewIds.shareButton, View.GONE)
                                        .visibility(AppResourceIds.ViewIds.setReminderButton, View.GONE)
                                        .visibility(AppResourceIds.ViewIds.continueButton, View.GONE)
                                        .visibility(AppResourceIds.ViewIds.startButton, View.VISIBLE).clicked(AppResourceIds.ViewIds.startButton, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Asks the presenter to start pushing the stream for this
                                        // item, then puts the list's start spm value into the
                                        // tracker's next-page properties.
                                        getPresenter(AnchorMgrFragment.this).startPushLive(item);
                                        Map<String, String> properties = new HashMap<>();
                                        properties.put("spm-url", TrackingConfig.SPM_PREFIX + ".lazlive_anchor_mgr.list.start");
                                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                                    }
                                }).visible(AppResourceIds.ViewIds.liveTimeTextView)
                                        .text(AppResourceIds.ViewIds.liveTimeTextView, new SimpleDateFormat("MM-dd HH:mm").format(item.getStartTime()));
                            } else {
                                //live foreshow which is not reached to live start time.
                                injector.visibility(AppResourceIds.ViewIds.shareButton, View.VISIBLE)
                                        .clicked(AppResourceIds.ViewIds.shareButton, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The share sheet uses the item's share URL and
                                                // square image, and an activity id built by
                                                // prefixing the item uuid; the title formats the
                                                // start as hours:minutes then month/day into a
                                                // string resource.
                                                TrackingConfig.track("lazlive_anchor_mgr", TrackingConfig.EVENT_SHARE, null);
                                                ShareRequest.build(getActivity())
                                                        .withPanelTitle(getString(AppResourceIds.StringIds.lazlive_share_panel_title))
                                                        .withActivityId("Lazlive-" + item.uuid)
                                                        .withWeb(item.shareUrl)
                                                        .withTitle(getString(AppResourceIds.StringIds.lazlive_anchor_share_upcoming, new SimpleDateFormat("HH:mm MM/dd").format(item.getStartTime())))
                                                        .withImage(item.ratio_1_1)
                                                        .withBizCode(800)
                                                        .share();
                                            }
                                        }).visibility(AppResourceIds.ViewIds.setReminderButton, View.GONE)
                                        .visibility(AppResourceIds.ViewIds.continueButton, View.GONE)
                                        .visibility(AppResourceIds.ViewIds.startButton, View.GONE)
                                        .visible(AppResourceIds.ViewIds.liveTimeTextView)
                                        .text(AppResourceIds.ViewIds.liveTimeTextView, new SimpleDateFormat("MM-dd HH:mm").format(item.getStartTime()));
                            }
                        } else if ("Online".equals(item.roomStatus)) {
                            // Live rows only offer the continue button, which restarts pushing
                            // this item. Click and long-click are cleared so a recycled row loses
                            // any edit or delete handler from a Notice or History row.
                            injector.visibility(AppResourceIds.ViewIds.shareButton, View.GONE)
                                    .visibility(AppResourceIds.ViewIds.setReminderButton, View.GONE)
                                    .visibility(AppResourceIds.ViewIds.continueButton, View.VISIBLE)
                                    .clicked(AppResourceIds.ViewIds.continueButton, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> properties = new HashMap<>();
                                            properties.put("spm-url", TrackingConfig.SPM_PREFIX + ".lazlive_anchor_mgr.list.start");
                                            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                                            getPresenter(AnchorMgrFragment.this).startPushLive(item);
                                        }
                                    }).visibility(AppResourceIds.ViewIds.startButton, View.GONE)
                                    .gone(AppResourceIds.ViewIds.liveTimeTextView)
                                    .clicked(AppResourceIds.ViewIds.item, null)
                                    .longClicked(AppResourceIds.ViewIds.item, null);

                        } else {
                            // History rows and rows with any other status hide all action buttons
                            // and the time, and offer deletion by long press after the same
                            // confirmation dialog.
                            injector.visibility(AppResourceIds.ViewIds.shareButton, View.GONE)
                                    .visibility(AppResourceIds.ViewIds.setReminderButton, View.GONE)
                                    .visibility(AppResourceIds.ViewIds.continueButton, View.GONE)
                                    .visibility(AppResourceIds.ViewIds.startButton, View.GONE)
                                    .gone(AppResourceIds.ViewIds.liveTimeTextView)
                                    .longClicked(AppResourceIds.ViewIds.item, new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle(AppResourceIds.StringIds.live_anchor_manager_delete_item)
                                                    .setPositiveButton(AppResourceIds.StringIds.live_action_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            getPresenter(AnchorMgrFragment.this).deleteItem(item);
                                                        }
                                                    }).setNegativeButton(AppResourceIds.StringIds.live_action_cancel, null)
                                                    .show();
                                            return true;
                                        }
                                    });

                            if ("History".equals(item.roomStatus)) {
                                // A replay row opens its panel URL when one is present, with
                                // liveUid set to the item's uuid and appended by Uri.Builder to
                                // any query the URL already has; an empty or null panelUrl falls
                                // back to the live info activity for this item.
                                injector.clicked(AppResourceIds.ViewIds.item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(item.panelUrl)) {
                                            startActivity(AnchorLiveInfoActivity.createIntentFromItem(AnchorMgrFragment.this.getActivity(), item, 1));
                                        } else {
                                            Uri uri = Uri.parse(item.panelUrl).buildUpon().appendQueryParameter("liveUid", item.uuid).build();
                                            Navigator.navigate(AnchorMgrFragment.this.getContext(), uri.toString()).start();

                                        }
                                    }
                                });
                            } else {
                                // Rows with unrecognised statuses keep the delete long press but
                                // lose any tap handler left from a recycled History row.
                                injector.clicked(AppResourceIds.ViewIds.item, null);
                            }
                        }
                    }
                }).build().setMoreLoader(new SlimMoreLoader(getActivity(), new LoadMoreFooter(getActivity())) {
                    @Override
                    public boolean canLoadMore() {
                        // Paging stops once a response has reported hasMore as false, and starts
                        // again when a later full reload reports it as true.
                        return isHasMore(AnchorMgrFragment.this);
                    }

                    @Override
                    public void loadMore(final LoadCallback callback) {
                        // The presenter fetches the next page; on success its items are appended
                        // to the adapter and hasMore is updated, and on failure the loader is told
                        // the load failed.
                        getPresenter(AnchorMgrFragment.this).loadMore(new IAnchorMgrPresenter.OnLoadedListener() {
                            @Override
                            public void onLoaded(List<LiveItem> liveItemList, final boolean hasMore) {
                                callback.append(liveItemList);
                                setHasMore(AnchorMgrFragment.this, hasMore);
                            }

                            @Override
                            public void onLoadFailed() {
                                callback.fail();
                            }
                        });
                    }
                }).attachTo(recyclerView);
    }

    /**
     * Must run before anything that touches the presenter, which is why onCreate calls it before
     * restoring state.
     */
    private void initPresenter() {
        presenter = new AnchorMgrPresenter(this);
    }

    public static AnchorMgrFragment newInstance() {
        return new AnchorMgrFragment();
    }

    @Override
    public int getLayoutResId() {
        return AppResourceIds.LayoutIds.laz_anchor_live_mgr;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // The super call runs first, so the base fragment also receives every click before this
        // fragment checks the three ids.
        super.onClick(view);
        // The tips icon and the banner's entry button both start the same live check through the
        // presenter.
        if (view.getId() == AppResourceIds.ViewIds.liveCheckIv || view.getId() == AppResourceIds.ViewIds.entryTipsBtn) {
            presenter.checkLive();
        } else if (view.getId() == AppResourceIds.ViewIds.cancelBtn) {
            // The cancel button on the banner asks for confirmation before turning the tips off
            // for good; the same string is used for the title and the positive button.
            DialogHelper.showConfirm(getView().getContext(),
                    AppResourceIds.StringIds.live_check_not_show_again_title,
                    AppResourceIds.StringIds.live_check_not_show_again_summary,
                    AppResourceIds.StringIds.live_check_not_show_again_title,
                    AppResourceIds.StringIds.live_check_not_show_again_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button stores "don't show again". commit() writes
                            // it synchronously before the banner is hidden.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Uses the context of the clicked view captured from onClick.
                                SharedPrefUtils.getPrefs(view.getContext())
                                        .edit()
                                        .putBoolean("KEY_SHOW_LIVE_CHECK_TIPS", false)
                                        .commit();
                                getLiveCheckTipsLayout(AnchorMgrFragment.this).setVisibility(View.GONE);
                            }
                        }
                    }).show();
        }
    }

    /**
     * State is restored straight after the presenter is built, before onViewCreated triggers the
     * first reload, so that reload can use the restored state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, pairing with the register call at the end of
        // onViewCreated, so that bus events stop calling into views that are being destroyed.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(LiveCheckEvent event) {
        // A live-check event refreshes the whole list rather than patching single rows.
        presenter.reloadData();
    }

    @Override
    public void onLoadLiveError(String message, List<LiveItem> liveItemList) {
        // Always stops the pull-to-refresh spinner; the full-screen failure state appears only
        // when the returned list is empty, so rows already on screen stay visible after a failed
        // refresh.
        swipeRefreshLayout.setRefreshing(false);
        if (liveItemList.size() == 0) {
            setLoadingState(LazLoadingFragment.LoadingState.FAIL_STATE);
        }
    }

    @Override
    public void onRefresh() {
        presenter.reloadData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onShowLiveCheckTips(boolean showIcon, boolean showTips) {
        // The banner needs both flags while the icon needs only showIcon: (true, true) shows both,
        // (true, false) shows only the icon, and showIcon false hides both whatever showTips is.
        liveCheckTipsLayout.setVisibility(showIcon && showTips ? View.VISIBLE : View.GONE);
        liveCheckIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowLiveInfo(List<LiveItem> liveItemList, boolean hasMore) {
        // Stops the spinner and stores hasMore from the presenter, which re-enables or disables
        // load-more for the new list.
        swipeRefreshLayout.setRefreshing(false);
        this.hasMore = hasMore;
        // On an empty result the list is hidden and the empty view shown; the adapter keeps its
        // previous data, so those rows come back only with the next non-empty result.
        if (liveItemList.size() == 0) {
            liveListView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            liveListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter gets its own shallow copy of the list, so later changes to the
            // presenter's list object do not change the adapter's rows.
            adapter.setData(new ArrayList(liveItemList));
            // Posted so the scroll runs after the new data has been handed to the list; it returns
            // the view to the top after every successful reload.
            liveListView.post(new Runnable() {
                @Override
                public void run() {
                    getLiveListView(AnchorMgrFragment.this).scrollToPosition(0);
                }
            });
        }
        // END_STATE is set on both the empty and the non-empty path.
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
    }

    @Override
    public void onShowUserInfo(UserInfo userInfo) {
        // An empty or null logo leaves whatever image the avatar already shows.
        if (!TextUtils.isEmpty(userInfo.shopLogo))
            avatarImageView.setImageUrl(userInfo.shopLogo);
        shopNameTextView.setText(userInfo.shopName);
        // The follower count is formatted into the follower-info string resource.
        followerInfoTextView.setText(getString(AppResourceIds.StringIds.live_anchor_manager_follower_info, userInfo.followersNumber));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up and bound first; the adapter is built after the layout manager is
        // set; the loading state is shown before the first reload, and bus registration comes
        // last.
        super.onViewCreated(view, savedInstanceState);

        liveCheckTipsLayout = view.findViewById(AppResourceIds.ViewIds.live_check_tips_layout);
        liveCheckIconView = view.findViewById(AppResourceIds.ViewIds.liveCheckIv);
        liveCheckIconView.setOnClickListener(this);
        view.findViewById(AppResourceIds.ViewIds.entryTipsBtn).setOnClickListener(this);
        view.findViewById(AppResourceIds.ViewIds.cancelBtn).setOnClickListener(this);
        view.findViewById(AppResourceIds.ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResourceIds.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        liveListView = (RecyclerView) view.findViewById(AppResourceIds.ViewIds.my_live_list);
        emptyView = view.findViewById(AppResourceIds.ViewIds.emptyView);
        avatarImageView = (TUrlImageView) view.findViewById(AppResourceIds.ViewIds.avatarImageView);
        // RoundFeature is added once here, before any logo is loaded into the avatar.
        avatarImageView.addFeature(new RoundFeature());
        shopNameTextView = (TextView) view.findViewById(AppResourceIds.ViewIds.nameTextView);
        followerInfoTextView = (TextView) view.findViewById(AppResourceIds.ViewIds.followerInfo);
        TextView foreshowButton = ((TextView) view.findViewById(AppResourceIds.ViewIds.laz_create_foreshow));
        foreshowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> properties = new HashMap<>();
                properties.put("spm-url", TrackingConfig.SPM_PREFIX + ".lazlive_anchor_mgr.tab.foreshow");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                // Puts the foreshow spm value into the tracker's next-page properties, then asks
                // the presenter to create an upcoming live.
                getPresenter(AnchorMgrFragment.this).createForeshow();
            }
        });
        // The label auto-sizes between 6 and 14 dip in steps of 2, so it shrinks step by step when
        // the text does not fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(foreshowButton, 6, 14, 2, TypedValue.COMPLEX_UNIT_DIP);
        TextView createLiveButton = ((TextView) view.findViewById(AppResourceIds.ViewIds.laz_create_live));
        createLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> properties = new HashMap<>();
                properties.put("spm-url", TrackingConfig.SPM_PREFIX + ".lazlive_anchor_mgr.tab.start");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                // Same pattern as the foreshow button, with its own spm value, before asking the
                // presenter to create a live now.
                getPresenter(AnchorMgrFragment.this).createLive();
            }
        });
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(createLiveButton, 6, 14, 2, TypedValue.COMPLEX_UNIT_DIP);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        liveListView.setLayoutManager(layoutManager);
        // createAdapter attaches the adapter to the list itself; the returned reference is kept
        // for setData in onShowLiveInfo.
        adapter = createAdapter(liveListView);

        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
        // The first load; its result arrives through onShowLiveInfo or onLoadLiveError.
        presenter.reloadData();

        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void reTry(View clickView) {
        super.reTry(clickView);
        // Puts the full-screen loading state back before reloading through onRefresh.
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
        this.onRefresh();
    }

    @Override
    public boolean isAddLoadingView() {
        return true;
    }

    /***************************eventbus begin *******************************/

    public void onEventMainThread(final LiveInfoEvent event) {
        // Each of these bus handlers reloads the full list and ignores the event's contents.
        presenter.reloadData();
    }

    public void onEventMainThread(final LiveListEvent event) {
        presenter.reloadData();
    }

    public void onEventMainThread(final LiveStateEvent event) {
        presenter.reloadData();
    }

    /***************************eventbus end *******************************/

    private void showCopyLinkDialog(View anchorView, final LiveItem item) {
        // A null streamInfo gives an empty string, which the dialog shows and a positive click
        // copies.
        String streamUrl = item.streamInfo != null ? item.streamInfo.inputStreamUrl : "";
        CopyLinkDialog.newInstance(streamUrl)
                .setCallback(new CommonDialogFragment.NoOpCallback() {
                    @Override
                    public void onPositiveClick() {
                        // The success popup appears before the copy; the clipboard entry uses the
                        // label "Link" and the context of the button that opened the dialog.
                        super.onPositiveClick();
                        AnchorMgrFragment.notifyCopySuccess(AnchorMgrFragment.this);
                        ClipboardUtils.copyText(anchorView.getContext(), "Link", streamUrl);
                    }
                }).show(getChildFragmentManager(), null);
    }

    private void showCopySuccessPopup() {
        // A non-focusable popup, 44 dp high and as wide as its content, centred over the
        // activity's content view on a transparent background; it does not take focus from the
        // screen behind it.
        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(LayoutInflater.from(getContext()).inflate(AppResourceIds.LayoutIds.lazlive_popup_pc_stream_copy_link_successfully, null, false));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(DimenUtils.dpToPx(44.0F));
        popupWindow.setFocusable(false);
        // Outside touches, together with the background drawable set below, let the user close the
        // popup before the timer does.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(getActivity().getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        // A new handler for each popup; it dismisses only its own popup.
        MessageHandler handler = new MessageHandler(new IHandler() {
            @Override
            public void handleMessage(Message msg) {
                // Checked because a touch outside may already have closed the popup during the
                // two-second wait.
                if (popupWindow.isShowing()) popupWindow.dismiss();
            }
        });

        // Fires once after 2000 ms to dismiss the popup.
        handler.sendEmptyMessageDelayed(1, 2000);
    }
}
