/*
 * Edits a warehouse address as a form built from server-supplied field models. onCreate lays out
 * the screen and calls init, which loads the field list and starting location; showItems then
 * inflates one row per visible model through createFieldView. Each row keeps its WarehouseItemInfo
 * as the view tag, and text watchers and picker results write straight into those models, which
 * are the same objects held in items. Picker screens report back through onActivityResult, whose
 * apply methods update both the model and the row text. save checks the shown rows in order, stops
 * at the first failure, and otherwise sends location and items to the network layer.
 */
package com.sc.lazada.me.warehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.google.android.gms.maps.model.LatLng;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.sc.lazada.me.warehouse.bean.RCodeInfo;
import com.sc.lazada.me.warehouse.bean.WarehouseItemInfo;
import com.sc.lazada.me.warehouse.utils.KeyboardHeightHelper;
import com.sc.lazada.me.warehouse.utils.WarehouseNetUtils;
import com.sc.lazada.me.warehouse.utils.WarehouseUtils;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import profile.ui.KeyboardUtils2;
import watcher.SimpleTextWatcher;

public class WareHouseActivity extends AbsBaseActivity {
    public MultipleStatusView statusView;
    public LinearLayout container;
    public View submitButton;
    /**
     * The full field list from the server, including invisible entries; save sends all of it,
     * while validation only covers the shown rows.
     */
    public List<WarehouseItemInfo> items = new ArrayList<>();
    /**
     * Warehouse coordinates, seeded by the load in init and replaced by every address lookup
     * result; passed to the map screen and sent on save.
     */
    public LatLng location;
    /**
     * This and the other row references below are set by createFieldView when a row with the
     * matching name is built, and stay null if no such visible field arrives.
     */
    public LinearLayout addressLayout;
    public LinearLayout districtLayout;
    public EditText postcodeEdit;
    public LinearLayout pinLocationLayout;
    /**
     * Country list from loadCountryList; stays null until that request succeeds, and
     * country-region taps do nothing while it is null.
     */
    public ArrayList<RCodeInfo> regionCodes;
    public LinearLayout countryRegionLayout;
    public ScrollView scrollView;
    public View tipsLayout;
    public TextView tipsText;

    /**
     * Picks one of two navigation paths from the login's getCrossBoard flag and starts navigation
     * through Dragon.
     */
    public static void newInstance(Context context) {
        boolean isCBIndependent = LoginModule.getInstance().getCrossBoard();
        NavUri navUri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path(isCBIndependent ? "/mineProfile/cbwareHouse" : "/mineProfile/wareHouse");
        Dragon.navigation(context, navUri).start();
    }

    /**
     * Inflates one row and wires it by model name. position is the model's index in the full list,
     * counting skipped invisible items, and only drives the scroll-on-focus rule. The row is
     * tagged with its model and with the error strings that save reads back.
     */
    public final View createFieldView(int position, WarehouseItemInfo model) {
        LinearLayout fieldView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_warehouse_text_input, container, false);
        TextView hint = fieldView.findViewById(R.id.hint);
        TextView areaCode = fieldView.findViewById(R.id.area_code);
        EditText editText = fieldView.findViewById(R.id.edit_text);
        TextView text = fieldView.findViewById(R.id.text);
        ImageView clear = fieldView.findViewById(R.id.clear_text);
        ImageView location = fieldView.findViewById(R.id.location);
        TextView errorTip = fieldView.findViewById(R.id.error_tip);
        fieldView.setTag(model);
        String emptyError = getResources().getString(R.string.laz_member_login_field_require_error);
        // Every row carries the empty-field message; the other error tags are set only for their
        // own field names, and save checks the name before reading one.
        fieldView.setTag(R.id.warehouse_empty_error_tip, emptyError);
        String label = model.getLabel();
        // Required labels get a red asterisk prefix rendered through HTML.
        hint.setText(Html.fromHtml(model.getRequired() ? "<font color='#FF0000'>* </font>" + label : label));
        editText.setText(model.getValue());
        // disabled is a string flag: only the exact value "true" locks the field, and the same
        // test gates every picker and map click below.
        editText.setEnabled(!"true".equals(model.getDisabled()));
        editText.setOnFocusChangeListener(new HintFocusListener(this, errorTip, position, clear));

