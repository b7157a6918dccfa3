/*
 * Receives the name of the album directory the user picked.
 */
package com.global.seller.center.middleware.ui.view.popup;

public interface AlbumSelectedCallback {
    void onClicked(String dir);
}
