/*
 * Bottom dialog that edits one SKU's special price and the start and end dates of that price, and
 * returns them as a three-string array. setContentView inflates through the base class. initViews
 * then finds the views and sets the price input rules for the country, and bindSpecialPrice
 * prefills them from the SKU. Each date is picked in a CalendarView shown in an alert dialog, and
 * the picked date is kept as a CalendarDate in the tag of its text view; canSave and getData read
 * those tags, not the text. canSave blocks a price that is not below the SKU price or that lacks
 * either date, and getData builds the result and writes a new SpecialPrice back onto the SKU.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sc.lazada.addproduct.bean.SkuItem;
import com.sc.lazada.addproduct.bean.SpecialPrice;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import common.middleware.core.base.kit.host.config.CountryConfig;
import com.sc.lazada.addproduct.PriceFilters;
import common.app.main.base.AppResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 产品sku促销编辑对话框
 */
public class SkuEditMoreDialog extends AbsBottomDialog<String[]> {
    /**
     * Kept so that canSave can show its toast against the context the dialog was built with.
     */
    private Context hostContext;
    /**
     * Holds the promotion price typed by the user; an empty value means no promotion, which
     * getData reports as "-1".
     */
    private EditText priceEdit;
    /**
     * Each date view's tag holds the CalendarDate that is read back, while its text is only the
     * formatted display.
     */
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Calendar icons that open the date picker for the start and end date respectively.
     */
    private View startIcon;
    private View endIcon;
    /**
     * Clears the price and both dates in one tap.
     */
    private ImageView deleteIcon;
    /**
     * The SKU being edited; when null nothing is prefilled, canSave skips the price comparison but
     * still checks the dates, and getData writes nothing back.
     */
    private SkuItem skuItem;

    public SkuEditMoreDialog(@NonNull Context context, SkuItem skuItem) {
        super(context);
        hostContext = context;
        this.skuItem = skuItem;
    }

    /**
     * Prefills the fields from the SKU's current special price. A start or end of 0 or less counts
     * as unset, so its text and tag stay empty. The CalendarDate in each tag is what getData and
     * canSave read; the text is only for display.
     */
    private void bindSpecialPrice() {
        if (skuItem != null && skuItem.special_price != null) {
            String price = skuItem.special_price.value;
            if (!TextUtils.isEmpty(price)) {
                priceEdit.setText(price);
            }
            if (skuItem.special_price.start > 0) {
                CalendarDate calendarDate = new CalendarDate(skuItem.special_price.start);
                startDateText.setText(calendarDate.formatDate());
                startDateText.setTag(calendarDate);
            }
            if (skuItem.special_price.end > 0) {
                CalendarDate calendarDate = new CalendarDate(skuItem.special_price.end);
                endDateText.setText(calendarDate.formatDate());
                endDateText.setTag(calendarDate);
            }
        }
    }

