/*
 * A paged list of templates from ListMode plus header texts, a one-step flag and a more link with
 * title and URL.
 */
package com.global.seller.center.home.voucher.mode.resp;

import androidx.annotation.Keep;

/**
 * 商店Packaged 代金券列表 添加view more跳转配置
 *
 */
@Keep
public class VoucherTemplateResp extends ListMode<VoucherTemplate>
{
    public boolean showOneStep;
    public String description;
    public String title;
    public String topDescription;
    public Action more;

    public static class Action
    {
        public String title;
        public String linkUrl;
    }

}
