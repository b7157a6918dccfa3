/*
 * Shows one variation property as a card: a title, delete and edit controls, an add-image radio
 * and a four-column grid of option tiles backed by VariantsAdapter. bindData stores the
 * PropertyMember and sets the view tag from it and from the JSON options in its value: 1 means the
 * radio is selected, 2 unselected, 3 images not allowed. It then fills the grid and seeds
 * mSelectedProperty for the add dialog. Tile events come back through the adapter listener: the
 * add tile opens VariationOptionSelectDialog, whose pick replaces the grid, and deleting a tile
 * updates the grid, the selected list and mMember.value. After each change the tip and option
 * status are recomputed and passed on through VariationCardListener, and a photo pick remembers
 * its tile until selectPhotoDone delivers the result.
 */
package com.sc.lazada.addproduct.view.variation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.DensityUtil;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.mvvm.VariationViewModel;
import com.sc.lazada.addproduct.view.variation.dialog.VariationOptionSelectDialog;
import com.sc.lazada.addproduct.view.variation.dialog.VariationEditDialog;
import com.shop.sellercenter.R;

import product.input.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage Variations Card
 */
public class VariationCard extends LinearLayout {
    private TextView mTitleView;
    private View mDeleteView;
    private View mEditView;
    private LinearLayout mRadioLayout;
    private ImageView mRadioView;
    private TextView mAddImgView;
    private TextView mTipView;
    private RecyclerView mRecyclerView;

    /**
     * Records whether the grid held any real option at the last updateOptionsStatus call; starts
     * false.
     */
    private boolean mHasOptions;

    /**
     * Stops showAddDialog from opening a second dialog; cleared when the dialog is dismissed.
     */
    public boolean mAddDialogShowing;

    private boolean mFromOptimize;

    /**
     * Options handed to the add dialog as already chosen; built once by initData from
     * mMember.value and pruned by handleRemoved.
     */
    private List<PropertyOptions> mSelectedProperty = null;
    public PropertyMember mMember;
    public int mMaxPerItem;
    public VariationCardListener mListener;
    private VariantsAdapter mAdapter;

    /**
     * The tile whose photo pick is in progress; set by selectPhoto and cleared by selectPhotoDone.
     */
    private VariationItem mSelectPhotoItem;

    public VariationCard(Context context) {
        this(context, null);
    }

