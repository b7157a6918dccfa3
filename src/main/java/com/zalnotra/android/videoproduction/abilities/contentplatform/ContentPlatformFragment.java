/*
 * Shows content-platform videos as a paged three-column grid and opens the player for a tapped
 * video. onContentViewCreated builds the grid and an adapter that shares mVideoInfos.
 * onActivityCreated then requests the first page, and a scroll listener requests each later page
 * once the last item is fully in view. The network callbacks append results to the shared list and
 * update the adapter's end-of-data flag, while isLoadingData stops a second request from starting.
 */
package com.zalnotra.android.videoproduction.abilities.contentplatform;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.model.VideoInfo;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ContentPlatformFragment extends LazLoadingFragment
        implements Request.NetworkListener, ContentListAdapter.OnContentPlatformItemClick {

    /**
     * Request code passed to the player activity that onClick starts.
     */
    public static final int REQUEST_CODE_PLAYER_SELECT = 10001;
    /**
     * Used as the grid's column count and as the divisor for the cell width.
     */
    public static final int DEFAULT_NUM_ROW = 3;
    public static final int DEFAULT_PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private int mItemWidth;
    /**
     * The adapter holds this same list, so appending to it and notifying is enough to show new
     * pages.
     */
    private ArrayList<VideoInfo> mVideoInfos = new ArrayList<>();
    private ContentListAdapter mContentListAdapter;
    private boolean isHasNoMoreData = false;
    private boolean isLoadingData = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_content_platform_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onClick(VideoInfo videoInfo) {
        // Only states "4" and "6" open the player, with the oss and ld URLs respectively; taps on
        // videos in other states do nothing.
        if (videoInfo.getState().equals("4")) {
            VideoPlayerActivity.startForResult(getActivity(), REQUEST_CODE_PLAYER_SELECT , videoInfo.getVideoId(), videoInfo.getVideoPlayInfo().getAndroidPhoneV23Url().getOss(), videoInfo.getCoverUrl(),"content_platform");
        } else if (videoInfo.getState().equals("6")) {
            VideoPlayerActivity.startForResult(getActivity(), REQUEST_CODE_PLAYER_SELECT , videoInfo.getVideoId(), videoInfo.getVideoPlayInfo().getAndroidPhoneV23Url().getLd(), videoInfo.getCoverUrl(),"content_platform");
        }
    }

    @Override
    public void onContentViewCreated(View root) {
        super.onContentViewCreated(root);
        mRecyclerView = root.findViewById(R.id.content_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), DEFAULT_NUM_ROW, RecyclerView.VERTICAL, false));
        int offset = UiUtils.dpToPx(getContext(), 36F);
        // Screen width minus 36 dp is split evenly across the columns; a 1080 px screen at 3x
        // density gives (1080 - 108) / 3 = 324 px per cell.
        mItemWidth = (UiUtils.getScreenWidth(getContext()) - offset)  / DEFAULT_NUM_ROW;
        mContentListAdapter = new ContentListAdapter(mVideoInfos, mItemWidth, this);
        mRecyclerView.setAdapter(mContentListAdapter);
        mRecyclerView.addItemDecoration(new ContentListAdapter.GridSpacingItemDecoration());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Loading starts only when scrolling stops with the final item fully visible: with
                // 21 items, position 20 gives 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mContentListAdapter.getItemCount()) {
                    if (!isHasNoMoreData && !isLoadingData) {
                        loadData();
                    }
                }
            }
        });
        setLoadingState(LoadingState.LOADING_STATE);
    }

    private void loadData() {
        // The flag is set before the request so the scroll listener cannot start a duplicate one.
        isLoadingData = true;
        if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
            // The page number follows from how many videos are already held, so 40 loaded videos
            // with a page size of 20 request page 3.
            NetService.loadContentPlatformVideos(mVideoInfos.size() / DEFAULT_PAGE_SIZE + 1, DEFAULT_PAGE_SIZE,null, "BUYER,KOL", this);
        } else if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
            // In the seller runtime, only SHOP content for the current shop id is requested.
            NetService.loadContentPlatformVideosByShopId(mVideoInfos.size() / DEFAULT_PAGE_SIZE + 1, DEFAULT_PAGE_SIZE, null, "SHOP", LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getShopId(), this);
        }
    }

    // --------------Netowrk----------------//
    @Override
    public void onFailure(MtopResponse response, String errMsg) {
        setLoadingState(LoadingState.FAIL_STATE);
        // Clearing the flag lets the next scroll to the end retry the same page.
        isLoadingData = false;
    }

    @Override
    public void onSuccess(JSONObject data) {
        setLoadingState(LoadingState.END_STATE);
        isLoadingData = false;
        // The page sits in the resultList of the payload's data object; it is parsed into
        // VideoInfo items and appended.
        data = data.getJSONObject("data");
        JSONArray jsonArray = data.getJSONArray("resultList");
        List<VideoInfo> listArray = JSON.parseArray(jsonArray.toJSONString(), VideoInfo.class);
        mVideoInfos.addAll(listArray);
        // A short page ends paging: 12 results when 20 were asked for mean no more data, and the
        // footer is then removed.
        isHasNoMoreData = listArray.size() < DEFAULT_PAGE_SIZE;
        mContentListAdapter.setHasNoMoreData(isHasNoMoreData);
        // A full refresh is used because both the item count and the footer slot may change.
        mContentListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isAddLoadingView() {
        return true;
    }
}
