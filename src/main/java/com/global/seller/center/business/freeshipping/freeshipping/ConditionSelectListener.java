/*
 * Applies a choice from the condition picker to the row being edited. It maps the picked position
 * to the adapter-wide conditionType and stores the picked label on the order. It then rebinds the
 * amount field and unit text for the new type, blanks the amount field and relabels the selector.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import com.global.seller.center.middleware.log.AppLogger;

public class ConditionSelectListener implements ConditionSelectDialog.SelectListener {
    public final ConditionSelectClickListener clickListener;

    public ConditionSelectListener(ConditionSelectClickListener conditionSelectClickListener) {
        this.clickListener = conditionSelectClickListener;
    }

    @Override
    public void onSelected(int position) {
        // The position indexes the list ConditionSelectClickListener just filled, so position 1
        // yields the item quantity label.
        clickListener.editListener.shippingOrder.conditionText = (String) FreeShippingRVAdapter.getConditionOptions(clickListener.editListener.adapter).get(position);
        // options are listed as: order value, item quantity, no condition
        switch(position){
            case 0:
                // Picker positions and stored types differ: position 0 becomes type 1, position 1
                // becomes type 2 and position 2 becomes type 0; the save handler compares against
                // this field.
                clickListener.editListener.adapter.conditionType = 1;
                break;
            case 1:
                clickListener.editListener.adapter.conditionType = 2;
                break;
            case 2:
                clickListener.editListener.adapter.conditionType = 0;
                break;
            default:
                break;
        }

        FreeShippingRVAdapter.refreshConditionInput(clickListener.editListener.adapter, clickListener.editListener.adapter.conditionType, clickListener.editListener.shippingOrder.conditionAmount, clickListener.editListener.amountEdit, clickListener.currencyTxt);

        // Runs after the rebind, so the stored amount that refreshConditionInput just wrote is
        // replaced by an empty field, and the user enters a fresh amount for the new type.
        clickListener.editListener.amountEdit.setText("");
        clickListener.conditionSelectView.setText(clickListener.editListener.shippingOrder.getConditionText(clickListener.editListener.adapter.conditionType));
        AppLogger.info("FreeShippingRVAdapter", "After select condiion amount=" + clickListener.editListener.shippingOrder.formatAmount()
                + " condition=" + clickListener.editListener.shippingOrder.getConditionName());
    }
}
