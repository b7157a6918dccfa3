package com.global.seller.center.business.feed.newitems.presenters;

import com.global.seller.center.business.feed.newitems.beans.ItemBean;

import java.util.List;

/**
 * The new-arrival product picker's contract: the presenter searches the seller's new products page by
 * page and the bottom view shows them.
 */
public interface BottomItemView {

    interface IBottomItemView {
        void refreshRecylerView(List<ItemBean> itemBeanList, boolean isLoadMore);

        void showErrorPage();
    }

    interface IBottomItemViewPresenter {
        void remoteGetProductsList(String keyword, boolean isLoadMore);

        void setBottomItemView(IBottomItemView iBottomItemView);
    }
}
