package com.global.seller.center.home.widgets.sellerVoice;

import androidx.annotation.NonNull;

import java.util.List;

public interface ISellerVoiceContract {

    interface IView{
        /**
         * 更新页面信息
         * 如果{@code entities}为null，则应该定位错误。
         * 如果isEmpty，则可认为无数据，策略在View中。
         * @param entities 区域信息实体
         */
        void updateView(List<SellerVoiceEntity> entities);
    }

    /**
     * Implemented by the presenter. The model calls it from both the cache and the network success
     * paths.
     */
    interface IPresenter{
        /**
         * 数据获取回调，用于通知P层Model层数据获取情况
         * @param entities 区域信息实体
         */
        void onGetData(@NonNull List<SellerVoiceEntity> entities);
    }
}
