package com.global.seller.center.business.message.component.messagepanel.dxextend.presenter;

import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;

/**
 * Feeds one tab of the chat's extension panel (orders, vouchers, products): loads its pages,
 * searches them, tracks the rows picked and builds the message to send for them.
 */
public interface IImExtendToolPresenter {

    void start();

    void stop();

    void loadData();

    boolean hasNextPage();

    void search(String keyword);

    /** Shows the whole list again after a search is cleared. */
    void showNoFilterContent();

    void onItemClicked(int position);

    void addOnSelectedListener(ExtendItemSelectedListener listener);

    /** The message body for the rows picked. */
    JSONArray getSendMessage();
}
