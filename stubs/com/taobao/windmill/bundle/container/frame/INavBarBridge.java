package com.taobao.windmill.bundle.container.frame;

/** Stand-in for the mini-app bundle container (windmill) SDK: INavBarBridge, with what the app calls. */
public interface INavBarBridge {
    default Object getBarHeight() {
        return null;
    }
    default Object getContentView() {
        return null;
    }
    default boolean isTranslucent() {
        return false;
    }
    default void onDestroy() {
    }
    default void onPause() {
    }
    default void onResume() {
    }
    default void onStart() {
    }
    default void onStop() {
    }
    default void resetTitle() {
    }
    default void setOnBackClickListener(Object arg) {
    }
    default void setOnCloseClickListener(Object arg) {
    }
}
