/*
 * Lets the user search for products and pick up to a maximum count, then hands the picks back to
 * the caller. The maximum and any earlier selection come from the intent; a ProductExtAdapter
 * supplies the view model whose selection LiveData drives the footer showing the picked count and
 * the limit. Results are shown by a ProductSelectorPageFragment built for a category with id -1
 * named "search". Typed text is only stored on each edit and is passed to the fragment when the
 * keyboard search action or Enter arrives; submit returns the current selection under
 * "KEY_SELECTED_SET" with RESULT_OK, while cancel just finishes.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ProductExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.SpmUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends BaseVPActivity {
    private Toolbar mToolBar;
    private TextView mCancelText;
    private EditText mSearchEditText;
    private String mSearchText;
    private ProductSelectorPageFragment productSelectorPageFragment;
    private int maxCount;
    private Group mSelectedGroup;
    private TextView mSelectText;
    private TextView mMaxCountText;
    private Button mSubmitBtn;
    private ProductCategoryItem mProductCategoryItem;
    private ExtViewModel productItemViewModel;
    private ExtAdapter extAdapter;

    /**
     * A null selection shows 0; the limit line formats the string resource with maxCount each
     * time.
     */
    private void updateSelectItemsText() {
        if(extAdapter.getSelectItems().getValue()!=null) {
            mSelectText.setText(String.valueOf(((ArrayList) extAdapter.getSelectItems().getValue()).size()));
        } else {
            mSelectText.setText(String.valueOf(0));
        }
        mMaxCountText.setText(String.format(getResources().getString(R.string.video_select_max_item),maxCount));
    }

    @Override
    public String getPageName() {
        return "sv_video_search_product";
    }

    @Override
    public String getPageSpmB() {
        return "sv_video_search_product";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_product_search);

        // Without the extra the limit defaults to 3.
        maxCount = getIntent().getIntExtra("KEY_MAX_COUNT", 3);

        // This category is the one handed to the fragment when it is created at the end of
        // onCreate.
        mProductCategoryItem= new ProductCategoryItem();
        mProductCategoryItem.id = -1l;
        mProductCategoryItem.name = "search";

        mToolBar =  findViewById(R.id.toolbar);

        mCancelText = findViewById(R.id.cancel_text);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmUtils.sendClick(getPageName(), "video_search_cancel_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                finish();
            }
        });

        mSearchEditText = findViewById(R.id.search_edit);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only stored here; the fragment sees the text when a search action arrives, and
                // it stays null until the user types.
                mSearchText = s.toString();
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The event may be null for an IME action, so it is checked before reading the key
                // code.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    productSelectorPageFragment.setSearchText(mSearchText);
                    SpmUtils.sendClick(getPageName(), "video_search_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                    handled = true;
                }
                return handled;
            }
        });

        mSelectedGroup = findViewById(R.id.select_bottom_group);
        mSelectedGroup.setVisibility(View.VISIBLE);
        mSelectText = findViewById(R.id.selected_item_text);
        mMaxCountText = findViewById(R.id.max_item_text);
        mSubmitBtn = findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmUtils.sendClick(getPageName(), "video_search_submit_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                Intent intent = new Intent();
                // The current selection list from the view model is sent back under the same key
                // that getIntentData reads from the incoming intent.
                intent.putParcelableArrayListExtra("KEY_SELECTED_SET", (ArrayList<? extends Parcelable>) extAdapter.getSelectItems().getValue());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Only showTipsOnChanged acts; the other callbacks are left empty.
        extAdapter = new ProductExtAdapter(this, new ExtAdapter.ObserverCallback<ProductItem, ProductCategoryItem>() {

            @Override
            public void showTipsOnChanged(@Nullable Boolean show) {
                if(show) {
                    showTipsAlert(String.format(getString(R.string.video_select_maximum_tips), maxCount));
                    // Resetting the flag after the alert leaves false in the view model until the
                    // limit is hit again.
                    productItemViewModel.getShowTips().setValue(false);
                }
            }

            @Override
            public void showFailToastOnChanged(@Nullable Boolean show) {

            }

            @Override
            public void macCountChanged(Integer integer) {

            }

            @Override
            public void categoryItemsOnChanged(@Nullable List<ProductCategoryItem> productCategoryItems) {

            }

            @Override
            public void itemOnChanged(ArrayList<ProductItem> extItemArrayList) {

            }
        });

        // Needs extAdapter built first; setting the maximum here is what the view model compares
        // against when refusing extra picks.
        productItemViewModel = extAdapter.getViewModel();
        productItemViewModel.getMaxCount().setValue(maxCount);
        // Every change to the selection refreshes the footer through updateSelectItemsText.
        productItemViewModel.getSelectItems().observe(this, new Observer<ArrayList<ProductItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<ProductItem> productItems) {
                updateSelectItemsText();
            }
        });
        // Seeds the view model with the selection the caller passed in, so earlier picks count
        // towards the limit.
        extAdapter.getIntentData(getIntent(),"KEY_SELECTED_SET");

        productSelectorPageFragment = ProductSelectorPageFragment.newInstance(mProductCategoryItem);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of the transaction not being restored with that state.
        transaction.replace(R.id.list_conent, productSelectorPageFragment, "ProductSearchFragment").commitAllowingStateLoss();
    }
}
