/*
 * Shows a strip of banner images that scrolls by itself, with a page indicator; tapping a banner
 * opens its link. Each constructor calls initView, which inflates the layout, puts a BannerAdapter
 * into the InfiniteViewPager and then starts loadData. Cached and network responses are both
 * parsed into BannerEntity lists and posted back to updateView, which hides the whole view when
 * the list is null or empty. Each page's ImageView carries its BannerEntity as a tag, so the one
 * shared onClick can read its linkUrl. The host calls onPause and onResume to stop and restart
 * auto-scrolling.
 */
package com.global.seller.center.home.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.widgets.banner.BannerEntity;
import com.global.seller.center.home.HomeConstants;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

import tracking.TrackHelper;

import org.json.JSONObject;

import router.ServiceRouter;

public class BannerView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = BannerView.class.getSimpleName();
    private InfiniteViewPager mViewPager;
    private PageIndicator mPageIndicator;
    private BannerAdapter mAdapter;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the banner layout a child of this FrameLayout, so the
     * lookups below search that tree. Because it ends in loadData, every new BannerView sends a
     * request as soon as it is built.
     */
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, this, true);
        mViewPager = view.findViewById(R.id.view_pager);
        mPageIndicator = view.findViewById(R.id.view_pager_indicator);
        mAdapter = new BannerAdapter(context, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // The indicator counts pages from 1, and updateView
                                                   // also starts it at 1, so pager position 0 maps to
                                                   // indicator page 1.
                                                   mPageIndicator.setCurrentPage(position + 1);
                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int state) {
                                               }
                                           }
        );

        loadData();
    }

    /**
     * Requests the banner list with a fixed Android client body; the true flag lets the result
     * also arrive through onCache. Each display path hands its result to updateView through post,
     * so the view is changed from its own message queue and not straight from the callback.
     */
    public void loadData() {
        NetUtil.postStringMaybeCached("mtop.lazada.lsms.campaign.banner.list", "{\"clientSysName\":\"Android\"}",
                true, new AbsMtopCacheResultListener(){
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                        // An error hides the banner, because updateView(null) sets the view GONE.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateView(null);
                            }
                        });
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                        // A success with a null payload changes nothing and leaves whatever was
                        // shown before.
                        if (dataJson != null) {
                            // The "model" field holds the banner array as a JSON string; it is
                            // parsed here in the callback, and only the finished list is posted to
                            // the view.
                            final List<BannerEntity> banners = JSON.parseArray(dataJson.optString("model"), BannerEntity.class);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    updateView(banners);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCache(JSONObject jsonObject) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onCache, dataJson = " + (jsonObject == null ? "null" : jsonObject.toString()));
                        // Cached data takes the same parse-and-post path as a live response, so a
                        // cached list can be shown first and then replaced by a later success.
                        onResponseSuccess("onCache", "onCache", jsonObject);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The tag is set in BannerAdapter.getView, so this works only for views that adapter
        // produced.
        String url = ((BannerEntity)v.getTag()).linkUrl;
        ServiceRouter.getInstance().getService(INavigatorService.class).navigate(getContext(), url);
        // The click is tracked after navigation is requested, with no extra parameters.
        TrackHelper.trackClick(HomeConstants.BANNER_CLICK, null);
    }

    /**
     * Pairs with onResume; stopping auto-scroll here keeps the pager from turning pages while the
     * host is paused.
     */
    public void onPause() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    public void onResume() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll();
        }
    }

    /**
     * Null or empty data hides the view and returns early, so auto-scroll starts only when there
     * is at least one banner. For example, 3 banners make the view visible, with an indicator of 3
     * pages set to page 1. With 1 banner the indicator turns INVISIBLE, which keeps its space in
     * the layout.
     */
    public void updateView(List<BannerEntity> bannerEntityList) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "showView(), image size = " + (bannerEntityList == null ? "null" : bannerEntityList.size()));
        if (bannerEntityList== null || bannerEntityList.size() <= 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            mAdapter.setData(bannerEntityList);

            int pages = bannerEntityList.size();
            if (pages > 1) {
                mPageIndicator.setVisibility(VISIBLE);
                mPageIndicator.setPages(pages);
                mPageIndicator.setCurrentPage(1);
            } else {
                mPageIndicator.setVisibility(INVISIBLE);
            }
        }
        mViewPager.startAutoScroll();
    }

    /**
     * Supplies BannerEntity images to the infinite pager and forwards each page's click to the
     * listener it was built with, which initView sets to the enclosing BannerView.
     */
    public class BannerAdapter extends InfinitePagerAdapter {
        public List<BannerEntity> data;
        public OnClickListener clickListener;
        public Context context;

        public BannerAdapter(Context context, OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
        }

        private void dispatchClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A recycled convertView is reused as is; a new one is a full-width ImageView 75dp
            // tall, and FIT_XY stretches any image to fill it.
            if (convertView == null) {
                convertView = new ImageView(context);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(75)));
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
            }
            BannerEntity tool = data.get(position);
            // The tag and click listener are set again on every call, so a recycled view always
            // points at the banner now in that position.
            convertView.setTag(tool);
            convertView.setOnClickListener(view -> dispatchClick(view));
            Phenix.instance().load(tool.picUrl).into(((ImageView) convertView), 1);

            return convertView;
        }

        @Override
        public int getCount() {
            // Before the first setData the data is null, which counts as zero pages.
            return data == null ? 0 : data.size();
        }

        /**
         * Keeps the caller's list itself and refreshes the pager.
         */
        public void setData(List<BannerEntity> data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }
}
