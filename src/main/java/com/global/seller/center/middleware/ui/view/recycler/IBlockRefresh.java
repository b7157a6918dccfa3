package com.global.seller.center.middleware.ui.view.recycler;

/**
 * Listener a block keeps for its page (set through the block's setter).
 */
public interface IBlockRefresh {
}
