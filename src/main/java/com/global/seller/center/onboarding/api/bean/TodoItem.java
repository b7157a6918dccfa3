package com.global.seller.center.onboarding.api.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Todo task item.
 */
public class TodoItem implements Serializable {

    /**
     * Source-only annotation with no members. It is dropped at compile time and places no runtime
     * check on status values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    @Nullable
    public String taskCode;

    @Nullable
    public String icon;

    @Nullable
    public String title;

    @Nullable
    public String desc;

    /**
     * notStarted, progress, finished.
     */
    @Nullable
    public String status;

    @Nullable
    public boolean disabled;

    /**
     * deeplink.
     */
    @Nullable
    public String buttonAction;

    /**
     * Done, Upload document, Check detail.
     */
    @Nullable
    public String buttonText;


}
