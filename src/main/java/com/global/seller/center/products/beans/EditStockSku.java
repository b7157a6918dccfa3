/*
 * SKU bean for stock editing that holds the current stock, the edited value as text, and the
 * difference between them.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class EditStockSku extends OptValue.Sku {
    public int totalStock;
    public int currentStock;
    public int modifyStock;
    public String occupyQuantity; /// 占用库存
    public String sellableQuantity; /// 可售库存
    public String withholdQuantity; /// 预占库存
    public String fblQuantity; // FBL 库存

    private transient String currentStockDesc;

    /**
     * Sets modifyStock to the edited value minus currentStock, so currentStock 10 and text "15"
     * give 5. Null, empty or non-numeric text counts as 0, so "abc" gives -10.
     */
    public void calculate() {
        int newStock = 0;
        if (currentStockDesc != null && currentStockDesc.length() > 0) {
            try {
                newStock = Integer.parseInt(currentStockDesc);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        modifyStock = newStock - currentStock;
    }

    /**
     * On the first read, fills the edit text with currentStock.
     */
    public String getCurrentStockDesc() {
        if (currentStockDesc == null) {
            currentStockDesc = String.valueOf(currentStock);
        }
        return currentStockDesc;
    }

    public void setCurrentStockDesc(@NonNull String currentStockDesc) {
        this.currentStockDesc = currentStockDesc;
    }

}
