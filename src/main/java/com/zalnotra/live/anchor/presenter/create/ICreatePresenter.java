/*
 * Declares the presenter contract for the live-creation screen: one submit call that carries every
 * form field and the chosen products, plus methods to request the last live and to set and read
 * the current LiveItem.
 */
package com.zalnotra.live.anchor.presenter.create;

import com.zalnotra.live.anchor.base.IPresenter;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.view.imageselector.IImageSelectorResultView;

import java.util.ArrayList;

public interface ICreatePresenter extends IPresenter {

    void submit(String cover, String title, String notice, IImageSelectorResultView.ImageSelectInfo imageSelectInfo,
                boolean followRemind, int privateLevel, String code, String liveUrl, long startTime, String vol, ArrayList<ProductItem> vo);

    void reqLastLive();

    void setupItem(LiveItem item);

    LiveItem getCurrentLiveItem();
}
