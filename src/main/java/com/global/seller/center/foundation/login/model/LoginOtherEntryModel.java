/*
 * Holds a list of other entry items, each with a link and a logo; the list starts empty.
 */
package com.global.seller.center.foundation.login.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它入口
 */
public class LoginOtherEntryModel {

    public List<LoginOtherEntryItemDto> entryModels;

    public LoginOtherEntryModel(){
        entryModels = new ArrayList<>();
    }

    /**
     * Returns this same object, not a copy.
     */
    public LoginOtherEntryModel getEntryModel() {
        return this;
    }

    public static class LoginOtherEntryItemDto {
        // 跳转的url
        public String jumpUrl;
        public String logo;
    }
}
