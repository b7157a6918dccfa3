/*
 * Turns message search hits into one result item per conversation. groupByConversation converts
 * each hit with toSearchItem and merges it into an earlier item it equals, counting how many hits
 * each item gathers. Items keep the order in which they first appear. toSearchItem sets the
 * chat-record category, search type 1, and the session id as the item id. It takes the avatar and
 * nickname from the recipient or the sender, depending on isSelfMessage.
 */
package search.util;

import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.List;

public class SearchItemConverter {
    public static List<SearchItemInfo> groupByConversation(List<SearchMessageDTO> searchMessageList) {
        int i = 0;
        // A null or empty input returns null rather than an empty list.
        if (searchMessageList != null && !searchMessageList.isEmpty()) {
            List<SearchItemInfo> searchItemInfoList = new ArrayList<>();
            for (;i<searchMessageList.size();i++) {
                SearchItemInfo searchItemInfo = toSearchItem(searchMessageList.get(i));
                // Matching relies on SearchItemInfo equality. Hits from sessions A, B, A give [A
                // with count 2, B with count 1].
                int index = searchItemInfoList.indexOf(searchItemInfo);

                if (index < 0) {
                    searchItemInfo.setMessageCount(1);
                    searchItemInfoList.add(searchItemInfo);
                }else{
                    int messageCount = searchItemInfoList.get(index).getMessageCount();
                    searchItemInfoList.get(index).setMessageCount(++messageCount);
                }
            }
            return searchItemInfoList;
        }
        return null;
    }

    public static SearchItemInfo toSearchItem(SearchMessageDTO searchMessageInfo) {
        SearchItemInfo searchItemInfo = new SearchItemInfo();
        searchItemInfo.setCategory(Env.getApplication().getString(R.string.global_im_search_chat_record_category));
        searchItemInfo.setSearchType(1);
        searchItemInfo.setSearchItemId(searchMessageInfo.getSessionId());
        // When the hit counts as sent by the logged-in user, the other party is the recipient, so
        // the recipient's avatar and name are shown. Otherwise the sender's are shown.
        if (isSelfMessage(searchMessageInfo)) {
            searchItemInfo.setHeadUrl(searchMessageInfo.getToHeadUrl());
            searchItemInfo.setNickName(searchMessageInfo.getToNickName());
        }else{
            searchItemInfo.setHeadUrl(searchMessageInfo.getFromHeadUrl());
            searchItemInfo.setNickName(searchMessageInfo.getFromNickName());
        }
        return searchItemInfo;
    }

    /**
     * The result depends on account type alone: it is true when the sender's account type equals
     * the logged-in user's account type. User ids are not compared.
     */
    public static boolean isSelfMessage(SearchMessageDTO searchMessageInfo) {
        int messageSenderType = searchMessageInfo.getFromAccountType();
        String selfUserId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        int loginAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(selfUserId);
        return (loginAccountType == messageSenderType);
    }
}