        // The district row hides its EditText, so it gets no watcher; its model value changes only
        // through applyDistrictInfo or applyRegionCodes.
        if (!"district".equals(model.getName())) {
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit is copied into the model at once, so save never reads the
                    // EditText; the clear icon tracks whether any text remains.
                    clear.setVisibility(editable.toString().length() == 0 ? View.GONE : View.VISIBLE);
                    model.setValue(editable.toString());
                }
            });
        }
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through setText, so the watcher above also empties the model
                // value.
                editText.setText("");
            }
        });
        if ("postcode".equals(model.getName())) {
            postcodeEdit = editText;
            fieldView.setTag(R.id.warehouse_postcode_error_tip, getResources().getString(R.string.laz_profile_warehouse_sg_postcode_validate));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces the whole filter array, so in the case below the 6-character
            // limit takes the place of this 50-character one rather than adding to it.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            if (WarehouseUtils.isSingapore() && !LoginModule.getInstance().getCrossBoard()) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                // A complete six-digit postcode triggers an address lookup
                editText.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        final String value = editable.toString();
                        // The general watcher was added first, so the model already holds the
                        // value when this check runs; the lookup fires again each time the text
                        // reaches length 6, for example after deleting and retyping the last
                        // digit.
                        if (value.length() == 6) {
                            WarehouseNetUtils.queryAddressByPostCode(value, new WarehouseNetUtils.AddressQueryByPostCodeListener() {
                                @Override
                                public void success(@NonNull AddressQueryInfo result) {
                                    model.setValue(value);
                                    applyAddressQueryResult(result);
                                }
                            });
                        }
                    }
                });
            }
        } else if ("email".equals(model.getName())) {
            fieldView.setTag(R.id.warehouse_email_error_tip, getResources().getString(R.string.laz_profile_email_error));
        } else if ("phone".equals(model.getName())) {
            fieldView.setTag(R.id.warehouse_phone_error_tip, getResources().getString(R.string.laz_login_phoneinput_validatecheck));
            // The country-code prefix is shown only when getCrossBoard is false, though its text
            // is set either way.
            areaCode.setVisibility(!LoginModule.getInstance().getCrossBoard() ? View.VISIBLE : View.GONE);
            areaCode.setText(WarehouseUtils.getPhoneCountryCode());
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        } else if ("address1".equals(model.getName())) {
            addressLayout = fieldView;
            fieldView.setTag(R.id.warehouse_address_error_tip, getResources().getString(R.string.laz_profile_warehouse_address_tips));
            if (WarehouseUtils.isSingapore() && !LoginModule.getInstance().getCrossBoard()) {
                location.setVisibility(View.VISIBLE);
                // The map icon is wired only in this case; a click opens the map with the current
                // postcode text and location.
                location.setOnClickListener(view -> onAddressLocationClick(model, view));
            }
        } else if ("district".equals(model.getName())) {
            districtLayout = fieldView;
            editText.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            // Shows the formatted full address from the model's extra data; a tap opens the
            // address tree with code 3, whose result comes back through onActivityResult.
            text.setText(WarehouseUtils.formatFullAddress(model.getExtData()));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("true".equals(model.getDisabled())) {
                        return;
                    }
                    AddressTreeActivity.newInstance(WareHouseActivity.this, 3, model.getExtData(), null);
                }
            });
        } else if ("pinLocation".equals(model.getName())) {
            pinLocationLayout = fieldView;
            editText.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(model.getValue());
            // Text and icon taps both open the map at the current location, after the same
            // disabled check.
            text.setOnClickListener(view -> onPinLocationTextClick(model, view));
            location.setVisibility(View.VISIBLE);
            location.setOnClickListener(view -> onPinLocationIconClick(model, view));
        } else if ("countryRegion".equals(model.getName())) {
            countryRegionLayout = fieldView;
            editText.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(WarehouseUtils.formatFullAddress(model.getExtData()));
            // The country list loads asynchronously while the form is already shown; an error
            // leaves regionCodes null, which keeps the tap handler below from opening the picker.
            WarehouseNetUtils.loadCountryList(new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String api, String v, JSONObject response) {
                    regionCodes = WarehouseUtils.parseRegionList(JSON.parseObject(response.toString()));
                    WarehouseUtils.selectLocation(model.getExtData().getCountryLevelId(), regionCodes);
                }

                @Override
                public void onResponseError(String api, String v, JSONObject response) {

                }
            });
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("true".equals(model.getDisabled())) {
                        return;
                    }
                    if (regionCodes != null) {
                        AddressTreeActivity.newInstance(WareHouseActivity.this, 4, model.getExtData(), regionCodes);
                    }
                }
            });
        }
        return fieldView;
    }

    /**
     * Reads postcodeEdit, so it needs a postcode row to have been built first.
     */
    private void onAddressLocationClick(WarehouseItemInfo model, View view) {
        if ("true".equals(model.getDisabled())) {
            return;
        }
        MapActivity.newInstance(this, postcodeEdit.getText().toString(), location);
    }

    private void onPinLocationTextClick(WarehouseItemInfo model, View v) {
        if ("true".equals(model.getDisabled())) {
            return;
        }
        MapActivity.newInstance(this, location);
    }

    private void onPinLocationIconClick(WarehouseItemInfo model, View v) {
        if ("true".equals(model.getDisabled())) {
            return;
        }
        MapActivity.newInstance(this, location);
    }

    /**
     * Must run after setContentView, since every view here is looked up by id; rows appear only
     * when the load listener's success callback runs.
     */
    public final void init() {
        tipsLayout = findViewById(R.id.llyt_tips);
        tipsText = findViewById(R.id.tv_tips);
        scrollView = findViewById(R.id.scrollView);
        container = findViewById(R.id.container);
        statusView = findViewById(R.id.multiple_status_view);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        WarehouseNetUtils.loadDefaultAddressEdit(statusView, new WarehouseNetUtils.AddressEditListener() {
            @Override public void success(LatLng location, @NonNull List<WarehouseItemInfo> item, String tips) {
                // items and location are stored before rows are built, so the row models and the
                // list that save sends are the same objects.
                items = item;
                WareHouseActivity.this.location = location;
                showItems(item, tips);
            }
        });
    }

    /**
     * Reveals the row's error tip with the given message; HintFocusListener hides it again when
     * that row's EditText gains focus.
     */
    public final void showFieldError(View container, String errorMessage) {
        TextView errorTip = container.findViewById(R.id.error_tip);
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(errorMessage);
    }

    /**
     * Shows the address hint text as the address row's error tip; callers must ensure
     * addressLayout is not null.
     */
    public final void showAddressError() {
        TextView errorTip = addressLayout.findViewById(R.id.error_tip);
        errorTip.setVisibility(View.VISIBLE);
        String address = getResources().getString(R.string.laz_profile_warehouse_address_tips);
        errorTip.setText(address);
    }

    /**
     * Appends rows for visible models only and counts those marked disabled to decide whether
     * submitting is allowed.
     */
    public final void showItems(List<WarehouseItemInfo> item, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            tipsText.setText(tips);
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        int edition = 0;
        for (int i = 0; i < item.size(); i++) {
            WarehouseItemInfo info = item.get(i);
            if (info.getVisible()) {
                View view = createFieldView(i, info);
                container.addView(view);
                if ("true".equals(info.getDisabled())) {
                    edition++;
                }
            }
        }
        // Submitting is only possible while at least one shown field is editable
        submitButton.setEnabled(!(edition >= container.getChildCount()));
        container.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored, leaving the form unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 1 carries an AddressQueryInfo; codes 3 and 4 carry the RCodeInfo list for the
            // district and country-region rows, the same numbers passed to
            // AddressTreeActivity.newInstance.
            if (requestCode == 1) {
                AddressQueryInfo info = data.getParcelableExtra("data");
                if (info != null && addressLayout != null) {
                    applyAddressQueryResult(info);
                    applyDistrictInfo(info);
                    // The address row's hint is then shown as its error tip, whatever the new
                    // value is.
                    showAddressError();
                }
            } else if (requestCode == 3) {
                ArrayList<RCodeInfo> list = (ArrayList<RCodeInfo>)data.getSerializableExtra("data");
                // applyRegionCodes returns early when the row or list is null, so a result
                // arriving without a district row changes nothing.
                applyRegionCodes(districtLayout, list);
            } else if (requestCode == 4) {
                ArrayList<RCodeInfo> list = (ArrayList<RCodeInfo>)data.getSerializableExtra("data");
                applyRegionCodes(countryRegionLayout, list);
            }
        }
    }

    /**
     * Writes a lookup result into the district model: the value gets the string from
     * formatAddressLevels, the extra data the whole result, and the row text the full address;
     * without a district row nothing happens.
     */
    public final void applyDistrictInfo(AddressQueryInfo result) {
        if (districtLayout != null) {
            WarehouseItemInfo info = (WarehouseItemInfo)districtLayout.getTag();
            String address = WarehouseUtils.formatAddressLevels(result);
            String fullAddress = WarehouseUtils.formatFullAddress(result);
            info.setValue(address);
            info.setExtData(result);
            TextView textView = WarehouseUtils.findTextView(districtLayout);
            textView.setText(fullAddress);
        }
    }

    /**
     * Always replaces location with the result's coordinates, then updates the pin row's model and
     * text only if that row exists.
     */
    public final void applyAddressQueryResult(AddressQueryInfo result) {
        location = new LatLng(result.getLatitude(), result.getLongitude());
        if (pinLocationLayout != null) {
            WarehouseItemInfo info = (WarehouseItemInfo)pinLocationLayout.getTag();
            info.setValue(result.getAddressTitle());
            WarehouseUtils.findTextView(pinLocationLayout).setText(result.getAddressTitle());
        }
        if (addressLayout == null) {
            return;
        }
        // The address row takes the result's title only in the special-locale case, otherwise the
        // typed text is kept; setting the EditText also fires its watcher, which writes the same
        // title into the model.
        if (WarehouseUtils.isSpecialLocale()) {
            WarehouseItemInfo info = (WarehouseItemInfo)addressLayout.getTag();
            info.setValue(result.getAddressTitle());
            WarehouseUtils.findEditText(addressLayout).setText(result.getAddressTitle());
        }
    }

    /**
     * Stores a picked region path in a row's model: the value is the joined ids, the extra data a
     * fresh AddressQueryInfo built from those ids, and the row text the formatted names.
     */
    public final void applyRegionCodes(LinearLayout container, List<RCodeInfo> region) {
        if (container == null || region == null) {
            return;
        }
        WarehouseItemInfo info = (WarehouseItemInfo)container.getTag();
        String ids = WarehouseUtils.joinLocationIds(region);
        String names = WarehouseUtils.formatLocationNames(region);
        info.setValue(ids);
        AddressQueryInfo extra = new AddressQueryInfo();
        // Index maps to level: 0 is country and 1 to 4 are levels one to four, and entries past
        // index 4 are ignored. Example: a three-entry list sets country, locationLevel1 and
        // locationLevel2 and leaves the rest at their defaults.
        for (int i = 0; i < region.size(); i++) {
            RCodeInfo e = region.get(i);
            String id = e.getLocationId();
            if (i == 0) {
                extra.country = id;
            } else if (i == 1) {
                extra.locationLevel1 = id;
            } else if (i == 2) {
                extra.locationLevel2 = id;
            } else if (i == 3) {
                extra.locationLevel3 = id;
            } else if (i == 4) {
                extra.locationLevel4 = id;
            }
        }
        info.setExtData(extra);
        // The new country id goes to selectLocation only once the country list has loaded.
        if (regionCodes != null) {
            WarehouseUtils.selectLocation(info.getExtData().getCountryLevelId(), regionCodes);
        }
        TextView textView = WarehouseUtils.findTextView(container);
        textView.setText(names);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        setStatusBarTranslucent();
        // init must come first because it assigns statusView, which the keyboard helper is
        // attached to next.
        init();
        new KeyboardHeightHelper().attachTo(this, statusView);
    }

    /**
     * Hides the keyboard, validates the shown rows top to bottom, and only when every row passes
     * shows the loading view and sends the save request.
     */
    public final void save() {
        KeyboardUtils2.hideKeyboard(this);
        int crtCount = container.getChildCount();
        for (int i = 0; i < crtCount; i++) {
            View child = container.getChildAt(i);
            WarehouseItemInfo info = (WarehouseItemInfo)child.getTag();
            String emptyField = (String)child.getTag(R.id.warehouse_empty_error_tip);
            // The checks form an else-if chain, so each row shows at most one error and the first
            // failing row ends the scan. Example: an empty required email row gets the empty-field
            // message, not the email-format one.
            if (TextUtils.isEmpty(info.getValue()) && info.getRequired()) {
                showFieldError(child, emptyField);
                return;
            } else if ("phone".equals(info.getName()) && WarehouseUtils.isPhoneLengthInvalid(info.getValue())) {
                String errorTip = (String)child.getTag(R.id.warehouse_phone_error_tip);
                showFieldError(child, errorTip);
                return;
            } else if ("email".equals(info.getName()) && info.getRequired() && !LoginModule.isEmail(info.getValue())) {
                String emailError = (String)child.getTag(R.id.warehouse_email_error_tip);
                showFieldError(child, emailError);
                return;
            } else if ("address1".equals(info.getName()) && info.getRequired() && !WarehouseUtils.containsDigit(info.getValue())) {
                String addressError = (String)child.getTag(R.id.warehouse_address_error_tip);
                showFieldError(child, addressError);
                return;
            } else if ("postcode".equals(info.getName()) && !WarehouseUtils.isValidPostcode(info.getValue())) {
                String postcodeError = (String)child.getTag(R.id.warehouse_postcode_error_tip);
                showFieldError(child, postcodeError);
                return;
            }
        }
        showLazLoading();
        // Sends the whole items list, invisible models included, with the current location; the
        // loading view is hidden on both outcomes.
        WarehouseNetUtils.saveAddress(location, items, new WarehouseNetUtils.AddressSaveListener() {
            @Override public void success() {
                hideLazLoading();
                ToastUtils2.showShortToastText(WareHouseActivity.this,
                        getResources().getString(R.string.laz_profile_warehouse_save_success));
                // On success a toast is shown and the screen closes; on failure it stays open and
                // shows the returned message.
                finish();
            }

            @Override public void fail(String code, String message) {
                hideLazLoading();
                ToastUtils2.showShortToastText(WareHouseActivity.this, message);
            }
        });
    }
}
