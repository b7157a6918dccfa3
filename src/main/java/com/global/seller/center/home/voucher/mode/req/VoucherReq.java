/*
 * Query parameters for listing vouchers: each optional filter becomes a string entry only when
 * non-null, while the page number is always sent.
 */
package com.global.seller.center.home.voucher.mode.req;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.collection.ArrayMap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

@Keep
public class VoucherReq implements Request
{
    public String voucherType;
    /**
     * RequestStatus is checked only by Android lint at compile time, so any string still reaches
     * the map at run time.
     */
    @RequestStatus
    public String status;// 可用值:active,inactive,all   有效,无效，所有
    public String startTime;    //活动开始的开始时间
    public String endTime;    //活动开始的结束时间
    public String searchName;   //keyword search
    public String searchCode;   //keyword search
    public int pageNo;
    /**
     * pageSize is boxed so that a null value can leave the key out, unlike pageNo.
     */
    public Integer pageSize;

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    @StringDef({STATUS_ALL, STATUS_ACTIVE, STATUS_INACTIVE})
    public @interface RequestStatus
    {
    }

    public static final String STATUS_ALL = "all";
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_INACTIVE = "inactive";

    @NonNull
    @Override
    public Map<String, String> getParams()
    {
        // ArrayMap keeps a compact map for this small set of at most eight keys.
        Map<String, String> params = new ArrayMap<>();
        if (voucherType != null)
        {
            params.put("voucherType", voucherType);
        }

        if (status != null)
        {
            params.put("status", status);
        }

        if (startTime != null)
        {
            params.put("startTime", startTime);
        }

        if (endTime != null)
        {
            params.put("endTime", endTime);
        }

        if (searchName != null)
        {
            params.put("searchName", searchName);
        }

        if (searchCode != null)
        {
            params.put("searchCode", searchCode);
        }


        // An unset pageNo is sent as "0"; with no filters and pageSize 20 the map holds only
        // pageNo and pageSize.
        params.put("pageNo", String.valueOf(pageNo));
        if (pageSize != null)
        {
            params.put("pageSize", pageSize.toString());
        }

        return params;
    }
}
