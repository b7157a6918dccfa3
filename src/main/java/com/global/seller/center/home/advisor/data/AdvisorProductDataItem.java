/*
 * One product row in the advisor product list; isError and isEmpty mark rows standing for a failed
 * load or for no data.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

public class AdvisorProductDataItem implements Serializable {
    public String productUrl;
    public String productName;
    public String productId;
    public String categoryId;
    public String brandId;
    public String value;
    public String productImg;

    public  boolean isError;//加载失败
    public  boolean isEmpty;//没有数据

    public boolean boosted;
}
