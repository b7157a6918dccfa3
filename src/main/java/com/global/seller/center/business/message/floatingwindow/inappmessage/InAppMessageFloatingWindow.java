/*
 * Shows one in-app message as a view added through the WindowManager over an activity, and reports
 * taps and closes to listeners set by its owner. show inflates the view once, binds the message
 * and session, points the reused layout params at the activity's window token, then adds or
 * updates the view. closeView lets the view run its close step, removes it and then runs a
 * callback. The showing flag links these calls: show skips adding a view for a null message unless
 * one is already showing, and closeView clears it.
 */
package com.global.seller.center.business.message.floatingwindow.inappmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext2;
import app.message.ui2.MessageSessionViewHolder;
import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.business.message.floatingwindow.MessageFloatingView;
import com.global.seller.center.business.message.floatingwindow.MessageFloatingWindow;
import com.shop.sellercenter.R;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class InAppMessageFloatingWindow extends MessageFloatingWindow implements View.OnClickListener, MessageFloatingView.OnEventListener {
    /**
     * Taken from the context given to the constructor; every add, update and remove of the view
     * goes through it.
     */
    @NonNull
    public final WindowManager windowManager;
    @Nullable
    public OnFloatingWindowClickListener<InAppMessageFloatingWindow> clickListener;
    @Nullable
    public OnFloatingWindowDismissListener<InAppMessageFloatingWindow> dismissListener;
    /**
     * Set once the view has been added or updated, cleared by closeView; hide and show read it to
     * decide whether the view is on screen.
     */
    public boolean showing = false;
    @Nullable
    public MessageSessionViewHolder<MessageFloatingView> viewHolder;
    /**
     * Built on the first show that gets this far and reused afterwards; only its token changes
     * between shows.
     */
    @Nullable
    public WindowManager.LayoutParams layoutParams;

    public InAppMessageFloatingWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Detaches the view at once and then calls show with null models; since showing is still true,
     * show adds the view again with the given activity's window token. Does nothing if there is no
     * view or it is not showing.
     */
    public void hide(Activity activity) {
        if (viewHolder != null && showing) {
            try {
                windowManager.removeViewImmediate(viewHolder.itemView);
                show(activity, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The removal and endAction wait for the view's close callback, but showing is cleared right
     * away. With no view holder, endAction is never run.
     */
    public void closeView(final Runnable endAction) {
        if (viewHolder != null && viewHolder.itemView != null) {
            viewHolder.itemView.close(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception here is printed, so endAction still runs.
                        windowManager.removeView(viewHolder.itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });

        }
        showing = false;
    }

    public void setClickListener(@Nullable OnFloatingWindowClickListener<InAppMessageFloatingWindow> clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(@Nullable OnFloatingWindowDismissListener<InAppMessageFloatingWindow> dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show(Activity activity, MessageModel messageModel, SessionModel sessionModel) {
        if(activity == null) return;
        // Inflated from the application context only on the first show and then reused, with this
        // window as its event listener.
        if (viewHolder == null) {
            MessageFloatingView view = (MessageFloatingView) LayoutInflater.from(AppContext2.getApplication()).inflate(R.layout.view_message_floating_window,
                    null);

            view.setOnEventListener(InAppMessageFloatingWindow.this);
            viewHolder = new MessageSessionViewHolder<>(view);

        }
        // Binding happens before the early return below, so even a call with null models updates
        // the view's content.
        viewHolder.bind(messageModel, sessionModel);
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        // Refreshed on every call because the current activity can change between shows; the view
        // attaches to the window of whichever activity was passed last.
        layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
        // A null message with nothing on screen is not added; a null message while showing still
        // reaches the layout update.
        if(messageModel == null && !showing) return;
        try {
            // A view with no parent has not been added yet or was removed; otherwise it is already
            // attached and only its layout is updated.
            if (viewHolder.itemView.getParent() == null) {
                windowManager.addView(viewHolder.itemView, layoutParams);
            } else {
                windowManager.updateViewLayout(viewHolder.itemView, layoutParams);
            }
            showing = true;
        } catch (Exception e) {
            // On failure the error is printed and showing keeps its previous value.
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only a view tagged with a MessageModel opens the chat; a message with no account returns
        // before the click listener runs, so the window is not dismissed.
        if (tag instanceof MessageModel) {
            Account account = ((MessageModel) tag).getAccount();
            if (account == null) {
                return;
            }
            Intent intent = new Intent(AppContext2.getContext(), MessageListActivity.class);
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
            // Account type 4 maps to session type 104, and any other type to 103.
            intent.putExtra("sessionType", account.getAccountType() == 4 ? 104 : 103);
            HashMap<String, String> sendMessageExt = new HashMap<>();
            sendMessageExt.put("fromCode", "push");
            intent.putExtra("sendMessageExt", sendMessageExt);
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext2.getContext().startActivity(intent);

            // Click tracking
            Map<String, String> eventParams = new HashMap<>();
            MessageModel messageModel = (MessageModel) tag;
            eventParams.put("sellerId", messageModel.getReceiverId());
            eventParams.put("messageId", messageModel.getMessageId());
            eventParams.put("messageType", String.valueOf(messageModel.getCardType()));

            AnalyticsTracker.sendEventWithProperties("Page_imchat", "inappPush_click", eventParams);

        }


        // Runs for tagged and untagged views alike; only a missing account skips it.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    public void onClose() {
        // Forwards the view's close event so the owner decides how the window is removed.
        if (dismissListener != null) {
            dismissListener.dismiss(this);
        }
    }

    /**
     * Fills the parent's width, wraps the content's height and anchors at the top-start corner
     * with no horizontal offset, using FloatingWindowAnimation for the window's animations.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 1000, 808, -3);
        layoutParams.gravity = Gravity.START|Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.windowAnimations = R.style.FloatingWindowAnimation;
        return layoutParams;
    }
}
