/*
 * Server configuration for the voucher create and edit forms: option lists for each choice field,
 * single items for text fields, and the currency. Helper methods check which channel lists are
 * present and filter option lists for the form. Each Item's toString returns its value, so
 * wherever an item is turned into a string, its value is what appears.
 */
package com.global.seller.center.home.voucher.mode.resp;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建，编辑优惠券的配置信息
 */
@Keep
public class VoucherConfig
{
    public List<Item<String>> voucherTypeDataItems;
    public List<Item<Integer>> discountTypeDataItems;//优惠类型
    /**
     * The JSON keys carry an underscore suffix, mapped by Gson's SerializedName to these
     * camel-case fields.
     */
    @SerializedName("channelTypeDataItems_code")
    public List<Item<Integer>> channelTypeDataItemsCode;
    @SerializedName("channelTypeDataItems_collectable")
    public List<Item<Integer>> channelTypeDataItemsCollectable;//可领取优惠券的用户Items
    public List<Item<Integer>> issuedQuantityDataItems;//可领取的最大次数Items
    public List<Item<String>> applyToDataItems;//适用的商品范围
    public Item<String> validTimeItem;
    public Item<String> nameItem;
    public Item<String> usageLimitItem;
    public Item<String> teasingStartTimeItem;
    public Item<String> maxDiscountAmountItem;
    public Item<String> voucherCodeItem;
    public String currency;

    public boolean hasVoucherType()
    {
        return voucherTypeDataItems != null && !voucherTypeDataItems.isEmpty();
    }


    /**
     * 是否存在兑换代码优惠方式
     */
    public boolean hasCodeChannelType()
    {
        return channelTypeDataItemsCode != null && !channelTypeDataItemsCode.isEmpty();
    }

    /**
     * transient keeps Gson from reading or writing this cache.
     */
    private transient List<Item<Integer>> mAvailableChannelTypeDataItemsCollectable;

    /**
     * The first call builds and stores the list, and later calls return that same list without
     * filtering again.
     */
    public List<Item<Integer>> getAvailableChannelTypeDataItemsCollectable(int editChannelType)
    {
        if (mAvailableChannelTypeDataItemsCollectable != null)
        {
            return mAvailableChannelTypeDataItemsCollectable;
        }

        mAvailableChannelTypeDataItemsCollectable = new ArrayList<>();

        if (!hasCollectableChannelType())
        {
            return mAvailableChannelTypeDataItemsCollectable;
        }

        for (Item<Integer> item : channelTypeDataItemsCollectable)
        {
            // disabled items are kept only when they match the given channel type
            if (item.itemDisable && item.code != null && item.code != editChannelType)
            {
                continue;
            }

            mAvailableChannelTypeDataItemsCollectable.add(item);
        }

        return mAvailableChannelTypeDataItemsCollectable;
    }

    public List<Item<Integer>> getValidIssuedQuantityDataItems(int minValue)
    {
        List<Item<Integer>> result = new ArrayList<>();

        if (issuedQuantityDataItems != null)
        {
            for (Item<Integer> item : issuedQuantityDataItems)
            {
                // Items with a null code are dropped; with minValue 5, codes 3, 5 and 10 leave 5
                // and 10.
                if (item.code != null && item.code >= minValue)
                {
                    result.add(item);
                }
            }
        }

        return result;
    }


    /**
     * 是否存在可领取的代金券类型
     */
    public boolean hasCollectableChannelType()
    {
        return channelTypeDataItemsCollectable != null && !channelTypeDataItemsCollectable.isEmpty();
    }

    @Keep
    public static class Item<T>
    {
        public String title;
        public T code;
        public String description;
        public String value;
        public boolean itemDisable;

        @NonNull
        @Override
        public String toString()
        {
            return value;
        }
    }

}
