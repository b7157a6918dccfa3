/*
 * Holds the display data for one permission: a type code, string and drawable resource ids, and
 * per-language arrays of instruction image URLs. getInstructionsImages picks the array for the
 * current language code and falls back to the "en" entry. Equality and hashing use only the type
 * code.
 */
package com.global.seller.center.business.message.strongnotification.settings.permission;

import app.locale2.CountryLocale;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class PermissionBean implements Serializable {

    /**
     * type of permission
     */
    public final int mType;

    /**
     * permission name。
     */
    public final int mNameResource;

    /**
     * describe permission.
     */
    public final int mInstructionsTextResource;

    /**
     * local image
     */
    public final int mDialogImageResource;

    /**
     * remote image urls
     */
    private final Map<String, String[]> mInstructionsImages;

    public PermissionBean(int type, int permissionNameResource, int permissionInstructionsTextResource,
                          int dialogImageResource,
                          Map<String, String[]> images) {
        mType = type;
        mNameResource = permissionNameResource;
        mInstructionsTextResource = permissionInstructionsTextResource;
        mDialogImageResource = dialogImageResource;
        mInstructionsImages = images;
    }

    /**
     * get image array from current locale
     *
     * @return image array
     */
    public String[] getInstructionsImages() {
        // An empty array counts the same as no entry. If "en" is also absent, null is returned,
        // and a null map throws here.
        String[] imgArray = mInstructionsImages.get(CountryLocale.getLanguageCode());
        // fall back to the English image array if the current language has none
        if (imgArray == null || imgArray.length == 0) {
            imgArray = mInstructionsImages.get("en");
        }
        return imgArray;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PermissionBean that = (PermissionBean) o;
        // Only mType is compared, so beans with the same type are equal whatever their resources
        // or images. hashCode hashes that same single field, keeping equal beans in the same hash
        // bucket.
        return mType == that.mType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType);
    }
}
