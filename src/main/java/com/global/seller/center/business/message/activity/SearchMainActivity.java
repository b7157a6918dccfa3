/*
 * Hosts the top-level message search. When a result with search type 1 is clicked, it opens
 * SearchMessageActivity with the result's session id, the keyword and the nickname, under the same
 * extra keys that activity reads.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.fragments.SearchMainFragment;
import com.shop.sellercenter.R;

public class SearchMainActivity extends AbsBaseActivity {
    public SearchMainFragment searchFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        setStatusBarTranslucent();
        searchFragment = new SearchMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment).commitAllowingStateLoss();
        // 注册事件监听器
        searchFragment.setEventListener(new SearchMainFragment.OnFragmentEventListener() {
            @Override
            public void onSearchItemClicked(SearchItemInfo searchItem, String keyWord) {
                // Null items and search types other than 1 are ignored.
                if (searchItem == null) {
                    return;
                }
                if (1 == searchItem.getSearchType()) {
                    // goto 消息子页面
                    Intent intent = new Intent();
                    intent.putExtra("req_search_message_sessionid_key",
                            searchItem.getSearchItemId());
                    intent.putExtra("req_search_message_searchkeykey",
                            keyWord);
                    intent.putExtra("req_search_message_search_nickname_key",
                            searchItem.getNickName());
                    intent.setClass(SearchMainActivity.this, SearchMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
