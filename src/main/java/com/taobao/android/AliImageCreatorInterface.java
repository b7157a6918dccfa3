/*
 * Describes a chaining image request. Each setter returns the request itself, and fetch or any
 * into call ends the chain, returning a ticket whose cancel stops the load.
 */
package com.taobao.android;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A request to load one image: its placeholder and error art, listeners, and where it goes.
 */
public interface AliImageCreatorInterface {
    /**
     * Placeholder and error images can each be given either as a drawable or as a resource id.
     */
    AliImageCreatorInterface placeholder(Drawable drawable);

    AliImageCreatorInterface error(Drawable drawable);

    AliImageCreatorInterface placeholder(int resId);

    AliImageCreatorInterface error(int resId);

    AliImageCreatorInterface succListener(AliImageListener<AliImageSuccEvent> listener);

    AliImageCreatorInterface failListener(AliImageListener<AliImageFailEvent> listener);

    AliImageTicketInterface fetch();

    AliImageTicketInterface into(ImageView view);

    AliImageTicketInterface into(ImageView view, float dumpRatio);

    AliImageTicketInterface into(ImageView view, int targetWidth, int targetHeight);
}
