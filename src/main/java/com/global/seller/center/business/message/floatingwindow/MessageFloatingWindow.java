package com.global.seller.center.business.message.floatingwindow;

/**
 * Base of the chat's floating message windows: the listeners a window hands its click and its
 * dismissal to.
 */
public abstract class MessageFloatingWindow {

    public interface OnFloatingWindowClickListener<T extends MessageFloatingWindow> {
        void onClick(T floatingWindow);
    }

    public interface OnFloatingWindowDismissListener<T extends MessageFloatingWindow> {
        void dismiss(T floatingWindow);
    }
}
