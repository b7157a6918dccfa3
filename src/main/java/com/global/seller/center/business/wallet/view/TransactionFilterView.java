/*
 * Builds the wallet transaction filter bar: two tabs inflated from a layout, one opening a
 * transaction-type menu and one a fixed time-range menu. Each menu item sets transactionType or
 * time and reports both to the OnFilterChangeListener, and setDefaultFilterType presets both menus
 * and notifies once. Tab taps open the menus only after enableClickListener; until then they are
 * handed to the OnFilterClickListener, and showPopUp lets the owner open a menu directly. The
 * constructor calls initView and, through it, initTimePopupWindowData, both overridable, so
 * subclass overrides run before the subclass's own field initializers.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.popup.BaseListPopupWindow;
import com.global.seller.center.middleware.ui.view.popup.ListPopupWindow;

import app.seller.center.shared.business.wallet.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

public class TransactionFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Codes accepted by the type argument of setDefaultFilterType.
     */
    public static final int TRANSACTION_TYPE_ALL = 0;
    public static final int TRANSACTION_TYPE_SETTLEMENT = 1;
    public static final int TRANSACTION_TYPE_WITHDRAW = 2;
    /**
     * Codes for the time argument of setDefaultFilterType and for the time field; TIME_FILTER_ONE
     * is the code the 7-day item sets.
     */
    public static final int TIME_FILTER_ALL = 0;
    public static final int TIME_FILTER_ONE = 1;
    public static final int TIME_FILTER_THIRTY = 2;
    public static final int TIME_FILTER_NINETY = 3;
    public TextView filterTypeTextView;
    public TextView filterTimeTextView;
    public ListPopupWindow typePopupWindow;
    /**
     * Declared as the base popup type so a subclass can install a different popup class in
     * initTimePopupWindowData.
     */
    public BaseListPopupWindow timePopupWindow;
    /**
     * Label string of the chosen type, compared by value elsewhere; null means All.
     */
    public String transactionType;
    public int time;
    public OnFilterChangeListener onFilterChangeListener;
    public OnFilterClickListener onFilterClickListener;

    /**
     * While false, tab clicks go to onFilterClickListener instead of opening a menu;
     * enableClickListener sets it to true.
     */
    public boolean enablePopup = false;
    /**
     * Constructor argument kept for inflation and resource lookups; it is assigned before initView
     * so overrides can use it.
     */
    public Context context;

    public TransactionFilterView(Context context) {
        this(context, null);
    }

    public TransactionFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransactionFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must come before initView, which reads context for inflation and strings.
        this.context = context;

        initView();
    }

    public void enableClickListener() {
        enablePopup = true;
    }

    public void initView() {
        // Inflates with attach set to true, so the layout's children become this LinearLayout's
        // children and the two findViewById calls find the tabs.
        LayoutInflater.from(context).inflate(R.layout.header_wallet_finance_filter, this, true);
        filterTypeTextView = (TextView) findViewById(R.id.transaction_type);
        filterTimeTextView = (TextView) findViewById(R.id.transaction_time);

        filterTypeTextView.setOnClickListener(this);
        filterTimeTextView.setOnClickListener(this);

        typePopupWindow = new ListPopupWindow(getContext(), this);
        typePopupWindow.setItemHeight(DisplayUtils.dpToPx(56));
        typePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());
        typePopupWindow.setItemLeftPadding(DisplayUtils.dpToPx(16));
        typePopupWindow.setMenuSelectedTextRes(R.color.qn_3a434d);
        typePopupWindow.setMenuTextRes(R.color.qn_3a434d);
        typePopupWindow.setMenuTextSize(17f);
        typePopupWindow.setShowSelectedIcon(true);
        typePopupWindow.setMenuBgRes(0);
        typePopupWindow.setMenuBgColor(R.color.qn_f7f7f7);
        typePopupWindow.setDividColor(R.color.qn_bcbbc1);
        typePopupWindow.setTopMargin(0);
        typePopupWindow.setBgDrawable(new ColorDrawable(context.getResources().getColor(R.color.qn_882cb6c0)));
        // Restores the black arrow whenever the menu closes, undoing the blue arrow set when it
        // opens.
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_black, 0);
            }
        });


        // All clears transactionType to null, while the other items store their own label, so
        // listeners receive the visible label string.
        typePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_all), new OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionType = null;
                notifyFilterChange();
            }
        });
        typePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement), new OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionType = context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement);
                notifyFilterChange();
            }
        });

        typePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_withdrawal_lower), new OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionType = context.getResources().getString(R.string.lazada_wallet_withdrawal_lower);
                notifyFilterChange();
            }
        });

        // Overridable hook; a subclass that replaces it also replaces the whole fixed-range menu
        // built below.
        initTimePopupWindowData();
    }

    public void initTimePopupWindowData() {
        timePopupWindow = new ListPopupWindow(getContext(), this);
        timePopupWindow.setItemHeight(DisplayUtils.dpToPx(56));
        timePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());
        timePopupWindow.setItemLeftPadding(DisplayUtils.dpToPx(16));
        timePopupWindow.setMenuTextRes(R.color.qn_3a434d);
        timePopupWindow.setMenuSelectedTextRes(R.color.qn_3a434d);
        timePopupWindow.setMenuTextSize(17f);
        timePopupWindow.setShowSelectedIcon(true);

        timePopupWindow.setMenuBgColor(R.color.qn_f7f7f7);
        timePopupWindow.setMenuBgRes(0);
        timePopupWindow.setDividColor(R.color.qn_bcbbc1);
        timePopupWindow.setTopMargin(0);
        timePopupWindow.setBgDrawable(new ColorDrawable(context.getResources().getColor(R.color.qn_882cb6c0)));

        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_black, 0);
            }
        });


        // Each item stores a TIME_FILTER code and reports at once; e.g. the 30-day item sets time
        // to 2 and calls onChange(transactionType, 2).
        timePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_latest_7_days), new OnClickListener() {
            @Override
            public void onClick(View v) {
                time = TIME_FILTER_ONE;
                notifyFilterChange();
            }
        });
        timePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_latest_30_days), new OnClickListener() {
            @Override
            public void onClick(View v) {
                time = TIME_FILTER_THIRTY;
                notifyFilterChange();
            }
        });
        timePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_90), new OnClickListener() {
            @Override
            public void onClick(View v) {
                time = TIME_FILTER_NINETY;
                notifyFilterChange();
            }
        });
        timePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_all), new OnClickListener() {
            @Override
            public void onClick(View v) {
                time = TIME_FILTER_ALL;
                notifyFilterChange();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // togglePopupWindow's true result is taken as the menu now showing, and only then does the
        // arrow turn blue. A tracking event is sent on every tap, whether the menu opened, closed
        // or the click was forwarded.
        if (v.getId() == R.id.transaction_type) {
            if (enablePopup) {
                if (typePopupWindow.togglePopupWindow()) {
                    filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_blue, 0);
                }
            } else {
                if (onFilterClickListener != null) {
                    onFilterClickListener.onClick(v);
                }
            }

            TrackUtil.trackClick("Page_Wallet_Main", "transactionFilter");
        } else if (v.getId() == R.id.transaction_time) {
            if (enablePopup) {
                if (timePopupWindow.togglePopupWindow()) {
                    filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_blue, 0);
                }
            } else {
                if (onFilterClickListener != null) {
                    onFilterClickListener.onClick(v);
                }
            }

            TrackUtil.trackClick("Page_Wallet_Main", "timeFilter");
        }
    }

    /**
     * Presets both menus from codes. An unrecognised code leaves its label null; an unrecognised
     * type also keeps the previous transactionType, whereas time is stored as given. For example,
     * (1, 2) selects the settlement and 30-day labels and reports (settlement label, 2) once.
     */
    public void setDefaultFilterType(int type, int time) {
        String typeName = null;
        String timeName = null;
        switch (type) {
            case TRANSACTION_TYPE_ALL:
                typeName = context.getResources().getString(R.string.lazada_wallet_all);
                transactionType = null;
                break;
            case TRANSACTION_TYPE_SETTLEMENT:
                typeName = context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement);
                transactionType = typeName;
                break;
            case TRANSACTION_TYPE_WITHDRAW:
                typeName = context.getResources().getString(R.string.lazada_wallet_withdrawal_lower);
                transactionType = typeName;
                break;
        }

        switch (time) {
            case TIME_FILTER_ALL:
                timeName = context.getResources().getString(R.string.lazada_wallet_all);
                break;
            case TIME_FILTER_ONE:
                timeName = context.getResources().getString(R.string.lazada_wallet_latest_7_days);
                break;
            case TIME_FILTER_THIRTY:
                timeName = context.getResources().getString(R.string.lazada_wallet_latest_30_days);
                break;
            case TIME_FILTER_NINETY:
                timeName = context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_90);
                break;
        }

        this.time = time;
        typePopupWindow.setCurText(typeName);
        timePopupWindow.setCurText(timeName);
        notifyFilterChange();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * Reports the current pair after every change; with no listener set, the change is only kept
     * in the fields.
     */
    private void notifyFilterChange() {
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onChange(transactionType, time);
        }
    }

    /**
     * Opens or closes a menu without a tap and without changing the arrow icons; any id other than
     * the type tab's toggles the time menu.
     */
    public void showPopUp(int id) {
        if(id == filterTypeTextView.getId()) {
            typePopupWindow.togglePopupWindow();
        } else {
            timePopupWindow.togglePopupWindow();
        }
    }

}
