/*
 * Shows and edits a single SKU row: image, title, active switch, stock, price, and a collapsible
 * special price with a value and a from/to date range. One PlSkuData instance, made in the
 * constructor, is the view's model. Text watchers, the switch and the date dialog write user input
 * straight into it, and getSkuData returns that same instance. A row is filled either by
 * setCreateItemData, which derives title, image, props and a value key from the chosen options, or
 * by setSkuData, which loads an existing SKU. Stock and price edits post a SkuChangedEvent on the
 * default EventBus; special price edits post nothing.
 */
package com.sc.lazada.addproduct.revamppage.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.sc.lazada.addproduct.bean.SpecialPrice;
import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.taobao.phenix.intf.Phenix;

import shared.seller.platform.core.foundation.utils.common.DateUtils;
import common.middleware.core.base.kit.host.config.CountryConfig;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.product.listing.app.AppResources;
import watcher.SimpleTextWatcher;
import shared.product.listing.app.revamp.event.SkuChangedEvent;
import shared.product.listing.app.revamp.event.SpecialPriceDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlSkuItemView extends FrameLayout implements View.OnClickListener {

    private RoundImageView skuImg;
    private TextView skuTitleTv;
    private ImageView skuActiveSwitch;
    private EditText stockInputEv;
    private EditText priceInputEv;
    private TextView currencyTv;

    private EditText specialPriceEv;
    private TextView specialFromTv;
    private TextView specialToTv;
    private ViewGroup specialPriceLine;
    private ViewGroup specialInputLine;
    private ImageView specialPriceArrow;

    /**
     * Made after initView, so listener code checks it for null. getSkuData returns this same
     * object, so a caller holding it sees every later edit made in this row.
     */
    private PlSkuData currentSkuData;

    public PlSkuItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlSkuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlSkuItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true so the layout's views become children of this view. It
        // has to run before initView, whose findViewById calls would otherwise find nothing.
        LayoutInflater.from(context).inflate(AppResources.Layout2.view_sku_item, this, true);
        initView();
        currentSkuData = new PlSkuData();
    }

    private void initView() {
        this.skuImg = (RoundImageView) findViewById(AppResources.Id.sku_item_img);
        this.skuTitleTv = (TextView) findViewById(AppResources.Id.sku_item_name);
        this.skuActiveSwitch = findViewById(AppResources.Id.sku_item_switch);
        this.stockInputEv = findViewById(AppResources.Id.et_stock);
        this.priceInputEv = findViewById(AppResources.Id.et_price);
        this.currencyTv = findViewById(AppResources.Id.sku_item_currency);
        // The currency code is read once here, not per SKU.
        this.currencyTv.setText(CountryConfig.getCurrencyCode());
        this.specialPriceLine = findViewById(AppResources.Id.sku_item_special_price_line);
        this.specialPriceArrow = findViewById(AppResources.Id.sku_item_special_price_line_arrow);
        this.specialInputLine = findViewById(AppResources.Id.sku_item_special_price_input_line);
        this.specialPriceEv = findViewById(AppResources.Id.sku_item_special_price_input_ev);
        this.specialFromTv = findViewById(AppResources.Id.sku_item_special_price_from);
        this.specialToTv = findViewById(AppResources.Id.sku_item_special_price_to);

        // The selected state is the visible form of active: each click flips it and copies the new
        // value into the model.
        this.skuActiveSwitch.setOnClickListener(v -> {
            boolean isSelect = skuActiveSwitch.isSelected();
            skuActiveSwitch.setSelected(!isSelect);
            if(currentSkuData != null){
                currentSkuData.active = !isSelect;
            }
        });

        this.stockInputEv.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(currentSkuData != null){
                    // Empty text counts as zero stock, so clearing the field gives quantity 0. Any
                    // other text goes to Integer.parseInt, which throws NumberFormatException for
                    // text that is not a base-10 int, such as 2147483648.
                    if(TextUtils.isEmpty(s.toString())){
                        currentSkuData.quantity = 0;
                    }
                    else{
                        currentSkuData.quantity = Integer.parseInt(s.toString());
                    }
                }
                // Posted even when the model is null, and also when setSkuData fills the field
                // with setText, since the watcher cannot tell user edits from programmatic ones.
                EventBus.getDefault().post(new SkuChangedEvent());
            }
        });

        this.priceInputEv.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(currentSkuData != null){
                    // Price is kept as the raw field text, not parsed, so whatever the field
                    // allows reaches the model as is.
                    currentSkuData.price = s.toString();
                }
                EventBus.getDefault().post(new SkuChangedEvent());
            }
        });

        specialPriceEv.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // The SpecialPrice is created on the first edit, so typing a value alone gives a
                // special price whose start and end are not touched here.
                if(currentSkuData != null){
                    if(currentSkuData.special_price == null){
                        currentSkuData.special_price = new SpecialPrice();
                    }
                    currentSkuData.special_price.value = s.toString();
                }
            }
        });
        this.specialFromTv.setOnClickListener(this);
        this.specialToTv.setOnClickListener(this);
        // Passed true, so the special price header is always shown and toggles the input line.
        this.initExpandCollpaseStatus(true, specialPriceLine, specialPriceArrow);
    }

    /**
     * The header's tag holds the toggle state, where false means expanded. Trace: the tag starts
     * null, so the first click expands (arrow 180, tag false). The second click finds false and
     * collapses (arrow 0, tag true), and the third finds true and expands again. With false as the
     * switch, the header is hidden and gets no listener.
     */
    private void initExpandCollpaseStatus(boolean specailPriceSwitch, View specailPriceExtend, View specailPriceExtendArrowView) {
        if (specailPriceSwitch) {
            specailPriceExtend.setVisibility(VISIBLE);
            specailPriceExtend.setOnClickListener(view -> {
                TrackUtil.trackClick("Page_lightAddProduct", "sku_expand_click");
                Boolean expandStatus = (Boolean) specailPriceExtend.getTag();
                if (expandStatus != null && !expandStatus) {
                    //隐藏操作
                    specailPriceExtend.setTag(true);
                    specailPriceExtendArrowView.setRotation(0f);
                    specialInputLine.setVisibility(GONE);
                } else {
                    //展开操作
                    specailPriceExtend.setTag(false);
                    specailPriceExtendArrowView.setRotation(180f);
                    specialInputLine.setVisibility(VISIBLE);
                }
            });
        } else {
            specailPriceExtend.setVisibility(GONE);
        }
    }

    //创建数据时
    public void setCreateItemData(List<PlPropertyOptions> skuValueList, PlPropertyOptions skuImage) {
        // Fills a new SKU from the chosen option values plus an optional image option: the title,
        // the first image of the first option, the switch shown as on, then props and the value
        // key. setSelected does not run the click listener, so the model's active field is left as
        // it was.
        handleSkuTitle(skuValueList, skuImage);
        if (skuValueList != null && !skuValueList.isEmpty() && skuValueList.get(0) != null) {
            PlPropertyOptions option = skuValueList.get(0);
            if (option.images != null && !option.images.isEmpty()) {
                Phenix.instance().load(option.images.get(0)).into(skuImg);
            }

        }
        skuActiveSwitch.setSelected(true);
        handleSkuProp(skuValueList, skuImage);
    }

    /**
     * Loads an existing SKU. The setText calls fire the watchers, which write into the model and
     * post events; the assignments below then overwrite the model with skuInfo's own values. A
     * null skuInfo leaves both view and model unchanged.
     */
    public void setSkuData(PlSkuData skuInfo) {
        if (skuInfo == null) {
            return;
        }

        this.priceInputEv.setText(skuInfo.price);
        // Quantity becomes text, e.g. 5 gives "5", which the stock watcher parses straight back.
        this.stockInputEv.setText(skuInfo.quantity + "");
        this.skuActiveSwitch.setSelected(skuInfo.active);
        // With no special price, the old value and date texts stay on screen.
        if (skuInfo.special_price != null) {
            this.specialPriceEv.setText(skuInfo.special_price.value);
            this.specialFromTv.setText(DateUtils.formatDate(skuInfo.special_price.start));
            this.specialToTv.setText(DateUtils.formatDate(skuInfo.special_price.end));
        }
        if (skuInfo.images != null && !skuInfo.images.isEmpty()) {
            Phenix.instance().load(skuInfo.images.get(0)).into(skuImg);
        }

        if (currentSkuData != null) {
            currentSkuData.price = skuInfo.price;
            currentSkuData.images = skuInfo.images;
            currentSkuData.quantity = skuInfo.quantity;
            currentSkuData.active = skuInfo.active;
            // Assigns the reference, so later special price edits and picked dates change
            // skuInfo's SpecialPrice object too. The same holds for the images list above.
            currentSkuData.special_price = skuInfo.special_price;
        }

    }

    public PlSkuData getSkuData() {
        return currentSkuData;
    }

    /**
     * Joins option texts with "-", with the image option last; e.g. options Red and XL with image
     * Cotton give "Red-XL-Cotton". The dash is added only when something is already written, so an
     * empty first text adds no leading dash.
     */
    private void handleSkuTitle(List<PlPropertyOptions> skuValueList, PlPropertyOptions skuImage) {
        StringBuilder displayTitle = new StringBuilder();
        if (skuValueList != null) {
            for (int i = 0; i < skuValueList.size(); i++) {
                PlPropertyOptions options = skuValueList.get(i);
                if (displayTitle.length() > 0) {
                    displayTitle.append("-");
                }
                displayTitle.append(options.text);
            }
        }
        if (skuImage != null) {
            if (displayTitle.length() > 0) {
                displayTitle.append("-");
            }
            displayTitle.append(skuImage.text);
        }
        skuTitleTv.setText(displayTitle.toString());
    }

    //最后跟其他SKU属性拼接在一起
    private void handleSkuProp(List<PlPropertyOptions> skuValueList, PlPropertyOptions skuImage) {
        // Rebuilds the model's props from scratch in the same order as the title. It also joins
        // the option values with "^" into a key stored as a keyed tag on this view; e.g. values 1
        // and 2 with image value 3 give "1^2^3". With no options and no image the key is "-", so
        // the tag is never empty.
        StringBuilder displayTitle = new StringBuilder();
        if (currentSkuData != null) {
            if (currentSkuData.props == null) {
                currentSkuData.props = new ArrayList<>();
            }
            currentSkuData.props.clear();
        }

        if (skuValueList != null) {
            for (int i = 0; i < skuValueList.size(); i++) {
                PlPropertyOptions options = skuValueList.get(i);
                if (displayTitle.length() > 0) {
                    displayTitle.append("^");
                }
                displayTitle.append(options.value);
                if (currentSkuData != null && currentSkuData.props != null) {
                    currentSkuData.props.add(options);
                }
            }
        }
        if (skuImage != null) {
            if (displayTitle.length() > 0) {
                displayTitle.append("^");
            }
            displayTitle.append(skuImage.value);
            if (currentSkuData != null && currentSkuData.props != null) {
                currentSkuData.props.add(skuImage);
            }
        }
        String tagValue = displayTitle.toString();
        if (TextUtils.isEmpty(tagValue)) {
            tagValue = "-";
        }
        setTag(AppResources.Id.sku_value_key, tagValue);
    }

    @Override
    public void onClick(View view) {
        // Both date fields share this listener; which one was clicked decides whether a start or
        // an end date is picked.
        if (view == specialFromTv) {
            handleChooseTimeDialog(specialFromTv, true);
        } else if (view == specialToTv) {
            handleChooseTimeDialog(specialToTv, false);
        }
    }

    /**
     * Opens a date dialog set to today and, on pick, shows the date and stores its millis as start
     * or end. Bounds come from the other end of the range: the from picker cannot go past an
     * existing end, and the to picker cannot go before an existing start. A value of 0 counts as
     * unset and sets no bound.
     */
    private void handleChooseTimeDialog(TextView textView, boolean isFromTime) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getContext(), 3, (datePicker, year, month, dayOfMonth) -> {
            // DatePicker passes a zero-based month, e.g. 0 for January, and it reaches
            // SpecialPriceDate unchanged.
            SpecialPriceDate selectedDate = new SpecialPriceDate(year, month, dayOfMonth);
            textView.setText(selectedDate.getDisplayText());
            if (currentSkuData != null) {
                if (currentSkuData.special_price == null) {
                    currentSkuData.special_price = new SpecialPrice();
                }
                if (isFromTime) {
                    currentSkuData.special_price.start = selectedDate.getTimeInMillis();
                } else {
                    currentSkuData.special_price.end = selectedDate.getTimeInMillis();
                }
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        //设置一下边界的数值
        if (currentSkuData != null && currentSkuData.special_price != null) {
            if (isFromTime) {
                if (0L != currentSkuData.special_price.end) {
                    mDatePickerDialog.getDatePicker().setMaxDate(currentSkuData.special_price.end);
                }
            } else {
                if (0L != currentSkuData.special_price.start) {
                    mDatePickerDialog.getDatePicker().setMinDate(currentSkuData.special_price.start);
                }
            }
        }
        // Bounds are set before show, while the lambda above only runs later when a date is
        // picked, so they already apply to the first pick.
        mDatePickerDialog.show();
    }

}
