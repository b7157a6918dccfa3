/*
 * Target class for parsing the dispatch-user query response: a result list of users with presence
 * status, email, id and name.
 */
package com.zalnotra.msg.ui.chatsetting.bean;

import java.io.Serializable;
import java.util.List;

public class ChatDispatchPojo implements Serializable {

    public List<Item> result;

    public static class Item implements Serializable{
        /**
         * Defaults to OFFLINE when the response omits status; isOnline matches "ONLINE"
         * case-insensitively, so "online" counts and null does not.
         */
        public String status = "OFFLINE";
        public String email;
        public String userId;
        public String userName;

        public boolean isOnline(){
            return "ONLINE".equalsIgnoreCase(status);
        }

    }
}
