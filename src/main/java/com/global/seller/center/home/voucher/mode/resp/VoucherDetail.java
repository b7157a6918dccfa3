/*
 * Detail view of one voucher, adding SKU ids and budget figures to ShowStatusVoucher. skuIds
 * arrive from JSON as a string that itself holds a JSON array, so SkuIdsAdapter decodes it; the
 * two budget ints are transient, so Gson skips them while copyFrom and the Parcel methods still
 * carry them.
 */
package com.global.seller.center.home.voucher.mode.resp;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.global.seller.center.home.voucher.mode.BaseVoucher;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonToken;

import com.global.seller.center.middleware.net.mtop.convert.GsonProvider;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 增加详情页面展示的属性
 */

@Keep
public class VoucherDetail extends ShowStatusVoucher
{
    @JsonAdapter(VoucherDetail.SkuIdsAdapter.class)
    public ArrayList<String> skuIds;
    public transient int totalBudget;
    public transient int maxTotalBudget;

    /**
     * Three forms: maxTotalBudget -1 means no upper bound, so totalBudget 100 gives " >= 100" and
     * the currency; a total at or above the maximum gives " = "; otherwise a range, so 100 and 500
     * give " 100 ~ 500" with the currency after each number.
     */
    public String getTotalBudgetDesc()
    {
        if (maxTotalBudget == -1)
        {
            return String.format(Locale.getDefault(), " >= %d %s", totalBudget, currency);
        }
        else if (totalBudget >= maxTotalBudget)
        {
            return String.format(Locale.getDefault(), " = %d %s", totalBudget, currency);
        }

        return String.format(Locale.getDefault(), " %d %s ~ %d %s", totalBudget, currency, maxTotalBudget, currency);
    }

    @Override
    public void copyFrom(BaseVoucher other)
    {
        super.copyFrom(other);

        if (other instanceof VoucherDetail)
        {
            VoucherDetail detail = (VoucherDetail) other;
            skuIds = detail.skuIds;
            totalBudget = detail.totalBudget;
            maxTotalBudget = detail.maxTotalBudget;
        }
    }

    public static final Creator<VoucherDetail> CREATOR = new Creator<VoucherDetail>()
    {
        @Override
        public VoucherDetail createFromParcel(Parcel source)
        {
            return new VoucherDetail(source);
        }

        @Override
        public VoucherDetail[] newArray(int size)
        {
            return new VoucherDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList pairs with readArrayList in the Parcel constructor and keeps a null list as
        // null.
        dest.writeList(this.skuIds);
        dest.writeInt(this.totalBudget);
        dest.writeInt(this.maxTotalBudget);
    }

    public VoucherDetail() {
    }

    public VoucherDetail(Parcel in) {
        super(in);
        // The String class loader is enough because the list holds only strings.
        this.skuIds = (ArrayList<String>) in.readArrayList(String.class.getClassLoader());
        this.totalBudget = in.readInt();
        this.maxTotalBudget = in.readInt();
    }


    /**
     * skuIds 以 JSON 字符串的形式传输
     */
    public static class SkuIdsAdapter extends TypeAdapter<ArrayList<String>>
    {
        private SkuIdsAdapter()
        {
        }

        @Override
        public ArrayList<String> read(JsonReader in) throws IOException
        {
            // A JSON null yields a null list, and an empty string also yields null.
            if (in.peek() == JsonToken.NULL)
            {
                in.nextNull();
                return null;
            }

            String _skuIds = in.nextString();
            if (TextUtils.isEmpty(_skuIds))
            {
                return null;
            }

            try
            {
                // The string is parsed as its own JSON array, so a field holding the text
                // ["a","b"] yields a list of a and b.
                return (ArrayList<String>) GsonProvider.getGson().fromJson(_skuIds, TypeToken.getParameterized(ArrayList.class, String.class).getType());
            }
            catch (JsonSyntaxException e)
            {
                // Malformed content is logged and becomes a null list instead of failing the whole
                // parse.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void write(JsonWriter out, ArrayList<String> value) throws IOException
        {
            if (value == null)
            {
                out.nullValue();
            }

            // Writes the list back as a JSON string, the mirror of read.
            out.value(GsonProvider.getGson().toJson(value));
        }
    }
}
