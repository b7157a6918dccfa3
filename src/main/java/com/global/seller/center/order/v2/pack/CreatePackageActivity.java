/*
 * Runs the screen shown after packages are created. Packages, orders and SKUs arrive as JSON
 * strings in intent extras written by newInstance. Each package is listed with an editable invoice
 * number, and the user picks print document types with checkboxes. Invoice edits are kept in each
 * package's modifyInvoiceNumber through InvoiceTextWatcher, and changed ones are submitted before
 * printing. The print button only prints; the create button marks orders ready to ship and prints
 * after the server succeeds. initData must run before initView, because the adapter, the totals
 * and the print options read the parsed fields.
 */
package com.global.seller.center.order.v2.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.print.PrintAction2;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;
import app.event2.LocalEventBus;
import app.context.AppContext2;
import imageprocess.ImageLoadHelper;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreatePackageActivity extends AbsBaseActivity {

    public ListView listView;
    public ListAdapter adapter;
    public TextView printButton;
    public TextView createButton;
    public LinearLayout selectPrintLayout;

    public TextView totalOrderText;
    public TextView totalItemsText;

    /**
     * Optional; when null or empty, the package rows show no SKU lines.
     */
    public List<Sku> skus;
    /**
     * Never null after initData, which falls back to an empty list, so the adapter's getCount is
     * safe.
     */
    public List<PackagesInfoForRender> packages;
    public JSONArray orders;
    /**
     * Null until initPrintOptions runs, then starts with the first action checked; checkbox
     * toggles add to it and remove from it.
     */
    public List<Action> selectedActions;

    public boolean batch;
    public boolean containsModaOnly;

    //ph market
    public boolean phMarket = false;

    /**
     * Parses the extras before building views. It dispatches LocalMessage(33) and shows the
     * success toast one second later through the list view's message queue.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_create_package_activity_layout);
        setStatusBarTranslucent();
        initData();
        initView();
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
        listView.postDelayed(() -> showSuccessToast(), 1000);
    }

    /**
     * Each checkbox has its own listener and toggles alternate, so an action is added at most once
     * and removed only when unchecked.
     */
    private void onActionToggled(Action action, CompoundButton button, boolean b) {
        if (b) {
            selectedActions.add(action);
        } else {
            selectedActions.remove(action);
        }
    }

    private void onPrintAndShipClick(View view) {
        AnalyticsTracker.sendEvent("Page_order_create_package", "print_and_ship_click");
        confirmRts(false);
    }

    private void showSuccessToast() {
        ToastUtils2.showShortSuccessToast(listView.getContext(), getResources().getString(R.string.order_v2_create_package_success));
    }

    /**
     * packageInfoList and orderInfoList have toString called on them, so they must be non-null;
     * skus is optional and, when null, its extra is omitted. The extra keys must match those read
     * in initData.
     */
    public static void newInstance(Context context, JSONArray packageInfoList,
                                   JSONArray orderInfoList, List<Sku> skus,
                                   boolean batch, boolean containsModaOnly) {

        Intent intent = new Intent(context, CreatePackageActivity.class);
        intent.putExtra("packages", packageInfoList.toString());
        intent.putExtra("orders", orderInfoList.toString());
        intent.putExtra("batch", batch);
        intent.putExtra("contains_moda_only", containsModaOnly);
        if (skus != null) {
            intent.putExtra("skus", JSON.toJSONString(skus));
        }
        context.startActivity(intent);
    }

    /**
     * With no selected action it shows a tip and makes no request. Otherwise it shows loading,
     * fires invoice updates for edited packages without waiting for them, and then either opens
     * the print dialog directly or marks orders ready to ship first.
     */
    public void confirmRts(boolean usePrinter) {
        if (selectedActions != null && selectedActions.size() != 0) {
            showLazLoading();

            // submit invoice numbers firstly
            for (PackagesInfoForRender pack : packages) {
                // Only real edits are sent. Example: invoiceNumber "A1" edited to "A2" is
                // submitted; left as "A1" or cleared to "" it is skipped.
                if (!TextUtils.isEmpty(pack.modifyInvoiceNumber) && !pack.modifyInvoiceNumber.equals(pack.invoiceNumber)) {
                    submitInvoiceNumber(pack);
                }
            }

            // The print-only path skips the ready-to-ship call and passes false, so the print
            // dialog gets no success toast.
            if (usePrinter) {
                showPrintDialog(false);
            } else {
                // Both response branches hide the loading indicator: the error branch itself, the
                // success branch through showPrintDialog.
                OrderApi.markReadyToShip(orders, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String apiName, String errorCode, JSONObject data) {
                        hideLazLoading();
                        if (data == null) {
                            ToastUtils2.showLongPostToastText(CreatePackageActivity.this, getString(R.string.lazada_global_network_error_title));
                            return;
                        }
                        Toast.makeText(CreatePackageActivity.this, errorCode, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                        // Logs one ShipFinish event per package with its package and order ids,
                        // mirroring the PackFinish events logged in initData.
                        if (packages != null && !packages.isEmpty()) {
                            for (PackagesInfoForRender pack : packages) {
                                Map<String, String> params = new HashMap<>();
                                params.put("packageid", pack.packageId);
                                params.put("orderid", pack.orderId);
                                OrderActionFactory.logPageEvent("ShipFinish", params);
                            }
                        }
                        com.alibaba.fastjson.JSONObject body = JSON.parseObject(data.toString());
                        // The print dialog opens before the body is inspected, so it appears even
                        // when the body carries no message.
                        showPrintDialog(true);
                        com.alibaba.fastjson.JSONObject dataObject = body.getJSONObject("data");
                        if (dataObject == null) {
                            return;
                        }
                        // Reads data.data[0].content; a missing object, a missing array or an
                        // empty array ends quietly without the extra toast.
                        JSONArray array = dataObject.getJSONArray("data");
                        if (array == null || array.size() == 0) {
                            return;
                        }
                        com.alibaba.fastjson.JSONObject jsonObject = array.getJSONObject(0);
                        if (jsonObject != null) {
                            String content = jsonObject.getString("content");
                            ToastUtils2.showLongPostToastText(CreatePackageActivity.this, content);
                        }
                    }
                });
            }
        } else {
            ToastUtils2.showLongToastText(this, getString(R.string.order_create_package_select_print_tip));
        }
    }

    /**
     * Builds three to five print actions. AWB is left out when containsModaOnly is set, and the
     * AWB full-info action is added only for Malaysia or Singapore. Checkboxes are laid out two
     * per row.
     */
    public final void initPrintOptions() {
        boolean isMy = OrderV2CommonUtils.isMalaysiaOrSingapore();
        List<Action> actions = new ArrayList<>();
        if (!containsModaOnly) {
            actions.add(OrderV2CommonUtils.createAwbAction());
            if (isMy) {
                actions.add(OrderV2CommonUtils.createAwbFullInfoAction());
            }
        }
        actions.add(OrderV2CommonUtils.createPickListAction());
        actions.add(OrderV2CommonUtils.createInvoicePrintAction());
        actions.add(OrderV2CommonUtils.createCarrierManifestAction());

        List<CheckBox> checkBoxes = new ArrayList<>();

        LinearLayout linearLayout = null;
        for (int i = 0; i < actions.size(); i++) {
            Action action = actions.get(i);

            // A new horizontal row starts at each even index. Example: five actions make rows of
            // indices 0–1, 2–3 and 4. linearLayout is never null when used, because index 0 always
            // creates it.
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                selectPrintLayout.addView(linearLayout);
            }

            View view = LayoutInflater.from(this).inflate(R.layout.order_v2_create_package_select_print_item,
                    selectPrintLayout, false);

            CheckBox checkBox = view.findViewById(R.id.check_box_print);
            checkBoxes.add(checkBox);
            // The first action is checked and seeded into selectedActions before its listener is
            // attached, so this setChecked call does not add it a second time through
            // onActionToggled.
            if (i == 0) {
                checkBox.setChecked(true);
                selectedActions = new ArrayList<>();
                selectedActions.add(action);
            }
            checkBox.setOnCheckedChangeListener((button, b) -> onActionToggled(action, button, b));
            TextView printText = view.findViewById(R.id.print_type);
            printText.setText(action.label);
            linearLayout.addView(view);
        }

    }

    /**
     * Sends the package's modifyInvoiceNumber with its buyerId and order item ids. Those ids go
     * into an org.json array because that is the type OrderApi.updateInvoiceNumber takes here.
     */
    public final void submitInvoiceNumber(PackagesInfoForRender data) {
        org.json.JSONArray items = new org.json.JSONArray();
        if (data.orderItems != null) {
            for (String id : data.orderItems) {
                items.put(id);
            }
        }
        // The response is not awaited; callers proceed at once.
        OrderApi.updateInvoiceNumber(data.modifyInvoiceNumber, data.buyerId, items, new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                // On error the loading indicator is hidden, then a null body shows the network
                // error text. Otherwise the server's errorMessage is shown if it is non-empty.
                hideLazLoading();
                if (data == null) {
                    ToastUtils2.showLongPostToastText(CreatePackageActivity.this, getString(R.string.lazada_global_network_error_title));
                    return;
                }
                String message = data.optString("errorMessage");
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                Toast.makeText(CreatePackageActivity.this, message, Toast.LENGTH_LONG).show();
            }

            // A successful update needs no UI change; the loading indicator is left for the
            // ready-to-ship or print path to hide.
            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                // nothing
            }
        });
    }

    /**
     * printStartToday is true only after a ready-to-ship success, and only then is the success
     * toast text passed to the print action. LocalMessage(33) is dispatched again after printing
     * starts.
     */
    public final void showPrintDialog(boolean printStartToday) {
        hideLazLoading();
        new PrintAction2.PrintActionBuilder(this)
                .withActions(selectedActions)
                .withOrderArray(orders)
                .withShowToast(printStartToday ? getString(R.string.order_v2_create_package_success_toast) : null)
                .build().print();

        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
    }

    /**
     * Reads and normalises the intent extras. Empty strings are treated as missing, so their
     * fields keep the defaults.
     */
    public final void initData() {
        String data = getIntent().getStringExtra("packages");
        String skuString = getIntent().getStringExtra("skus");
        String ordersData = getIntent().getStringExtra("orders");
        batch = getIntent().getBooleanExtra("batch", false);
        containsModaOnly = getIntent().getBooleanExtra("contains_moda_only", false);
        if (!TextUtils.isEmpty(data)) {
            packages = JSON.parseArray(data, PackagesInfoForRender.class);
        }
        if (!TextUtils.isEmpty(skuString)) {
            skus = JSON.parseArray(skuString, Sku.class);
        }
        if (!TextUtils.isEmpty(ordersData)) {
            orders = JSON.parseArray(ordersData);
        }
        // Keeps packages non-null for the loop below, the adapter and confirmRts.
        if (packages == null) {
            packages = new ArrayList<>();
        }

        for (PackagesInfoForRender pack : packages) {
            Map<String, String> params = new HashMap<>();
            params.put("packageid", pack.packageId);
            params.put("orderid", pack.orderId);
            OrderActionFactory.logPageEvent("PackFinish", params);

            // Empty tracking codes and invoice numbers are stored as null, and the has* flags
            // record whether a value exists.
            if (TextUtils.isEmpty(pack.trackingCode)) {
                pack.trackingCode = null;
                pack.hasTrackingId = false;
            } else {
                pack.hasTrackingId = true;
            }
            if (TextUtils.isEmpty(pack.invoiceNumber)) {
                pack.invoiceNumber = null;
                pack.hasInvoiceNumber = false;
            } else {
                pack.hasInvoiceNumber = true;
                // Seeds the editable value from the server value. confirmRts then sees no
                // difference unless the user changes the text.
                pack.modifyInvoiceNumber = pack.invoiceNumber;
            }

            // Any package whose modifyInvoiceNumber ends up non-empty is submitted as soon as the
            // screen loads. This includes one seeded from an existing invoiceNumber on the line
            // above.
            if (!TextUtils.isEmpty(pack.modifyInvoiceNumber)) {
                submitInvoiceNumber(pack);
            }
        }

        // Read by the adapter to hide the invoice number section for the "ph" country code,
        // compared case-insensitively.
        phMarket = "ph".equalsIgnoreCase(CountryLocale.getCountryCode());
    }

    /**
     * Wires up the views and fills in the totals. initPrintOptions runs last because it needs
     * selectPrintLayout, which is looked up above.
     */
    public final void initView() {
        listView = findViewById(R.id.list_view);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);

        printButton = findViewById(R.id.print_button);
        createButton = findViewById(R.id.create_button);
        selectPrintLayout = findViewById(R.id.select_print_layout);

        totalOrderText = findViewById(R.id.total_order_text);
        totalItemsText = findViewById(R.id.total_items_text);

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_order_create_package", "print_only_click");
                confirmRts(true);
            }
        });
        createButton.setOnClickListener(this::onPrintAndShipClick);

        // With null orders the total texts keep their layout values. Example: two orders with 3
        // and 1 orderItemIds show "2" orders and "4" items.
        if (orders != null) {
            int total = orders.size();
            totalOrderText.setText(String.valueOf(total));
            int totalItems = 0;
            for (int j = 0; j < orders.size(); j++) {
                com.alibaba.fastjson.JSONObject jsonObject = orders.getJSONObject(j);
                JSONArray orderItems = jsonObject.getJSONArray("orderItemIds");
                // An order without an orderItemIds array adds nothing to the item total.
                if (orderItems != null) {
                    totalItems += orderItems.size();
                }
            }
            totalItemsText.setText(String.valueOf(totalItems));
        }

        initPrintOptions();
    }


    /**
     * Caches the views of one package row. Each row owns one InvoiceTextWatcher, which is
     * re-pointed at whichever position the row shows.
     */
    public class ViewHolder {
        public View foldButton;
        public TextView titleText;
        public TextView deliveryProviderTitle;
        public TextView deliveryProviderName;
        public EditText invoiceNumberInput;
        public EditText trackingNumberInput;

        public ImageView invoiceNumberCopy;
        public ImageView trackingNumberCopy;

        public LinearLayout itemContainer;
        public LinearLayout invoiceNumberLayout;

        public View itemContainerDivider;
        public ImageView foldArrow;
        public InvoiceTextWatcher invoiceTextWatcher;
    }

    /**
     * Renders one row per package, reading straight from the activity's packages list and fields.
     */
    public class ListAdapter extends BaseAdapter {

        private ListAdapter() {}

        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public PackagesInfoForRender getItem(int position) {
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise the row
            // is inflated and a new holder is built.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_v2_package_package_item_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.titleText = view.findViewById(R.id.title);
                holder.deliveryProviderName = view.findViewById(R.id.delivery_provider_name);
                holder.deliveryProviderTitle = view.findViewById(R.id.delivery_provider_title);
                holder.invoiceNumberInput = view.findViewById(R.id.invoice_number_et);
                holder.invoiceNumberLayout = view.findViewById(R.id.invoice_number_layout);
                holder.trackingNumberInput = view.findViewById(R.id.tracking_number_et);
                holder.itemContainer = view.findViewById(R.id.item_container);
                holder.itemContainerDivider = view.findViewById(R.id.item_container_divid);
                holder.foldButton = view.findViewById(R.id.fold_btn);
                holder.foldArrow = view.findViewById(R.id.fold_arrow);
                holder.invoiceNumberCopy = view.findViewById(R.id.invoice_number_copy);
                holder.trackingNumberCopy = view.findViewById(R.id.tracking_number_copy);
                holder.invoiceTextWatcher = new InvoiceTextWatcher();
                view.setTag(holder);
            }

            PackagesInfoForRender item = getItem(i);

            // The tracking field is display-only. On the "ph" market the invoice section is
            // hidden.
            holder.invoiceNumberLayout.setVisibility(phMarket ? View.GONE : View.VISIBLE);
            holder.trackingNumberInput.setEnabled(false);
            // The watcher is detached before setText and re-attached at the end. Without this,
            // filling a recycled row would run afterTextChanged, and the text written here would
            // be stored into the package as an edit. Example: row 0 reused for row 5 would get its
            // watcher moved only after its text was copied in.
            holder.invoiceNumberInput.removeTextChangedListener(holder.invoiceTextWatcher);
            holder.invoiceTextWatcher.setPosition(i);

            holder.titleText.setText(item.packageId + " - " + CreatePackageActivity.this.getString(R.string.order_package_package_text) + " " + (i + 1));
            holder.deliveryProviderName.setText(item.shipmentProviderName);
            // Shows the user's edit if there is one, otherwise the original invoice number;
            // setSelection then moves the cursor to the end of that text.
            holder.invoiceNumberInput.setText(TextUtils.isEmpty(item.modifyInvoiceNumber) ? item.invoiceNumber : item.modifyInvoiceNumber);
            holder.invoiceNumberInput.setSelection(holder.invoiceNumberInput.getText().toString().length());
            holder.trackingNumberInput.setText(item.trackingCode);
            // Clears SKU lines left over from a recycled row before adding this package's lines.
            holder.itemContainer.removeAllViews();

            holder.itemContainerDivider.setVisibility(item.foldSku ? View.GONE : View.VISIBLE);
            // SKU lines are drawn only when the row is unfolded, SKUs exist and the package has
            // order items. An order item id with no matching SKU is skipped.
            if (!item.foldSku && skus != null && skus.size() > 0 && item.orderItems != null) {
                for (String itemId : item.orderItems) {
                    Sku sku = OrderV2CommonUtils.findSkuByOrderItemId(itemId, skus);
                    if (sku != null) {
                        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_v2_item_selection_list_item_layout, holder.itemContainer, false);
                        itemView.setPadding(0, 0, 0, 0);
                        itemView.findViewById(R.id.check_box).setVisibility(View.GONE);
                        TextView itemNameText = itemView.findViewById(R.id.item_name);
                        itemNameText.setText(sku.getProductTitle());
                        ImageView imageView = itemView.findViewById(R.id.image_view);
                        TextView numberText = itemView.findViewById(R.id.number);
                        // Each order item id is shown as one unit, so the quantity text is always
                        // "*1".
                        numberText.setText("*1");
                        ImageLoadHelper.showImage(imageView, sku.getImage());
                        holder.itemContainer.addView(itemView);
                    }
                }
                // The arrow points up only when SKU lines were drawn; in every other case it
                // points down.
                holder.foldArrow.setImageDrawable(ContextCompat.getDrawable(holder.foldArrow.getContext(), R.drawable.order_package_fold_arrow_up));
            } else {
                holder.foldArrow.setImageDrawable(ContextCompat.getDrawable(holder.foldArrow.getContext(), R.drawable.order_package_fold_arrow_down));
            }

            // Toggling foldSku on the package and calling notifyDataSetChanged redraws the list,
            // so the next getView call shows or hides the SKU lines.
            holder.foldButton.setOnClickListener(v -> {
                item.foldSku = !item.foldSku;
                notifyDataSetChanged();
            });

            // Copies the text currently in each field, which may be an unsaved edit, not the
            // stored value.
            holder.invoiceNumberCopy.setOnClickListener(v ->
                    OrderV2CommonUtils.copyToClipboard(AppContext2.getContext(), holder.invoiceNumberInput.getText().toString()));
            holder.trackingNumberCopy.setOnClickListener(v ->
                    OrderV2CommonUtils.copyToClipboard(AppContext2.getContext(), holder.trackingNumberInput.getText().toString()));

            holder.invoiceNumberInput.addTextChangedListener(holder.invoiceTextWatcher);
            return view;
        }
    }

    /**
     * Writes every invoice edit back into the package at its position. This is how typed values
     * reach confirmRts and submitInvoiceNumber.
     */
    public class InvoiceTextWatcher implements TextWatcher {
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // position is set by getView before the watcher is attached, so it always points at
            // the package the row currently shows.
            packages.get(position).modifyInvoiceNumber = s.toString();
        }
    }
}
