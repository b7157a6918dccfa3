/*
 * Shows a bottom dialog that lists property members to pick from, with an optional row for typing
 * a custom one. After the base class sets the content, onCreate calls initViews, which binds the
 * list adapter and, when addEnabled is true, the add-row views. Tapping a list item or confirming
 * a typed label passes the member to the callback and dismisses the dialog. The add row switches
 * between a collapsed prompt and an input field through setInputMode, whose flag onClick reads to
 * decide what an icon tap means.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import watcher.SimpleTextWatcher;

import java.util.List;

public class VariationSelectDialog extends BaseBottomDialog implements View.OnClickListener {

    public List<PropertyMember> propertyMembers;
    /**
     * Passed to the adapter together with propertyMembers to mark current choices. The
     * three-argument constructor leaves it null.
     */
    public List<PropertyMember> selectedMembers;

    public LinearLayout addLayout;
    public ImageView addImage;
    public TextView addContent;
    public EditText inputEdit;
    public TextView doneView;

    /**
     * When false, the add-row views are never looked up and stay null, so setInputMode and the
     * done path depend on it being true.
     */
    public boolean addEnabled;
    public boolean inputMode;
    @Nullable
    public VariationSelectAdapter adapter;

    public VariationSelectDialogCallback callback;

    public interface VariationSelectDialogCallback {
        void selected(PropertyMember member);
    }

    public VariationSelectDialog(Context context, boolean addEnabled, List<PropertyMember> propertyMembers) {
        this(context, addEnabled, propertyMembers, null);
    }

    public VariationSelectDialog(Context context, boolean addEnabled, List<PropertyMember> propertyMembers, List<PropertyMember> selectedMembers) {
        super(context);
        this.propertyMembers = propertyMembers;
        this.selectedMembers = selectedMembers;
        this.addEnabled = addEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_variation_select;
    }

    @Override
    public int getTitleResId() {
        return R.string.lazada_product_selectvarianttype;
    }

    @Override
    public int getDialogHeight() {
        // The base assigns this constant directly as the container height, so the dialog sizes to
        // its content instead of 55% of the screen.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because findViewById needs the content view set there.
        initViews();
    }

    public void initViews() {
        initRecyclerView();
        initAddLayout();
    }

    public void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.dialog_variation_select_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_variation_select));
        recyclerView.addItemDecoration(decoration);
        adapter = new VariationSelectAdapter(getContext());
        adapter.setItemClickListener(new VariationSelectAdapter.OnRecyclerViewItemClickListener<PropertyMember>() {
            @Override
            public void onItemClick(View view, PropertyMember item) {
                if (callback != null) {
                    callback.selected(item);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItemsWithSelection(propertyMembers, selectedMembers);
    }

    public final void initAddLayout() {
        // Hides the shared save button; this dialog commits through the done view instead.
        setSaveVisible(false);
        addLayout = findViewById(R.id.dialog_variation_select_add_layout);
        if (addEnabled) {
            addImage = findViewById(R.id.dialog_variation_select_add_img);
            addContent = findViewById(R.id.dialog_variation_select_add_content);
            inputEdit = findViewById(R.id.dialog_variation_select_input);
            doneView = findViewById(R.id.dialog_variation_select_done);

            addImage.setOnClickListener(this);
            addContent.setOnClickListener(this);
            doneView.setOnClickListener(this);
            inputEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Done turns grey when the text is empty and the theme color otherwise,
                    // matching the onClick rule that ignores empty input.
                    doneView.setTextColor(getContext().getResources().getColor(TextUtils.isEmpty(editable.toString()) ? R.color.color_cbced5 : R.color.color_theme_privacy));
                }
            });
            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.GONE);
        }
    }

    public void setCallback(VariationSelectDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Lets the base class dismiss on the close icon, which matches none of the branches below.
        super.onClick(view);
        // An icon tap in input mode collapses the row. An icon or prompt tap outside input mode
        // opens it. Done acts only when the text is non-empty.
        if (addImage == view && inputMode) {
            setInputMode(false);
        } else if ((addImage == view || addContent == view) && !inputMode) {
            setInputMode(true);
        } else if (doneView == view && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            PropertyMember member = createCustomProperty();
            // Null means the label duplicates an existing one, so the dialog stays open.
            if (member == null) {
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (callback != null) {
                callback.selected(member);
            }
            dismiss();
        }
    }

    /**
     * Custom members get decreasing negative suffixes. index tracks the smallest suffix found,
     * starting at 0, and the new name is one below it. For example, existing custom_-1 and
     * custom_-3 give index -3 and the name custom_-4; with no custom members the name is
     * custom_-1.
     */
    public PropertyMember createCustomProperty() {
        PropertyMember propertyMember = new PropertyMember();
        propertyMember.uiType = "customSaleProp";
        propertyMember.label = inputEdit.getText().toString().trim();
        propertyMember.customize = true;
        propertyMember.allowImage = true;
        propertyMember.customInput = true;
        // The input is cleared before the duplicate check, so a rejected label is erased as well.
        inputEdit.getText().clear();
        int index = 0;
        for (PropertyMember member : propertyMembers) {
            // The comparison is exact and case-sensitive against the trimmed label, and a match
            // returns null without adding anything.
            if (member.label.equals(propertyMember.label)) {
                return null;
            }
            if (member.name.startsWith("custom_")) {
                String[] strings = member.name.split("_");
                // Splitting on underscores takes the second piece as the number, so custom_-3
                // yields -3.
                int i = Integer.parseInt(strings[1]);
                if (i < index)
                    index = i;
            }
        }
        propertyMember.name = "custom_" + (index - 1);
        // Appended to the list the caller passed in, which the adapter refresh in onClick then
        // redraws.
        propertyMembers.add(propertyMember);

        return propertyMember;
    }

    public void setInputMode(boolean inputMode) {
        inputEdit.setVisibility(inputMode ? View.VISIBLE : View.GONE);
        doneView.setVisibility(inputMode ? View.VISIBLE : View.GONE);
        addContent.setVisibility(inputMode ? View.GONE : View.VISIBLE);
        addImage.setImageDrawable(ContextCompat.getDrawable(getContext(), inputMode ? R.drawable.ic_variation_remove : R.drawable.ic_variation_add));
        // The flag is set last and is read by onClick on the next tap.
        this.inputMode = inputMode;
    }
}
