package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import java.io.Serializable;
import java.util.List;

/**
 * A voucher's term: a title, its text, and sub-terms.
 */
public class TermsAndConditionsBean implements Serializable {

    public String title;
    public String content;
    public List<TermsAndConditionsBean> subTC;
}
