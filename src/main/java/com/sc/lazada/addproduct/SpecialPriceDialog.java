/*
 * Edits a SKU's special price period in a bottom dialog, as either long term or a custom start and
 * end date. setContentView binds the views and loads the SKU's existing period. Each date view
 * keeps its chosen day as a DateHolder in its tag, and canSave and getData read it back from
 * there. Picking a start after the end, or an end before the start, shows a toast and keeps the
 * old date. getData returns a new SpecialPrice with either the long-term marker or the start and
 * end millis.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.bean.SpecialPrice;
import com.sc.lazada.addproduct.util.CalendarUtils;
import com.sc.lazada.addproduct.view.ErrorLinearLayout;
import com.shop.sellercenter.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SpecialPriceDialog extends KeyboardAwareBottomDialog<SpecialPrice> {
    /**
     * May be null or have no special_price; in either case the dialog opens in long-term mode.
     */
    public final SkuData sku;

    public ErrorLinearLayout errorLayout;
    public TextView startDateView;
    public TextView endDateView;
    public View startCalendarIcon;
    public View endCalendarIcon;
    public View longTermView;
    public View periodLayout;

    public SpecialPriceDialog(@NonNull Context context, SkuData sku) {
        super(context);
        this.sku = sku;
    }

    @Override
    public int getTitleResId() {
        return R.string.global_products_setdate;
    }

    @Override
    public int getContentHeight() {
        // 40% of the screen height, e.g. 800 px on a 2000 px screen.
        return (int) (DisplayUtils.getScreenHeight() * 0.4);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_product_sku_edit_more;
    }

    @Override
    public void setContentView(@NonNull View contentView) {
        // Binding and loading happen here, once the base has set the content, so findViewById can
        // find the views.
        super.setContentView(contentView);
        this.bindViews();
        this.bindSpecialPrice();
    }

    @Override
    public boolean canSave() {
        // Long term always passes. A custom period passes only when both dates are set and the
        // start is not after the end. The same day is allowed, because only a compare result above
        // zero fails. Comparing zero-padded year-month-day text orders dates the same way as the
        // dates themselves.
        if (!this.longTermView.isSelected()) {
            final DateHolder startDate = (DateHolder) (this.startDateView.getTag());
            final DateHolder endDate = (DateHolder) (this.endDateView.getTag());
            if (startDate == null || endDate == null || startDate.formatDate().compareTo(endDate.formatDate()) > 0) {
                return false;
            }
        }

        // These run only on success; when the method returns false, the icon backgrounds are left
        // as they were.
        this.startCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);
        this.endCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);

        return true;
    }

    @Override
    public SpecialPrice getData() {
        SpecialPrice sp = new SpecialPrice();
        if (this.longTermView.isSelected()) {
            // Long term sends only the marker; start and end are not set here.
            sp.longTerm = "longTerm";
        } else {
            // A missing date leaves that field unset rather than failing.
            if (this.startDateView.getTag() != null) {
                final DateHolder startHolder = (DateHolder) this.startDateView.getTag();
                sp.start = startHolder.calendar.getTimeInMillis();
            }
            if (this.endDateView.getTag() != null) {
                final DateHolder endHolder = (DateHolder) this.endDateView.getTag();
                sp.end = endHolder.calendar.getTimeInMillis();
            }
        }

        return sp;
    }

    public final void bindSpecialPrice() {
        if (null != this.sku && null != this.sku.special_price) {
            // Any non-empty longTerm value selects long term, whatever its text.
            if (!TextUtils.isEmpty(sku.special_price.longTerm)) {
                this.setLongTermSelected();
            } else {
                this.setCustomPeriodEnabled();
                final long start = this.sku.special_price.start, end = this.sku.special_price.end;
                // Only positive millis are shown. Zero or negative leaves that date empty, and
                // canSave fails until a date is picked.
                if (start > 0) {
                    final DateHolder startHolder = new DateHolder(start);
                    // DateHolder(long) keeps the time of day, so a loaded tag can carry hours and
                    // minutes while picked dates sit at midnight. canSave compares formatted days
                    // only, so this does not affect it.
                    this.startDateView.setText(startHolder.formatDate());
                    this.startDateView.setTag(startHolder);
                }
                if (end > 0) {
                    final DateHolder endHolder = new DateHolder(end);
                    this.endDateView.setText(endHolder.formatDate());
                    this.endDateView.setTag(endHolder);
                }
            }
        } else {
            this.setLongTermSelected();
        }
    }

    public final void bindViews() {
        this.errorLayout = this.findViewById(R.id.vw_edit_price_special_price_period);

        // View Binding.
        this.startDateView = this.findViewById(R.id.tv_promotion_start);
        this.endDateView = this.findViewById(R.id.tv_promotion_end);
        this.startCalendarIcon = this.findViewById(R.id.iv_calenda_start);
        this.endCalendarIcon = this.findViewById(R.id.iv_calenda_end);
        this.longTermView = this.findViewById(R.id.tv_edit_price_special_price_period_long_term);
        this.periodLayout = this.findViewById(R.id.ll_edit_price_special_price_period);

        // Listener binding.
        this.startCalendarIcon.setOnClickListener(new View.OnClickListener() {
            private void onDatePicked(final View v, final int year, final int month, final int dayOfMonth) {
                final DateHolder picked = new DateHolder(year, month, dayOfMonth);
                final DateHolder endDate = (null == SpecialPriceDialog.this.endDateView.getTag())
                        ? null : ((DateHolder) SpecialPriceDialog.this.endDateView.getTag());
                // The pick is rejected only when an end date is set and comes before it; equal
                // instants are accepted. The > 0 test skips an end holder at or before the epoch.
                if (null != endDate
                        && endDate.calendar.getTimeInMillis() > 0
                        && endDate.calendar.getTimeInMillis() < picked.calendar.getTimeInMillis()) {
                    ToastUtils2.showShortResToast(
                            /*context =*/ v.getContext(),
                            /*resId =*/ R.string.global_products_mustbelessthan);
                } else {
                    SpecialPriceDialog.this.startDateView.setText(picked.formatDate());
                    SpecialPriceDialog.this.startDateView.setTag(picked);
                }
            }

            @Override
            public void onClick(final View v) {
                final DateHolder eh = (null == SpecialPriceDialog.this.startDateView.getTag())
                        ? null : ((DateHolder) SpecialPriceDialog.this.startDateView.getTag());
                // Opens the picker on the current start date, or passes -1 when no start is set.
                CalendarUtils.showDatePicker(SpecialPriceDialog.this.getContext(), null != eh && null != eh.calendar ? eh.calendar.getTimeInMillis() : -1, (year, month, dayOfMonth) -> onDatePicked(v, year, month, dayOfMonth));
            }
        });

        this.endCalendarIcon.setOnClickListener(new View.OnClickListener() {
            private void onDatePicked(final View v, final int year, final int month, final int dayOfMonth) {
                final DateHolder picked = new DateHolder(year, month, dayOfMonth);
                final DateHolder startDate = (null == SpecialPriceDialog.this.startDateView.getTag())
                        ? null : ((DateHolder) SpecialPriceDialog.this.startDateView.getTag());
                // There is no > 0 test here. An end on the same instant as the start is accepted.
                if (null != startDate && startDate.calendar.getTimeInMillis() > picked.calendar.getTimeInMillis()) {
                    ToastUtils2.showShortResToast(
                            /*context =*/ v.getContext(),
                            /*resId =*/ R.string.global_products_mustbelessthan);
                } else {
                    SpecialPriceDialog.this.endDateView.setText(picked.formatDate());
                    SpecialPriceDialog.this.endDateView.setTag(picked);
                }
            }

            @Override
            public void onClick(final View v) {
                final DateHolder eh = (null == SpecialPriceDialog.this.endDateView.getTag())
                        ? null : ((DateHolder) SpecialPriceDialog.this.endDateView.getTag());
                // Opens the picker on the current end date, or passes -1 when no end is set.
                CalendarUtils.showDatePicker(SpecialPriceDialog.this.getContext(), null != eh && null != eh.calendar ? eh.calendar.getTimeInMillis() : -1, (year, month, dayOfMonth) -> onDatePicked(v, year, month, dayOfMonth));
            }
        });

        this.longTermView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SpecialPriceDialog.this.setLongTermSelected();
                // The save state is refreshed right away, because switching mode changes what
                // canSave checks.
                SpecialPriceDialog.this.saveView.setEnabled(SpecialPriceDialog.this.canSave());
            }
        });

        this.periodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Switching to a custom period keeps any dates already set; only long-term mode
                // clears them.
                SpecialPriceDialog.this.setCustomPeriodEnabled();
                SpecialPriceDialog.this.saveView.setEnabled(SpecialPriceDialog.this.canSave());
            }
        });
    }

    /**
     * Clears both dates and their tags, so canSave and getData see no dates. It also disables the
     * calendar icons, so taps on them do not open a picker.
     */
    public final void setLongTermSelected() {
        this.longTermView.setSelected(true);
        this.periodLayout.setSelected(false);
        this.startCalendarIcon.setEnabled(false);
        this.endCalendarIcon.setEnabled(false);
        this.startDateView.setText("");
        this.startDateView.setTag(null);
        this.endDateView.setText("");
        this.endDateView.setTag(null);

        this.startCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);
        this.endCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);
    }

    public final void setCustomPeriodEnabled() {
        this.longTermView.setSelected(false);
        this.periodLayout.setSelected(true);
        this.startCalendarIcon.setEnabled(true);
        this.endCalendarIcon.setEnabled(true);
    }

    /**
     * Wraps a Calendar for one chosen moment; the date views store it as their tag.
     */
    public static class DateHolder {
        public Calendar calendar;

        public DateHolder(int year, int month, int dayOfMonth) {
            this.calendar = Calendar.getInstance();
            // The month is zero-based, as in Calendar, e.g. 0 for January. The time is set to
            // midnight, so picked dates compare by day only.
            this.calendar.set(year, month, dayOfMonth, /*hourOfDay =*/ 0, /*minute =*/ 0, /*second =*/ 0);
            this.calendar.set(Calendar.MILLISECOND, 0);
        }

        public String formatDate() {
            try {
                // A new formatter on each call avoids sharing SimpleDateFormat, which is not
                // thread-safe. It uses the default locale and time zone.
                return new SimpleDateFormat("yyyy-MM-dd").format(this.calendar.getTime());
            } catch (Exception e) {
                // Just ignored.
                return "";
            }
        }

        public String formatDateTime() {
            try {
                // Same pattern as formatDate with hours and minutes added. Any failure gives an
                // empty string.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(this.calendar.getTime());
            } catch (Exception e) {
                // Just ignored.
                return "";
            }
        }

        public DateHolder(String date) {
            this.calendar = Calendar.getInstance();
            try {
                // Expects yyyy-MM-dd HH:mm text. On text that cannot be parsed, the calendar keeps
                // the current time from getInstance.
                Date temp = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
                this.calendar.setTime(temp);
            } catch (Exception e) {
            }
        }

        public DateHolder(long millis) {
            this.calendar = Calendar.getInstance();
            try {
                // Copies the millis as they are, keeping the time of day. E.g. a value at 15:30
                // shows only the day in formatDate and shows 15:30 in formatDateTime.
                Date temp = new Date(millis);
                this.calendar.setTime(temp);
            } catch (Exception e) {
            }
        }
    }
}
