/*
 * Row type for the ORDER_LIST table, mapped through steelorm annotations: each row holds one order
 * data string keyed by a combined user and tab key, which is the primary key. WHERE_USERID is a
 * ready selection clause on that key with one bound parameter.
 */
package com.sc.lazada.order.list;

import com.taobao.steelorm.dao.annotation.Column;
import com.taobao.steelorm.dao.annotation.Table;

import java.io.Serializable;

@Table("ORDER_LIST")
public class OrderListDbEntity implements Serializable {
    public static final String TABLE_NAME = "ORDER_LIST";
    public static final String WHERE_USERID = Columns.USER_ID_TAB_KEY + "=?";
    /**
     * Fixed so that serialized instances keep loading while the class changes.
     */
    private static final long serialVersionUID = 8653312941931719389L;
    @Column(value = "user_id_tab_key", primaryKey = true, unique = false)
    private String userIdTabKey;
    @Column(value = "order_data", primaryKey = false, unique = false)
    private String orderData;

    public String getOrderData() {
        return orderData;
    }

    public String getUserIdTabKey() {
        return userIdTabKey;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public void setUserIdTabKey(String userIdTabKey) {
        this.userIdTabKey = userIdTabKey;
    }

    public interface Columns {
        String USER_ID_TAB_KEY = "USER_ID_TAB_KEY";
        String ORDER_DATA = "ORDER_DATA";
    }
}