    public VariationCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariationCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_variation_added, this, true);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_variation_added));
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(getContext(), 12);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        setLayoutParams(lp);
        setPadding(margin, 0, margin, margin);

        mTitleView = findViewById(R.id.card_variation_added_title);
        mDeleteView = findViewById(R.id.card_variation_added_delete);
        mEditView = findViewById(R.id.card_variation_edit_title);
        mRadioLayout = findViewById(R.id.card_variation_added_radio_layout);
        mRadioView = findViewById(R.id.card_variation_added_radio);
        mAddImgView = findViewById(R.id.card_variation_added_add_image);
        mTipView = findViewById(R.id.card_variation_added_add_image_tip);

        mRecyclerView = findViewById(R.id.rv_card_variation);
        // View type 0, the adapter's only type, is kept out of the recycled pool, so holders that
        // leave the screen are discarded instead of reused.
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // The last adapter position is where setData appends the add tile, so that
                // position can never be dragged. Example: three options plus the add tile give a
                // count of 4, so the holder at position 3 gets no movement flags.
                if (mAdapter == null
                        || viewHolder.getAdapterPosition() >= mAdapter.getItemCount() - 1) {
                    return 0;
                }
                // Drags are allowed in all four directions to suit the grid; swipe flags are 0, so
                // onSwiped is never reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Also refuses drops onto the last position, which keeps the add tile at the end.
                if (mAdapter == null
                        || target.getAdapterPosition() >= mAdapter.getItemCount() - 1) {
                    return false;
                }
                mAdapter.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        }).attachToRecyclerView(mRecyclerView);


        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each tile gets 3dp on both sides and 10dp above, converted to pixels.
                int itemMarginH = DensityUtil.dp2px(getContext(), 3);
                int itemMarginV = DensityUtil.dp2px(getContext(), 10);
                outRect.left = itemMarginH;
                outRect.right = itemMarginH;
                outRect.top = itemMarginV;
            }
        });

        mAdapter = new VariantsAdapter();
        mAdapter.setListener2(new VariantsAdapter.OnItemClickListener(){

            @Override
            public void onAddVariantClick() {
                // In optimize mode adding is ignored, and the adapter does not append the add tile
                // in that mode either.
                if(mFromOptimize) {
                    return;
                }

                showAddDialog();
            }

            @Override
            public void delete(VariationItem item) {
                if(mFromOptimize) {
                    return;
                }

                // The tile leaves the grid first, so showTipView and updateOptionsStatus count
                // only the remaining options. The option is then also dropped from the dialog's
                // selected list and from the JSON in mMember.value.
                PropertyOptions option = item.getData();
                mAdapter.removeOption(option);
                mTipView.setVisibility(showTipView() ? VISIBLE : GONE);
                handleRemoved(option);
                removeOption(option);
                updateOptionsStatus();
            }

            @Override
            public void selectPhoto(VariationItem item) {
                // Remembers the tile so that the result later passed to selectPhotoDone reaches
                // it; the host is asked to start the pick.
                mSelectPhotoItem = item;
                if(mListener != null) {
                    mListener.selectPhoto();
                }
            }

            @Override
            public void loadIntoImageView(VariationItem item) {
                // An image arriving on a tile can change whether any option still lacks a
                // displayed image, so the tip and status are recomputed.
                mTipView.setVisibility(showTipView() ? VISIBLE : GONE);
                updateOptionsStatus();
            }
        });
        mRecyclerView.setAdapter(mAdapter);


        mEditView.setOnClickListener(new OnClickListener() {

            // Replaces the bound member and its title only; the grid keeps its current options.
            private void updateMember(PropertyMember newMember) {
                mMember = newMember;
                mTitleView.setText(mMember.required ? TextFormatUtils.toRequiredLabel(mMember.label) : mMember.label);
            }


            @Override
            public void onClick(View v) {
                VariationEditDialog editDialog = new VariationEditDialog(getContext(), mMember);
                editDialog.setCallback(newMember -> updateMember(newMember));
                editDialog.show();
            }
        });

        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.delete();
                }
                // Recomputed after the host has handled the card deletion.
                mTipView.setVisibility(showTipView() ? VISIBLE : GONE);
                updateOptionsStatus();
            }
        });
        mRadioLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the tag to int requires bindData to have run, since initRadio sets the
                // tag; a null tag would throw on unboxing.
                int tag = (int) VariationCard.this.getTag();
                if(tag == 3 || !isAllowImage()) {
                    return;     // 不允许设置 radio
                }

                // Toggles between 1 and 2 and swaps the icon to match. The adapter is not told
                // here; updateOptionsView pushes the current tag to it.
                int icon = tag == 1 ? R.drawable.ic_variation_radio_un_selected : R.drawable.add_product_selected;
                mRadioView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
                setTag(tag == 1 ? 2 : 1);
                mTipView.setVisibility(showTipView() ? VISIBLE : GONE);

                if(mListener != null) {
                    mListener.selectAddImageRadio();
                }
            }
        });
    }

    /**
     * 是否允许为选项添加图片
     */
    public boolean isAllowImage() {
        return mMember != null && mMember.allowImage;
    }

    public boolean hasOptions() {
        return mHasOptions;
    }

    /**
     * 从 mMember.value 中移除该选项
     */
    private void removeOption(PropertyOptions option) {
        // Parses the stored JSON, removes an equal option and writes the rest back. When the last
        // option goes, value becomes null instead of an empty array. Example: a value holding
        // [Red, Blue] with Blue removed is rewritten to hold only Red.
        if(option == null) {
            return;
        }
        if(mMember != null && !TextUtils.isEmpty(mMember.value)) {
            List<PropertyOptions> options = JSON.parseArray(mMember.value, PropertyOptions.class);
            if(options != null && !options.isEmpty() && options.remove(option)) {
                if(!options.isEmpty()) {
                    mMember.value = JSON.toJSONString(options);
                } else {
                    mMember.value = null;
                }
            }
        }
    }

    public void save() {
    }

    public void bindData(VariationViewModel viewModel, PropertyMember data, int maxPerItem, boolean fromOptimize) {
        // The fields are set first because initRadio reads mMember and mFromOptimize, and
        // setFromOptimize must come before the adapter's setData in inflateTags.
        mMember = data;
        mMaxPerItem = maxPerItem;
        mFromOptimize = fromOptimize;
        mAdapter.setFromOptimize(fromOptimize);

        mTitleView.setText(mMember.required ? TextFormatUtils.toRequiredLabel(mMember.label) : mMember.label);
        // A hidden delete control stays INVISIBLE and keeps its space, while a hidden edit control
        // is GONE.
        mDeleteView.setVisibility((!fromOptimize && !mMember.required) ? VISIBLE : INVISIBLE);
        mEditView.setVisibility((fromOptimize || !mMember.customInput) ? GONE : VISIBLE);

        List<PropertyOptions> options = JSON.parseArray(data.value, PropertyOptions.class);
        // initRadio must run before inflateTags, because inflateTags unboxes the tag that
        // initRadio sets on every path.
        initRadio(options);
        inflateTags(options);
        initData();
    }

    public List<PropertyOptions> getOptions() {
        // The count includes the add tile when there is one; the isAdd check skips it.
        int count = mAdapter.getItemCount();
        List<PropertyOptions> options = new ArrayList<>(count);
        for(int i = 0; i < count; i++) {
            PropertyOptions option = mAdapter.getOption(i);
            if(option != null && !option.isAdd) {   // 过滤添加按钮
                options.add(option);
            }
        }
        return options;
    }

    private void inflateTags(List<PropertyOptions> optionsList) {
        // A null list becomes an empty one, which leaves only the add tile unless in optimize
        // mode.
        if(optionsList == null) {
            optionsList = new ArrayList<>();
        }

        mAdapter.setData(optionsList);
        mAdapter.setShowImageRadio((int) getTag() == 1);
        updateOptionsStatus();
    }

    private void initRadio(List<PropertyOptions> options) {
        if(!isAllowImage()) {
            // Tag 3 marks images as not allowed; updateRadio then draws the disabled icon and grey
            // text.
            setTag(3);
            mRadioLayout.setVisibility(GONE);
            updateRadio();
            return;
        }
        mRadioLayout.setVisibility(mFromOptimize ? GONE : VISIBLE);

        if(options == null) {
            // With no options yet, the radio starts unselected and is not redrawn here.
            setTag(2);
            return;
        }

        // Any option with at least one image URL selects the radio (tag 1) and redraws it;
        // otherwise the tag is 2 and nothing is redrawn.
        boolean hasImage = false;
        for(PropertyOptions option : options) {
            List<String> imgUrls = option.images;
            if (imgUrls != null && imgUrls.size() > 0) {
                hasImage = true;
                break;
            }
        }

        if(hasImage) {
            setTag(1);
            updateRadio();
        } else {
            setTag(2);
        }
    }

    /**
     * 初始化 filter options
     * 搜索已经选择过的 options，传入弹窗，这样来回修改添加才能精准过滤。
     */
    public void initData() {
        // The list is built only on the first call, so later bindData calls keep the list that
        // handleRemoved has pruned instead of reading mMember.value again. A blank value, or a
        // parse that gives null, yields an empty list.
        if(mSelectedProperty == null) {
            if (!TextUtils.isEmpty(mMember.value)) {
                mSelectedProperty = JSON.parseArray(mMember.value, PropertyOptions.class);
            }

            if (mSelectedProperty == null) {
                mSelectedProperty = new ArrayList<>();
            }
        }
    }

    public void updateOptionsView() {
        // Pushes the current tag to the adapter so tiles show or hide their image control to match
        // the radio.
        int tag = (int) getTag();
        mAdapter.setShowImageRadio(tag == 1);
    }

    public void updateRadio() {
        int tag = (int) getTag();
        // These defaults cover any tag other than 1 to 3: the unselected icon and the normal text
        // colour.
        int drawable = R.drawable.ic_variation_radio_un_selected;
        int color = R.color.qn_333333;
        if (tag == 1) {
            drawable = R.drawable.add_product_selected;
        } else if (tag == 2) {
            drawable = R.drawable.ic_variation_radio_un_selected;
        } else if (tag == 3) {
            drawable = R.drawable.ic_variation_radio_unable;
            color = R.color.color_cbced5;
        }
        // The tip depends on the tag, so it is recomputed along with the icon.
        mTipView.setVisibility(showTipView() ? VISIBLE : GONE);
        mRadioView.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
        mAddImgView.setTextColor(ContextCompat.getColor(getContext(), color));
        mAdapter.setShowImageRadio(tag == 1);
    }

    /**
     * True when the tip is hidden: the radio is not selected, or every real option has already
     * displayed an image.
     */
    public boolean ready() {
        return mTipView.getVisibility() == View.GONE;
    }

    private boolean showTipView() {
        // The tip appears only while images are enabled and at least one real option has not
        // displayed an image yet. The loop covers every position, and the isAdd check
        // filters the add tile.
        int tag = (int) getTag();
        if (tag != 1) {
            return false;
        }
        List<PropertyOptions> optionList = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            PropertyOptions option = mAdapter.getOption(i);
            if(option != null && !option.isAdd && !option.imageDisplayed) {    // 过滤添加按钮  已经展示的不要再  选图提示了
                optionList.add(option);
            }
        }
        return optionList.size() > 0;
    }

    public void updateOptionsStatus() {
        List<PropertyOptions> optionList = getOptions();
        boolean hasOptions = optionList.size() > 0;
        // Radio visibility changes only when the has-options state flips, so a first call with no
        // options leaves the visibility set by initRadio. The host is still notified on every
        // call.
        if(hasOptions != mHasOptions) {
            mHasOptions = hasOptions;
            mRadioLayout.setVisibility(mFromOptimize || !isAllowImage() || !mHasOptions ? GONE : VISIBLE);
        }
        if(mListener != null) {
            mListener.updateOptionsStatus();
        }
    }

    public void setListener(VariationCardListener listener) {
        mListener = listener;
    }

    public void onVariantDeleted() {
        // do nothing
    }

    public void showAddDialog() {
        // A tap while a dialog is open is ignored until its dismiss listener clears the flag.
        if(mAddDialogShowing) {
            return;
        }
        mAddDialogShowing = true;
        VariationOptionSelectDialog dialog = new VariationOptionSelectDialog(getContext());
        // The dialog gets mSelectedProperty, so its filtering reflects options that were already
        // picked or removed.
        dialog.setData(mMember, mSelectedProperty, mMaxPerItem);
        dialog.setSelectListener(data -> handleSelected(data));
        dialog.setOnDismissListener(dialog1 -> mAddDialogShowing = false);
        dialog.show();
    }

    public void handleSelected(List<PropertyOptions> data) {
        // A null or empty pick is ignored, so the dialog cannot clear the grid. Any other pick
        // replaces the grid's options entirely, and setData appends the add tile again.
        if(data == null || data.size() == 0) {
            return;
        }
        mAdapter.setData(data);
        mTipView.setVisibility(showTipView() ? VISIBLE : GONE);
        updateOptionsStatus();
    }

    public void handleRemoved(PropertyOptions option) {
        // Removes by equality; the list stays null until initData has run.
        if(mSelectedProperty != null) {
            mSelectedProperty.remove(option);
        }
    }

    public PropertyMember getData() {
        return mMember;
    }

    public void selectPhotoDone(int requestCode, @Nullable Intent data) {
        // The result is delivered at most once; later calls without a new selectPhoto are ignored.
        if(mSelectPhotoItem != null) {
            mSelectPhotoItem.selectPhotoDone(requestCode, data);
            mSelectPhotoItem = null;
        }
    }

    public interface VariationCardListener {
        void selectAddImageRadio();
        void selectPhoto();
        void updateOptionsStatus();
        void delete();
    }
}
