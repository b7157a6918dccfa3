/*
 * Serializable data holder for a category's id, code, display name and red dot badge state.
 */
package com.sc.lazada.notice.revamp.bean;

import java.io.Serializable;

public class CategoryDisplayInfo implements Serializable {

    public long categoryId;
    public String categoryCode;
    public String displayName;
    public boolean redDotShow;
    public String redDotText;
}
