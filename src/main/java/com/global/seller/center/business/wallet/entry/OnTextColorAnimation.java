package com.global.seller.center.business.wallet.entry;

/**
 * Implemented by the wallet screen that hosts the finance list, to recolour its title as the list
 * scrolls; a null title leaves the title text as it is.
 */
public interface OnTextColorAnimation {
    void onTextAnimation(int color, String title);
}
