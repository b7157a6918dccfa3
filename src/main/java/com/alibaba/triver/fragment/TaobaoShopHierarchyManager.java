/*
 * Process-wide singleton holding the current shop's display state: whether it is shown, whether
 * its index page is visible, its seller id, and whether quick chat may be pushed. shopIsShow gates
 * every other setter, which stores false or null while the shop is not shown, so callers must set
 * it first.
 */
package com.alibaba.triver.fragment;

import com.alibaba.ariver.app.api.App;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import java.io.Serializable;

import app.widget.config.CacheConfig;

public class TaobaoShopHierarchyManager implements Serializable {

    private volatile boolean canPushQuickChat = false;

    private volatile boolean inShopIndex = false;

    private volatile String shopSellerId;

    private volatile static TaobaoShopHierarchyManager sInstance;

    private volatile boolean shopIsShow = false;
    private TaobaoShopHierarchyManager() {
    }

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized TaobaoShopHierarchyManager getInstance() {
        if (null == sInstance) {
            synchronized (TaobaoShopHierarchyManager.class) {
                if (null == sInstance) {
                    sInstance = new TaobaoShopHierarchyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * True only when the index page is shown and CacheConfig enables quick chat, and even then
     * only while the shop is shown.
     */
    public void changeCanPushQuickChat() {
        if (!getInstance().isInShopIndex() || !CacheConfig.isQuickChatEnabled()) {
            setCanPushQuickChat(false);
        } else {
            setCanPushQuickChat(true);
        }
    }

    /**
     * Reads sellerId from the app's start params; it is stored only while the shop is shown.
     */
    public void changeSellerId(App app) {
        setShopSellerId(GarbeRoUrlUtils.getStartParam(app, "sellerId"));
    }

    public boolean isCanPushQuickChat() {
        return canPushQuickChat;
    }

    public boolean isInShopIndex() {
        return inShopIndex;
    }

    public void setCanPushQuickChat(boolean canPushQuickChat) {
        if (shopIsShow) {
            this.canPushQuickChat = canPushQuickChat;
        } else {
            this.canPushQuickChat = false;
        }
    }

    public void setInShopIndex(boolean inShopIndex) {
        if (shopIsShow) {
            this.inShopIndex = inShopIndex;
        } else {
            this.inShopIndex = false;
        }
    }

    public void setShopIsShow(boolean shopIsShow) {
        this.shopIsShow = shopIsShow;
    }

    public String getShopSellerId() {
        return shopSellerId;
    }

    public void setShopSellerId(String shopSellerId) {
        if (shopIsShow) {
            this.shopSellerId = shopSellerId;
        } else {
            this.shopSellerId=null;
        }
    }
}