    /**
     * Must run after the content view is set, because findViewById only finds views once the
     * layout is attached; the click listeners below close over these fields.
     */
    private void initViews() {
        priceEdit = findViewById(AppResources.Id.et_promotion_price);
        startDateText = findViewById(AppResources.Id.tv_promotion_start);
        endDateText = findViewById(AppResources.Id.tv_promotion_end);
        startIcon = findViewById(AppResources.Id.iv_calenda_start);
        endIcon = findViewById(AppResources.Id.iv_calenda_end);
        deleteIcon = findViewById(AppResources.Id.iv_delete);
        priceEdit.setHint(CountryConfig.getPriceHint());
        // Integer-price countries get a digits-only keyboard and the integer filters; otherwise a
        // decimal point is allowed and the two-decimal filters apply.
        if (CountryConfig.isIntegerPrice() || CountryConfig.isIntegerPrice()) {
            priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            priceEdit.setFilters(PriceFilters.integerFilters);
        } else {
            priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            priceEdit.setFilters(PriceFilters.twoDecimalFilters);
        }

        startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current tag, if any, opens the calendar on the date already chosen;
                // with no tag it opens on the CalendarView's default date.
                CalendarDate date = null;
                if (startDateText.getTag() != null) {
                    date = (CalendarDate) startDateText.getTag();
                }
                openDatePicker(getContext(), date, new CalendaCallback() {
                    @Override
                    public void onCalendaSelected(int year, int month, int day) {
                        // CalendarView delivers a 0-based month, which is what Calendar.set
                        // expects, so no shift is needed.
                        CalendarDate calendarDate = new CalendarDate(year, month, day);
                        startDateText.setText(calendarDate.formatDate());
                        startDateText.setTag(calendarDate);
                    }
                });
            }
        });

        endIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start icon, but reading and writing the end date view.
                CalendarDate date = null;
                if (endDateText.getTag() != null) {
                    date = (CalendarDate) endDateText.getTag();
                }
                openDatePicker(getContext(), date, new CalendaCallback() {
                    @Override
                    public void onCalendaSelected(int year, int month, int day) {
                        CalendarDate calendarDate = new CalendarDate(year, month, day);
                        endDateText.setText(calendarDate.formatDate());
                        endDateText.setTag(calendarDate);
                    }
                });
            }
        });

        // Clearing the tags as well as the text makes getData return "-1" and null dates. It
        // also lets canSave pass, because the price is empty.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.setText("");
                startDateText.setText("");
                startDateText.setTag(null);
                endDateText.setText("");
                endDateText.setTag(null);
            }
        });
    }

    /**
     * Shows a bare CalendarView in a cancelable alert dialog. The first day change fires the
     * callback and dismisses the dialog, so a single tap picks a date; cancelling leaves the field
     * as it was.
     */
    private void openDatePicker(Context context, CalendarDate promotionDate, CalendaCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CalendarView calendarView = new CalendarView(context);
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Only a date with a calendar moves the view; setDate takes epoch milliseconds.
        if (promotionDate != null && promotionDate.calendar != null) {
            calendarView.setDate(promotionDate.calendar.getTimeInMillis());
        }
        builder.setView(calendarView);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int day) {
                if (callback != null) {
                    callback.onCalendaSelected(year, month, day);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Wraps a Calendar so that a date can be stored in a view tag and formatted two ways:
     * formatDate for display and formatDateTime for getData.
     */
    public static class CalendarDate {
        public Calendar calendar;

        /**
         * Parses text in the yyyy-MM-dd HH:mm pattern; if parsing throws, including on null, the
         * calendar keeps the current time instead of failing.
         */
        public CalendarDate(String date) {
            calendar = Calendar.getInstance();
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = simpleDateFormat.parse(date);
                calendar.setTime(date1);
            } catch (Exception e) {

            }
        }

        /**
         * Takes epoch milliseconds, as stored in the start and end of the SKU's special price.
         */
        public CalendarDate(long date) {
            calendar = Calendar.getInstance();
            try {
                Date date1 = new Date(date);
                calendar.setTime(date1);
            } catch (Exception e) {

            }
        }

        /**
         * month is 0-based as in Calendar. Hour and minute become 0, but seconds and milliseconds
         * keep the values from Calendar.getInstance, so getTimeInMillis lands within the first
         * minute of the day rather than exactly on it.
         */
        public CalendarDate(int year, int month, int day) {
            calendar = Calendar.getInstance();
            calendar.set(year, month, day, 0, 0);
        }

        /**
         * Date-only text shown in the dialog; returns an empty string if formatting throws.
         */
        public String formatDate() {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                return simpleDateFormat.format(calendar.getTime());
            } catch (Exception e) {

            }
            return "";
        }

        /**
         * Date-and-minute text returned by getData, in the same pattern the String constructor
         * parses, so the two round-trip to the minute.
         */
        public String formatDateTime() {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                return simpleDateFormat.format(calendar.getTime());
            } catch (Exception e) {

            }
            return "";
        }
    }

    /**
     * Receives the picked date with a 0-based month, as given by CalendarView.
     */
    public interface CalendaCallback {
        void onCalendaSelected(int year, int month, int day);
    }

    /**
     * Content takes 65% of the screen height, truncated; for example a 2000 px screen gives 1300
     * px.
     */
    @Override
    public int getContentHeight() {
        return (int) (DisplayUtils.getScreenHeight() * 0.65);
    }

    @Override
    public int getContentLayoutRes() {
        return AppResources.Layout2.dialog_product_sku_edit_more;
    }

    /**
     * An empty price always passes, since it clears the promotion. A non-empty price must be
     * strictly below the SKU's price: 99.5 passes against 100, while 100 fails with a toast and
     * focus on the field. If either price does not parse, the comparison is skipped. Both dates
     * must then be set, and a missing one returns false without any message.
     */
    @Override
    public boolean canSave() {
        String price = priceEdit.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            if (skuItem != null  && !TextUtils.isEmpty(skuItem.price)) {
                try {
                    double originalPrice = Double.parseDouble(skuItem.price);
                    double promotionPrice = Double.parseDouble(price);
                    if (promotionPrice >= originalPrice) {
                        priceEdit.requestFocus();
                        ToastUtils2.showShortResToast(hostContext, AppResources.StringRes2.lazada_addproduct_special_tips);
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (startDateText.getTag() == null) {
                return false;
            }
            if (endDateText.getTag() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order matters: the base class attaches the view first, initViews then looks up the views,
     * and bindSpecialPrice needs those fields to be set.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        initViews();
        bindSpecialPrice();
    }

    /**
     * Returns the price, or "-1" when it is empty, followed by the start and end in yyyy-MM-dd
     * HH:mm, each null when unset. As a side effect it replaces the SKU's special_price with a new
     * object. That object holds the raw price text, which stays empty rather than "-1", and the
     * epoch milliseconds of any chosen dates.
     */
    @Override
    public String[] getData() {
        String[] result = new String[3];
        String promotionPrice = priceEdit.getText().toString();
        SpecialPrice specialPrice = new SpecialPrice();
        specialPrice.value = promotionPrice;
        String promotionStart = null;
        String promotionEnd = null;
        if (startDateText.getTag() != null) {
            CalendarDate calendarDate = (CalendarDate) startDateText.getTag();
            promotionStart = calendarDate.formatDateTime();
            specialPrice.start = calendarDate.calendar.getTimeInMillis();
        }

        if (endDateText.getTag() != null) {
            CalendarDate calendarDate = (CalendarDate) endDateText.getTag();
            promotionEnd = calendarDate.formatDateTime();
            specialPrice.end = calendarDate.calendar.getTimeInMillis();
        }

        result[0] = TextUtils.isEmpty(promotionPrice) ? "-1" : promotionPrice;
        result[1] = promotionStart;
        result[2] = promotionEnd;
        if (skuItem != null) {
            skuItem.special_price = specialPrice;
        }
        return result;
    }
}
