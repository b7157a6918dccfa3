/*
 * Reports soft keyboard show and hide in an activity by watching the height of its visible window
 * frame. A global layout listener on the decor view compares each new visible height with the one
 * kept in previousKeyboardHeight. A change of more than 200 pixels is reported through the change
 * listener with the height difference.
 */
package com.global.seller.center.middleware.kit.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    //保留上次的记录
    public int previousKeyboardHeight;
    //获取Activity的根视图
    public View decorView;
    //接口回调
    public OnSoftKeyBoardChangeListener changeListener;
    //回调暴露给外部
    public interface OnSoftKeyBoardChangeListener{
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity){
        decorView = activity.getWindow().getDecorView();
        //view树的观察者，可以添加各种观察者
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        //添加全局的布局变化
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //检索可以看到的屏幕
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                // The first layout only records the baseline; no callback fires.
                if (previousKeyboardHeight == 0){
                    previousKeyboardHeight = displayHeight;
                    return;
                }
                if (previousKeyboardHeight == displayHeight){
                    return;
                }
                //可见高度减少超过200，视为键盘弹出
                if (previousKeyboardHeight - displayHeight > 200){
                    if(changeListener != null)
                        changeListener.keyBoardShow(previousKeyboardHeight - displayHeight);
                    previousKeyboardHeight = displayHeight;
                    return;
                }
                //可见高度增加超过200，视为键盘收起
                if (displayHeight - previousKeyboardHeight > 200){
                    if (changeListener != null){
                        changeListener.keyBoardHide(displayHeight - previousKeyboardHeight);
                    }
                    previousKeyboardHeight = displayHeight;
                }
            }
        });
    }

    /**
     * The created instance is not returned; it stays reachable through the layout listener
     * registered on the decor view.
     */
    public static void addListener(Activity activity,OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener){
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setChangeListener(onSoftKeyBoardChangeListener);
    }

    public final void setChangeListener(OnSoftKeyBoardChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
