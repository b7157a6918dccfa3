/*
 * Shows a list of banner entities as pages of an infinite pager, creating one full-width ImageView
 * per page and loading its picture through Phenix with a rounded-corner bitmap processor. After
 * each bitmap is processed, its height is stored in a static field and then posted to the pager
 * view, whose layout height is set to match. The pager therefore takes the height of whichever
 * banner image was processed last. setData must supply a list before pages are built, because
 * getView reads the list without a null check.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfinitePagerAdapter;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.List;

/**
 * 首页banner适配器
 */
public class AEBannerAdapter extends InfinitePagerAdapter {

    private Context context;

    private List<BannerEntity> banners;

    private WidgetClickListener clickListener;

    private View viewPager;

    private boolean showAtmosphereBg;

    /**
     * Shared by every adapter instance. It stays 0 until the first bitmap is processed, and each
     * later bitmap overwrites it.
     */
    private static int imageHeight;

    public static int getImageHeight() {
        return imageHeight;
    }

    /**
     * Returns the value it stored, so the caller can assign and use it in one expression.
     */
    public static int setImageHeight(int imageHeight2Set) {
        imageHeight = imageHeight2Set;
        return imageHeight2Set;
    }

    public static View getViewPager(AEBannerAdapter aeBannerAdapter) {
        return aeBannerAdapter.viewPager;
    }

    public AEBannerAdapter(Context context, WidgetClickListener clickListener, View viewPager, boolean showAtmosphereBg) {
        this.context = context;
        this.clickListener = clickListener;
        this.viewPager = viewPager;
        this.showAtmosphereBg = showAtmosphereBg;
    }

    @Override
    public int getCount() {
        // A null list, meaning setData has not been called yet, gives zero pages.
        return null != banners ? banners.size() : 0;
    }

    private void dispatchClick(BannerEntity entity, View itemView) {
        if (null != clickListener) {
            clickListener.onClick(itemView, entity, 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled view is reused as is. A new one fills the width and wraps its height, so the
        // loaded bitmap decides how tall it is.
        if (null == convertView) {
            ImageView iv = new ImageView(context);
            convertView = iv;
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final BannerEntity entity = banners.get(position);
        // The listener is replaced on every bind, so a recycled view reports the entity at its
        // current position and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(entity, v);
            }
        });
        int pageWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Corners are rounded by 6dp only when the atmosphere background is shown; otherwise the
        // radius is 0.
        int staticRadius = showAtmosphereBg ? DisplayUtils.dpToPxInt(6) : 0;
        Phenix.instance().load(entity.picUrl)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(pageWidth, 1, staticRadius, 0) {
                    @Override
                    public Bitmap process(@NonNull String url, @NonNull BitmapProcessor.BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
                        Bitmap bit = super.process(url, bitmapSupplier, bitmap);
                        setImageHeight(bit.getHeight());
                        // The height change is posted to the pager view, so the layout update runs
                        // on the UI thread's message queue and not inside the processing call.
                        getViewPager(AEBannerAdapter.this).post(()->updateViewHeight(bit));
                        return bit;
                    }
                    //更新height矫正
                    private void updateViewHeight(Bitmap bit) {
                        setImageHeight(bit.getHeight());
                        //更新viewpager高度
                        ViewGroup.LayoutParams vp = getViewPager(AEBannerAdapter.this).getLayoutParams();
                        // For example, if banners decode to heights of 300 and 320 pixels, the
                        // pager ends up 300 or 320 tall, depending on which was processed last.
                        vp.height = getImageHeight();
                        getViewPager(AEBannerAdapter.this).setLayoutParams(vp);
                    }
                })
                .into((ImageView) convertView);
        return convertView;
    }

    /**
     * Reads the same static value as getImageHeight, so it is not specific to this instance.
     */
    public int getCurrentImageHeight() {
        return AEBannerAdapter.imageHeight;
    }

    /**
     * Keeps the caller's list by reference and tells the pager to rebuild its pages.
     */
    public void setData(List<BannerEntity> data) {
        banners = data;
        notifyDataSetChanged();
    }

}
