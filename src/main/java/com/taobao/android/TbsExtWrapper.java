/*
 * Holds a TBS.Ext in a public final field and adds no behavior.
 */
package com.taobao.android;

import com.taobao.statistic.TBS;

public class TbsExtWrapper {

    public final TBS.Ext ext;

    public TbsExtWrapper(TBS.Ext ext) {
        this.ext = ext;
    }
}
