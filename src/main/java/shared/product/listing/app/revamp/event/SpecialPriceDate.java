package shared.product.listing.app.revamp.event;

import java.util.Calendar;

import shared.seller.platform.core.foundation.utils.common.DateUtils;

/**
 * A day picked for a special price: month counts from 0, as the date picker gives it.
 */
public class SpecialPriceDate {
    private final Calendar calendar = Calendar.getInstance();

    public SpecialPriceDate(int year, int month, int dayOfMonth) {
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public String getDisplayText() {
        return DateUtils.formatDate(getTimeInMillis());
    }
}
