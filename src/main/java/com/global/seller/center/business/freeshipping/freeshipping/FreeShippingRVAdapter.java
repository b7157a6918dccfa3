/*
 * Binds each ShippingOrder to a list row showing its condition, period, scope, name, region and an
 * active switch, and lets the condition and name be edited in place and saved. Switching a row on
 * opens a confirm dialog, while switching it off posts at once. On success updateActive sets the
 * flag and asks IContracts to move the order between tabs. Editing runs through EditClickListener
 * and the condition picker classes, which set conditionType. The save handler then writes the
 * changes into the order and calls updateCondition, which undoes them on a server error and asks
 * IContracts to refresh the visible tab after success. The fields conditionType, revertCondition
 * and pendingSwitch are shared by all rows and are set just before the request that reads them;
 * static accessors let the listener classes reach private members.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.ui.view.CommonSwitchButton;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.global.seller.center.middleware.ui.view.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingStringRes;
import shared.infra.app.common.module.freeshipping.model.ShippingOrder;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class FreeShippingRVAdapter extends BaseRecyclerAdapter<ShippingOrder> {
    private Context context2;
    /**
     * Starts outside the handled values 0, 1 and 2, so bindConditionInput's default branch leaves
     * views unchanged until edit mode or the picker sets it.
     */
    public int conditionType = -100;
    private static final String logTag = "FreeShippingRVAdapter";
    private IContracts contracts;
    /**
     * Set by the save handler right before pushCondition; updateCondition copies it into a local
     * at call time, so a later save cannot change which undo an earlier request runs.
     */
    private Runnable revertCondition;
    /**
     * Set right before a request from onActiveCheckedChanged or the confirm dialog; updateActive
     * copies it so an error resets the switch of the row that sent the request.
     */
    private CommonSwitchButton pendingSwitch;
    /**
     * Filled with the three picker labels by ConditionSelectClickListener on each tap; the
     * position in this list is what ConditionSelectListener maps to a type.
     */
    private ArrayList<String> conditionOptions = new ArrayList<String>(3);

    public FreeShippingRVAdapter(Context context, List<ShippingOrder> data) {
        super(context, FreeShippingLayoutRes.lyt_freeshipping_order_item, data);
        context2 = context;
    }

    @Override
    public void convertView(RecyclerViewHolder holder, ShippingOrder shippingOrder) {
        AppLogger.info(logTag, "shippingOrder data : " + shippingOrder);
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.condition_amount)).setText(shippingOrder.formatAmount());
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.condition_name)).setText(shippingOrder.getConditionName());
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.period)).setText(shippingOrder.period);
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.promo_apply_to)).setText(shippingOrder.promoApplyTo);
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.promotion_name)).setText(shippingOrder.promotionName);
        ((TextView) holder.getItemView().findViewById(FreeShippingIdRes.region)).setText(shippingOrder.region);

        CommonSwitchButton aSwitch = (CommonSwitchButton) holder.getItemView().findViewById(FreeShippingIdRes.is_active);
        EditText conditionAmountEdit = (EditText) holder.getItemView().findViewById(FreeShippingIdRes.condition_edittxt);
        TextView valueUnitTxt = (TextView) holder.getItemView().findViewById(FreeShippingIdRes.value_unit);
        // Prepares the amount field and unit for this order's stored type: hidden and blank for 0,
        // decimal input with currency for 1, digits only for 2.
        bindConditionInput(shippingOrder.conditionType, shippingOrder.conditionAmount, conditionAmountEdit, valueUnitTxt);

        // The stored state is set before this row's listener is attached; onActiveCheckedChanged
        // also ignores reports equal to shippingOrder.active.
        aSwitch.setCheckedImmediatelyNoEvent(shippingOrder.active);

        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onActiveCheckedChanged(shippingOrder, holder, buttonView, isChecked));

        // Each bind creates a listener tied to this holder, order and amount field, so a recycled
        // row edits the order it now shows.
        holder.getItemView().findViewById(FreeShippingIdRes.edit).setOnClickListener(new EditClickListener(this, holder, shippingOrder, conditionAmountEdit));


        TextView tvConditionAmount = (TextView) holder.getItemView().findViewById(FreeShippingIdRes.condition_edittxt);
        // This is the same view bindConditionInput just filled, so the field holds formatAmount()
        // for every type, including 0 where binding had cleared it.
        tvConditionAmount.setText(shippingOrder.formatAmount());

        holder.getItemView().findViewById(FreeShippingIdRes.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save on click
                AppLogger.info(logTag, "save onClick shippingOrder: " + shippingOrder.toString());
                // The keyboard is hidden only when the adapter's context is an Activity.
                if (getContext(FreeShippingRVAdapter.this) != null && getContext(FreeShippingRVAdapter.this) instanceof Activity) {
                    hideKeyboard(FreeShippingRVAdapter.this, (Activity) getContext(FreeShippingRVAdapter.this));
                }
                holder.getItemView().findViewById(FreeShippingIdRes.edit).setVisibility(View.VISIBLE);
                holder.getItemView().findViewById(FreeShippingIdRes.condition_for_show).setVisibility(View.VISIBLE);
                holder.getItemView().findViewById(FreeShippingIdRes.promotion_name).setVisibility(View.VISIBLE);
                // The views return to display mode before the try block, so the row leaves edit
                // mode even when parsing the amount fails.
                conditionAmountEdit.setVisibility(View.GONE);
                holder.getItemView().findViewById(FreeShippingIdRes.condition_for_edit).setVisibility(View.GONE);
                EditText editPromotionName = (EditText) holder.getItemView().findViewById(FreeShippingIdRes.edit_promotion_name);
                editPromotionName.setVisibility(View.GONE);
                holder.getItemView().findViewById(FreeShippingIdRes.save).setVisibility(View.GONE);
                TextView tvConditionSelect = (TextView) holder.getItemView().findViewById(FreeShippingIdRes.condition_select);
                try {
                    // The tests short-circuit in order: a changed type or name skips the third
                    // test. Only when both are unchanged is the field parsed and passed to
                    // isConditionChanged. For example, picking item quantity on an order stored as
                    // type 1 makes the first test true.
                    if (conditionType != shippingOrder.conditionType
                            || !TextUtils.equals(shippingOrder.promotionName, editPromotionName.getText().toString())
                            || shippingOrder.isConditionChanged(conditionType, Double.parseDouble(conditionAmountEdit.getText().toString()))) {
                        // For types 1 and 2 an empty or malformed amount throws here, before the
                        // order is touched, and no request is sent.
                        double newAmount = conditionType != 0 ? Double.parseDouble(conditionAmountEdit.getText().toString()) : 0;
                        // The snapshot copies only name, type, text and amount; the undo writes
                        // them back into the same order object that the row and fragment lists
                        // hold.
                        ShippingOrder previous = new ShippingOrder();
                        copyCondition(shippingOrder, previous);
                        revertCondition = () -> copyCondition(previous, shippingOrder);
                        // The order is changed locally before the server answers; a rejected
                        // request restores the previous values.
                        shippingOrder.promotionName = editPromotionName.getText().toString();
                        shippingOrder.conditionType = conditionType;
                        shippingOrder.conditionText = tvConditionSelect.getText().toString();
                        // no amount is kept for the "no condition" type
                        if (conditionType != 0) {
                            shippingOrder.conditionAmount = newAmount;
                        }
                        // revertCondition must already hold this save's undo, because
                        // updateCondition reads it immediately.
                        pushCondition(FreeShippingRVAdapter.this, shippingOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the user to confirm switching an order on. The cancel button gets no listener; both
     * callbacks below belong to the listener attached with the confirm label. onCancel sends the
     * activation request and onConfirm puts the switch back off without any request.
     */
    private void showConfirmDialog(RecyclerViewHolder holder, ShippingOrder shippingOrder) {
        AppLogger.info(logTag, "switch showConfirmDialog : shippingOrder=" + shippingOrder.toString());
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(context2.getResources().getString(FreeShippingStringRes.lazada_free_shipping_dialog_title));

        builder.setContent(context2.getResources().getString(FreeShippingStringRes.lazada_free_shipping_dialog_content));
        builder.setCancelButton(context2.getResources().getString(FreeShippingStringRes.lazada_feedback_cancel), null);

        builder.setConfirmButton(context2.getResources().getString(FreeShippingStringRes.lazada_feedback_confirm), new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                AppLogger.info(logTag, "switch confirm : onCancel");
                dialogImp.dismiss();
                // pendingSwitch must point at this row's switch before pushActive, so an error can
                // reset it.
                pendingSwitch = (CommonSwitchButton) holder.getItemView().findViewById(FreeShippingIdRes.is_active);
                pushActive(FreeShippingRVAdapter.this, shippingOrder, true);
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                AppLogger.info(logTag, "switch cancel : onConfirm");
                dialogImp.dismiss();
                CommonSwitchButton button = (CommonSwitchButton) holder.getItemView().findViewById(FreeShippingIdRes.is_active);
                // The user already flipped the switch on; this sets it back off, and
                // shippingOrder.active stays false since no request is sent.
                button.setCheckedImmediatelyNoEvent(false);
            }
        });

        DialogImp dialog = builder.build(context2);
        dialog.show();
    }

    /**
     * Posts the order's id, name, type and formatted amount. The order was already changed by the
     * save handler, so the request carries the new values.
     */
    private void updateCondition(ShippingOrder shippingOrder) {
        AppLogger.info(logTag, "update condition : to=" + conditionType + "; shippingOrder=" + shippingOrder.toString());
        // Captured now so the callbacks run this save's undo even if another save replaces
        // revertCondition before the reply.
        final Runnable revert = revertCondition;
        Map<String, String> param = new HashMap<>();
        param.put("promotionId", shippingOrder.promotionId + "");
        param.put("promotionName", shippingOrder.promotionName);
        param.put("conditionType", shippingOrder.conditionType + "");
        param.put("conditionAmount", shippingOrder.formatAmount());
        Map<String, String> paramMap = RequestParamsBuilder.buildParams(param);
        String paramStr = ReflectUtil.convertMapToDataStr(paramMap);

        AppLogger.info(logTag, "update active : paramStr=" + paramStr);

        NetUtil.postStringMaybeCached("mtop.lazada.lsms.campaign.freeshipping.update", paramStr, false,
                new IRemoteBaseListener() {
                    @Override
                    public void onError(int retr, MtopResponse response, Object obj) {
                        AppLogger.info(logTag, "update update onError: retr=" + retr + " response=" + response.toString());
                        // Restores the four fields copied before the save, then shows the server's
                        // message.
                        if (revert != null) {
                            revert.run();
                        }
                        Toast.makeText(getContext(FreeShippingRVAdapter.this), response.getRetMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int retr, MtopResponse response, BaseOutDo baseOutDo, Object obj) {
                        AppLogger.info(logTag, "update update success : retr=" + retr + " response=" + response.toString() + " mConstracts=" + getContracts(FreeShippingRVAdapter.this));
                        if (getContracts(FreeShippingRVAdapter.this) != null) {
                            AppLogger.info(logTag, "update update success :  mConstracts.get()=" + getContracts(FreeShippingRVAdapter.this));
                            // The Handler is built on the main looper, so the refresh runs on the
                            // UI thread whichever thread delivers this callback, about 800 ms
                            // later.
                            Handler handler = new Handler(getContext(FreeShippingRVAdapter.this).getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getContracts(FreeShippingRVAdapter.this).updateCurrentFragment(shippingOrder);
                                }
                            }, 800L);
                        }
                    }

                    @Override
                    public void onSystemError(int retr, MtopResponse response, Object obj) {
                        AppLogger.info(logTag, "update update onSystemError : retr=" + retr + " response=" + response.toString());
                        Toast.makeText(getContext(FreeShippingRVAdapter.this), getContext(FreeShippingRVAdapter.this).getResources().getString(FreeShippingStringRes.lazada_mtop_serviceerror), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Status is sent as "1" for active and "0" for inactive. The local flag changes only on
     * success. On either error path the switch is set back to the stored state.
     */
    private void updateActive(ShippingOrder shippingOrder, boolean to) {
        AppLogger.info(logTag, "switch update active : to=" + to + "; shippingOrder=" + shippingOrder.toString());
        // Captured now so a later toggle on another row cannot change which switch this request
        // resets.
        final CommonSwitchButton activeSwitch = pendingSwitch;

        Map<String, String> param = new HashMap<>();
        param.put("promotionId", shippingOrder.promotionId + "");
        param.put("status", to ? "1" : "0");
        Map<String, String> paramMap = RequestParamsBuilder.buildParams(param);
        String paramStr = ReflectUtil.convertMapToDataStr(paramMap);
        NetUtil.postStringMaybeCached("mtop.lazada.lsms.campaign.freeshipping.active", paramStr, false,
                new IRemoteBaseListener() {
                    @Override
                    public void onError(int retr, MtopResponse response, Object obj) {
                        AppLogger.error(logTag, "update active onError ret=" + retr + " response: " + response.toString());
                        if (activeSwitch != null) {
                            activeSwitch.setCheckedImmediatelyNoEvent(shippingOrder.active);
                        }
                        Toast.makeText(getContext(FreeShippingRVAdapter.this), response.getRetMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int retr, MtopResponse response, BaseOutDo baseOutDo, Object obj) {
                        AppLogger.info(logTag, "switch update active ret=" + retr + " response: " + response.toString() + " status=" + to + " current=" + shippingOrder.active);
                        // The flag is set before updateActiveStatus, so addOneFragment picks the
                        // tab from the new state; to=false sends the order to the type 0 tab.
                        shippingOrder.active = to;
                        if (getContracts(FreeShippingRVAdapter.this) != null) {
                            getContracts(FreeShippingRVAdapter.this).updateActiveStatus(shippingOrder);
                        } else {
                            AppLogger.error(logTag, " mContracts is null");
                        }
                    }

                    @Override
                    public void onSystemError(int retr, MtopResponse response, Object obj) {
                        AppLogger.error(logTag, "update active onSystemError ret=" + retr + " response: " + response.toString());
                        if (activeSwitch != null) {
                            activeSwitch.setCheckedImmediatelyNoEvent(shippingOrder.active);
                        }
                        Toast.makeText(getContext(FreeShippingRVAdapter.this), getContext(FreeShippingRVAdapter.this).getResources().getString(FreeShippingStringRes.lazada_mtop_serviceerror), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only a focused view's window token can close the keyboard; with no focus or no activity it
     * does nothing.
     */
    private void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    activity.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();

            if (v != null) {
                boolean isHidden = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                LogUtil2.info(logTag, "hideKeyboard: " + isHidden);
            }
        }
    }

    private void onActiveCheckedChanged(ShippingOrder shippingOrder, RecyclerViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        AppLogger.info(logTag, "switch OnCheckedChange : cur=" + shippingOrder.active + " to=" + isChecked);
        // A report equal to the stored flag sends nothing. For example, active=false and
        // isChecked=true goes on to the confirm dialog, while active=true and isChecked=false
        // posts at once.
        if (shippingOrder.active == isChecked) {
            AppLogger.info(logTag, "switch onCheckedChangeListener : same Status=" + isChecked);
            return;
        }

        AppLogger.info(logTag, "switch onCheckedChangeListener : to=" + isChecked);

        if (isChecked) {
            showConfirmDialog(holder, shippingOrder);
        } else {
            pendingSwitch = (CommonSwitchButton) holder.getItemView().findViewById(FreeShippingIdRes.is_active);
            updateActive(shippingOrder, false);
        }
    }

    /**
     * Copies only name, type, label and amount; id, active flag and the other fields are left as
     * they are.
     */
    private static void copyCondition(ShippingOrder from, ShippingOrder to) {
        to.promotionName = from.promotionName;
        to.conditionType = from.conditionType;
        to.conditionText = from.conditionText;
        to.conditionAmount = from.conditionAmount;
    }

    /**
     * A temporary ShippingOrder holds the given type and amount so formatAmount and
     * getCurrencyUnit format these values, not a row's stored ones. A null field ends the call
     * after logging. Unit view changes are skipped when that view is null.
     */
    private void bindConditionInput(int conditionType, double conditionAmount, EditText conditionAmountEdit, TextView valueUnitTxt) {
        if (conditionAmountEdit == null) {
            AppLogger.error(logTag, "SettleConditionEdit : conditionAmountEdit is null");
            return;
        }

        ShippingOrder shippingOrder = new ShippingOrder();
        shippingOrder.conditionType = conditionType;
        shippingOrder.conditionAmount = conditionAmount;

        // 0: no condition, 1: order value, 2: item quantity
        switch (conditionType) {
            case 0:
                // INVISIBLE keeps the field's space in the layout while hiding it.
                conditionAmountEdit.setVisibility(View.INVISIBLE);
                conditionAmountEdit.setText("");
                if (valueUnitTxt != null) {
                    valueUnitTxt.setText("");
                    valueUnitTxt.setVisibility(View.GONE);
                }
                break;
            case 1:
                conditionAmountEdit.setVisibility(View.VISIBLE);
                conditionAmountEdit.setText(shippingOrder.formatAmount());
                // Type 1 allows digits and a point, so a decimal order value can be typed; type 2
                // below allows digits only.
                conditionAmountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                if (valueUnitTxt != null) {
                    valueUnitTxt.setText(shippingOrder.getCurrencyUnit(context2));
                    valueUnitTxt.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                conditionAmountEdit.setVisibility(View.VISIBLE);
                conditionAmountEdit.setText(shippingOrder.formatAmount());
                conditionAmountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (valueUnitTxt != null) {
                    valueUnitTxt.setText("");
                    valueUnitTxt.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These static helpers pass straight through to private members so the listener classes in
     * this package can use them.
     */
    public static void refreshConditionInput(FreeShippingRVAdapter adapter, int conditionType, double conditionAmount, EditText conditionAmountEdit, TextView valueUnitTxt) {
        adapter.bindConditionInput(conditionType, conditionAmount, conditionAmountEdit, valueUnitTxt);
    }

    public static ArrayList getConditionOptions(FreeShippingRVAdapter adapter) {
        return adapter.conditionOptions;
    }

    public static Context getContext(FreeShippingRVAdapter adapter) {
        return adapter.context2;
    }

    public static void hideKeyboard(FreeShippingRVAdapter adapter, Activity activity) {
        adapter.hideSoftKeyboard(activity);
    }

    public static void pushCondition(FreeShippingRVAdapter adapter, ShippingOrder shippingOrder) {
        adapter.updateCondition(shippingOrder);
    }

    public static void pushActive(FreeShippingRVAdapter adapter, ShippingOrder shippingOrder, boolean to) {
        adapter.updateActive(shippingOrder, to);
    }

    public static IContracts getContracts(FreeShippingRVAdapter adapter) {
        return adapter.contracts;
    }

    /**
     * Until this is set, a successful status change only logs an error and a successful condition
     * save skips the tab refresh.
     */
    public void setContracts(IContracts contracts) {
        this.contracts = contracts;
    }
}
