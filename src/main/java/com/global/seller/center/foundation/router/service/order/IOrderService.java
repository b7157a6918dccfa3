package com.global.seller.center.foundation.router.service.order;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider that opens the order list page from other modules.
 */
public interface IOrderService extends IProvider {
    void gotoOrderListPage();
}
