/*
 * Builds and lays out a custom alert dialog inside a given Window, using the same two-stage design
 * as the platform's AlertDialog. AlertParams collects settings, and apply() copies them into the
 * controller. installContent() then inflates the layout and either builds an item menu or wires
 * the title, message, custom view and buttons into it. Setters called before installContent only
 * store values, because the view fields are still null until the setup methods look them up.
 * Button clicks travel as Messages through DialogHandler, which runs the listener and then a
 * queued dismiss on the same queue, in order.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

/**
 * 还原alertDialog
 */
public class CoDialogController {
    public final Context context;
    public final DialogInterface dialog;
    public final Window window;
    public CharSequence title;
    public CharSequence message;
    public ImageView iconView;
    /**
     * -1 means no icon resource was given; AlertParams.apply forwards iconId only when it is zero
     * or greater.
     */
    public int iconId = -1;
    public Drawable icon;
    public TextView messageView;
    public TextView titleView;
    public Handler handler;
    /**
     * When true, each button click queues a dismiss right after the button's own message.
     */
    public boolean dismissOnClick = true;
    public ScrollView scrollView;
    public CharSequence[] items;
    public View customView;
    public int layoutRes;
    public TextView positiveButton;
    /**
     * Template message built by setButton. It is copied on every click so the stored one stays
     * reusable after sendToTarget.
     */
    public Message positiveMessage;
    public CharSequence positiveText;
    public TextView negativeButton;
    public Message negativeMessage;
    public CharSequence negativeText;
    public View neutralButton;
    public Message neutralMessage;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener itemClickListener;
    public boolean forceCenter;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Chooses whether setupView applies the four padding fields to the custom content frame; the
     * two custom-view setters keep it in step.
     */
    public boolean useCustomPadding = false;

    /**
     * Builder-side holder of dialog settings. Only the fields that apply() reads reach the
     * controller.
     */
    public static class AlertParams {
        public ListAdapter adapter;

        /** The context used to create the dialog */
        public final Context context;
        /** The dialog's icon */
        public Drawable icon;
        /** The resource ID of the dialog's icon */
        public int iconId = -1;
        /** Callback that will be called when the dialog's negative button is clicked */
        public DialogInterface.OnClickListener negativeListener;
        /** The text to use for the dialog's negative button */
        public CharSequence negativeText;
        public int negativeIconId;
        /** Callback that will be called when the dialog's neutral button is clicked */
        public DialogInterface.OnClickListener neutralListener;
        /** The text to use for the dialog's neutral button */
        public CharSequence neutralText;
        /** Callback that will be called when the dialog's positive button is clicked */
        public DialogInterface.OnClickListener positiveListener;
        /** The text to use for the dialog's positive button */
        public CharSequence positiveText;
        public int positiveIconId;
        /** The message to display in the dialog's center text body */
        public CharSequence message;
        /** The dialog's title */
        public CharSequence title;
        public View customTitleView;
        public Cursor cursor;
        /** Callback that will be called when an item of the list is clicked */
        public DialogInterface.OnClickListener itemListener;
        /** The array of text used to populate the dialog's list of selectable options */
        public CharSequence[] items;
        public String labelColumn;
        /** The layout resource ID used as the dialog's content view */
        public int layoutRes;
        /** A custom view to be used in the dialog's custom panel */
        public View view;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        /** Whether the dialog should always be centered */
        public boolean forceCenter;
        public boolean scrollable = true;
        /** If true, the custom view is shown with the given padding */
        public boolean useCustomPadding = false;
        /** Whether the dialog is dismissed after a button is clicked */
        public boolean dismissOnClick = true;
        public boolean cancelable;
        public String checkedColumn;
        public boolean[] checkedItems;
        public boolean multiChoice;
        public boolean singleChoice;
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public OnPrepareListViewListener onPrepareListViewListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public DialogInterface.OnKeyListener keyListener;
        public boolean canceledOnTouchOutside;
        public int checkedItem;

        public interface OnPrepareListViewListener {

            /**
             * @param listView The ListView that will be shown in the dialog.
             */
            void onPrepareListView(ListView listView);
        }

        /**
         * Sets the defaults that differ from Java's zero values: checkedItem -1, and cancelable,
         * canceledOnTouchOutside, dismissOnClick and scrollable all true. The inflater stays null
         * when no context is given.
         */
        public AlertParams(Context context) {
            this.dismissOnClick = true;
            this.checkedItem = -1;
            this.scrollable = true;
            this.useCustomPadding = false;
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            if (context == null) {
                this.inflater = null;
            } else {
                this.inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        /**
         * Do the UI work to configure the dialog.
         */
        public void apply(CoDialogController dialog) {

            // Each value is forwarded only when set, so a null title or message keeps whatever the
            // controller already holds.
            if (this.title != null) {
                dialog.setTitle(this.title);
            }
            if (this.icon != null) {
                dialog.setIcon(this.icon);
            }
            // Runs after setIcon, so when both an icon drawable and an icon id are set, the id is
            // applied last.
            if (this.iconId >= 0) {
                dialog.setIconId(this.iconId);
            }
            if (this.message != null) {
                dialog.setMessage(this.message);
            }
            // The items are set on the fields directly rather than through a setter;
            // installContent later takes the list path when this array is non-empty.
            if (this.items != null) {
                dialog.items = items;
                dialog.itemClickListener = itemListener;
            }
            // The null passed as the Message makes setButton wrap the listener in a handler
            // message. A null listener therefore gives a button that only dismisses.
            if (this.positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveText,
                        this.positiveListener, null);
            }
            if (this.negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeText,
                        this.negativeListener, null);
            }
            if (this.neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.neutralText,
                        this.neutralListener, null);
            }
            if (this.forceCenter) {
                dialog.setForceCenter(true);
            }

            // Padding is applied only through setCustomViewPadded, so a view set without
            // useCustomPadding shows no extra spacing.
            if (this.view != null) {
                if (this.useCustomPadding) {
                    dialog.setCustomViewPadded(this.view, this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
                } else {
                    dialog.setCustomView(this.view);
                }
            }

            if (this.layoutRes != 0) {
                dialog.setLayout(this.layoutRes);
            }
            // Copied without a condition, so the params' default of true always overrides the
            // controller's value.
            dialog.dismissOnClick = this.dismissOnClick;
        }

        public final LayoutInflater inflater;
    }

    /**
     * The handler holds the dialog only weakly, so queued click messages do not keep the dialog
     * alive on their own.
     */
    public CoDialogController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new DialogHandler(dialog);
    }

    public ListView getListView() {
        return null;
    }

    /**
     * Before setupTitle has found titleView, this only stores the text, which setupTitle applies
     * later.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (this.iconView != null && icon != null) {
            this.iconView.setImageDrawable(icon);
        }
    }

    /**
     * A positive id loads the image and zero hides the icon view. A negative id is only stored,
     * and nothing changes when iconView is unset.
     */
    public void setIconId(int resId) {
        this.iconId = resId;
        if (this.iconView != null) {
            if (resId > 0) {
                this.iconView.setImageResource(this.iconId);
            } else if (resId == 0) {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public void setForceCenter(boolean center) {
        this.forceCenter = center;
    }

    /**
     * Set the view to display in the dialog.
     */
    public void setCustomView(View view) {
        // Clears the padding flag so padding left over from an earlier setCustomViewPadded call is
        // not applied.
        customView = view;
        useCustomPadding = false;
    }

    /**
     * Set the view to display in the dialog along with the spacing around that view
     */
    public void setCustomViewPadded(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        customView = view;
        useCustomPadding = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Depth-first search, walking children from last to first, that reports whether the view or
     * any descendant accepts text input. installContent uses the result to set the window's
     * input-method flag.
     */
    public static boolean hasTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                v = vg.getChildAt(i);
                if (hasTextEditor(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setLayout(int resId) {
        this.layoutRes = resId;
    }

    /**
     * A caller-supplied Message takes priority. Otherwise the listener is packed as obj with what
     * set to the button constant, which DialogHandler casts back and invokes. An unknown button id
     * throws IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (null == msg && null != listener) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveText = text;
                this.positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeText = text;
                this.negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralText = text;
                this.neutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * 设置listView的显示
     */
    public final void setupListItems() {
        // Items are shown as a menu view instead of the standard panels. Each row's tag must hold
        // its Integer index, which is passed to the item listener as "which".
        View view = CoContextMenu.MenuViewBuilder.createMenuView(this.window.getContext(), title,
                items, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int which = (Integer) view.getTag();
                        if (itemClickListener != null)
                            itemClickListener.onClick(dialog, which);
                        // Dismisses on every item click, whatever dismissOnClick says.
                        dialog.dismiss();
                    }
                }, 0);
        // Expects the inflated layout to contain alert_dialog and a LinearLayout dialog_root. The
        // standard panel is hidden and the menu is appended after it.
        View titleHolder = this.window.findViewById(R.id.alert_dialog);
        titleHolder.setVisibility(View.GONE);
        LinearLayout root = (LinearLayout) window.findViewById(R.id.dialog_root);
        root.addView(view);
    }

    /**
     * 设置标题显示
     * @return true 设置成功，包含标题； false 失败
     */
    public final boolean setupTitle() {
        boolean hasTitle = true;
        // Assumes the layout has alert_title; a missing view would make the next call throw. A
        // null title hides the view and returns false, which setupView uses for the divider check.
        titleView = (TextView) this.window.findViewById(R.id.alert_title);
        if (this.title != null) {
            this.titleView.setText(this.title);
        } else {
            this.titleView.setVisibility(View.GONE);
            hasTitle = false;
        }
        return hasTitle;
    }

    /**
     * 设置默认的dialog
     */
    public final void setupContent(LinearLayout contenPanel) {
        // The scroll view is kept so onKeyDown and onKeyUp can forward keys to it. It is made
        // non-focusable so focus goes to the buttons or the custom view.
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);

        // Special case for users that only want to display a String
        this.messageView = (TextView) this.window.findViewById(R.id.alert_message);
        // A layout without a message view skips all message handling, and contentPanel stays
        // visible.
        if (this.messageView == null) {
            return;
        }

        if (this.message != null) {
            this.messageView.setText(this.message);
        } else {
            this.messageView.setVisibility(View.GONE);
            // With no message, the empty text view is dropped and the whole content panel
            // collapses.
            this.scrollView.removeView(this.messageView);
            contenPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置按钮并添加监听器
     * @return true 设置成功，包含button； false 不包含button
     */
    public final boolean setupButtons() {
        // Bit flags record which buttons have text, and the mask picks the layout change below.
        // For example, positive only gives 1 and hides the divider, neutral only gives 4 and hides
        // the two-button row, and none gives 0 and hides the panel. Mixes such as 3 or 7 leave
        // everything visible.
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        this.positiveButton = (TextView) this.window.findViewById(R.id.alert_positivebutton);
        // The shared listener is attached before checking the text, so a hidden button still
        // carries it.
        this.positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(this.positiveText)) {
            this.positiveButton.setVisibility(View.GONE);
        } else {
            this.positiveButton.setText(this.positiveText);
            this.positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        this.negativeButton = (TextView) this.window.findViewById(R.id.alert_negativebutton);
        this.negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(this.negativeText)) {
            this.negativeButton.setVisibility(View.GONE);
        } else {
            this.negativeButton.setText(this.negativeText);

            this.negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        this.neutralButton = this.window.findViewById(R.id.alert_neutralbutton);
        this.neutralButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(this.neutralText)) {
            this.neutralButton.setVisibility(View.GONE);
        } else {
            // The neutral button is a generic View whose label lives in a separate neutral_title
            // child.
            TextView neutral_title = (TextView) window.findViewById(R.id.neutral_title);
            neutral_title.setText(this.neutralText);
            this.neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }
        if (whichButtons == BIT_BUTTON_POSITIVE || whichButtons == BIT_BUTTON_NEGATIVE) {
            this.window.findViewById(R.id.button_divider).setVisibility(View.GONE);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            this.window.findViewById(R.id.button_layout).setVisibility(View.GONE);
        } else if (whichButtons == 0) {
            this.window.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
        }
        return whichButtons != 0;
    }

    public void installContent() {
        // When the custom view holds an editable field the alt-focusable-IM flag is cleared;
        // otherwise it is set. This must happen before the content is set.
        if (this.customView != null && hasTextEditor(this.customView)) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // A zero layoutRes falls back to the built-in layout. A custom layout must provide the ids
        // the setup methods look up.
        if (this.layoutRes == 0) {
            this.window.setContentView(R.layout.qui_alert_dialog);
        } else {
            this.window.setContentView(this.layoutRes);
        }

        // The content view must be set first, because both branches find their views in it.
        if (items != null && items.length > 0) {
            setupListItems();
        } else {
            setupView();
        }
    }

    /**
     * setupContent runs first so contentPanel is hidden before the other panels are adjusted.
     * setupTitle must run before the divider check, which uses its result.
     */
    public final void setupView() {
        setupContent((LinearLayout) this.window.findViewById(R.id.contentPanel));
        boolean hasButtons = setupButtons();
        boolean hasTitle = setupTitle();
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);

        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
        if (this.customView != null) {
            FrameLayout custom = (FrameLayout) this.window.findViewById(R.id.customContent);
            // The custom view fills the customContent frame, and the optional padding is set on
            // that frame rather than on the view.
            custom.addView(this.customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            if (useCustomPadding) {
                custom.setPadding(paddingLeft, paddingTop,
                        paddingRight, paddingBottom);
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        // Hide the bottom divider when there is no title, custom view or message
        if (!hasTitle && this.customView == null && this.message == null) {
            this.window.findViewById(R.id.bottom_divider_line)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Returns null before setupButtons has run or for an id other than the three button constants.
     */
    public View getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return this.positiveButton;

            case DialogInterface.BUTTON_NEGATIVE:
                return this.negativeButton;

            case DialogInterface.BUTTON_NEUTRAL:
                return this.neutralButton;
        }
        return null;
    }

    /**
     * Passes the key to the message scroll view so arrow keys can scroll long text. Returns false
     * when setupContent never ran.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.scrollView != null
                && this.scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.scrollView != null
                && this.scrollView.executeKeyEvent(event);
    }

    /**
     * Runs on the looper of the thread that built the controller. Button listener messages and the
     * dismiss request both go through it.
     */
    public static final class DialogHandler extends Handler {

        public WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialogRef.get(), msg.what);
                    break;

                // dismiss request posted by the button click listener
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }

    }

    /**
     * Compares the clicked view against the three stored buttons and sends a copy of the matching
     * template message. A button with no message sends nothing but can still trigger the dismiss.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Post a message so we dismiss after the above handlers are
            // executed
            if (dismissOnClick)
                handler.obtainMessage(1, dialog).sendToTarget();
        }
    };
}
