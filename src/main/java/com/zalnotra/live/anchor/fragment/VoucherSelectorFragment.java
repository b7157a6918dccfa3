/*
 * Lets the user pick vouchers from a loaded list and hands the picks back to the launching
 * activity as its result. onCreate builds the presenter and restores its state. onViewCreated then
 * binds the views and the adapter, and onActivityCreated reads the launch intent, initializes the
 * presenter and starts the load. This order means the presenter exists before any view work and
 * the views exist before data arrives. The presenter owns the selection and calls back through
 * onVoucherLoaded, updateCurrentCount, onShowError and onResult. Each row reads its checked state
 * from the presenter's selected items rather than keeping its own.
 */
package com.zalnotra.live.anchor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.model.VoucherItem;
import com.zalnotra.live.anchor.presenter.voucher.IVoucherSelectorPresenter;
import com.zalnotra.live.anchor.view.voucher.IVoucherSelectorView;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector.Action;

import module.live.main.R;
import module.live.main.feature.presenter.voucher.VoucherSelectorPresenter;

import java.util.ArrayList;
import java.util.List;

public class VoucherSelectorFragment extends MVPBaseLoadingFragment implements IVoucherSelectorView {

    /**
     * Created in onCreate, before any view, click or load code that dereferences it.
     */
    private IVoucherSelectorPresenter presenter;
    private SlimAdapter adapter;

    private TextView totalTextView;
    private TextView okButton;
    private View emptyView;

    @Override
    public boolean isAddLoadingView() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_voucher_selector_page;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These defaults survive only when the activity has no intent. With an intent, a missing
        // KEY_MAX_COUNT extra yields -1 rather than 3, and updateCurrentCount then shows the bare
        // count.
        ArrayList<VoucherItem> selectedSet = null;
        int maxNum = 3;
        String liveUuid = null;

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            selectedSet = intent.getParcelableArrayListExtra("KEY_VOUCHER_SELECTED_SET");
            maxNum = intent.getIntExtra("KEY_MAX_COUNT", -1);
            liveUuid = intent.getStringExtra("KEY_LIVEUUID");

            String okTitle = intent.getStringExtra("KEY_OK_BUTTON_NAME");
            // okButton is bound in onViewCreated, which runs before onActivityCreated, so the
            // custom title applies whenever the extra is non-empty.
            if (!TextUtils.isEmpty(okTitle) && okButton != null) {
                okButton.setText(okTitle);
            }
        }

        // init runs before loadData so the presenter already holds the prior selection, live id
        // and limit when the load starts.
        presenter.init(selectedSet, liveUuid, maxNum);
        setLoadingState(LoadingState.LOADING_STATE);
        presenter.loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        // Runs right after the presenter is created; savedInstanceState is passed as is, and it is
        // null on a fresh start.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResult(ArrayList<VoucherItem> selection) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("KEY_VOUCHER_SELECTED_SET", selection);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state before the base class saves, and onCreate hands the same
        // bundle back to onRestoreInstanceState.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onShowError(String error) {
        // The message is not shown; the failure state lets the user reach reTry, which reloads.
        setLoadingState(LoadingState.FAIL_STATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.emptyView);

        okButton = view.findViewById(R.id.okButton);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter(recyclerView);

        totalTextView = view.findViewById(R.id.totalTextView);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doneSelection();
            }
        });
    }

    @Override
    public void onVoucherLoaded(List<VoucherItem> datas) {
        setLoadingState(LoadingState.END_STATE);
        // An empty list only shows the empty view; the adapter keeps whatever data it last had.
        if (datas.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.updateData(datas);
        }
    }

    @Override
    public void reTry(View v) {
        super.reTry(v);
        // Mirrors the first load: the loading state is shown first, then the data is loaded again
        // with the values passed to init.
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
        presenter.loadData();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void updateCurrentCount(int currentNum, int maxNum) {

        // Example: 2 selected with maxNum 3 shows "2/3"; with maxNum -1 it shows "2".
        if (maxNum > 0) {
            totalTextView.setText(String.format("%d/%d", currentNum, maxNum));
        } else {
            totalTextView.setText(currentNum + "");
        }
    }

    private void initAdapter(RecyclerView recyclerView) {
        // Each bind sets the texts, then configures the row click, mask and check box from the
        // presenter's current isSelectable answer. Both branches set every one of these, so a
        // recycled row never keeps state from an earlier item.
        adapter = SlimAdapter.create().register(R.layout.item_live_voucher_selector_page, new SlimInjector<VoucherItem>() {
            @Override
            public void onInject(VoucherItem item, IViewInjector injector, int position) {
                injector
                        .text(R.id.nameTextView, item.title)
                        .text(R.id.priceTextView, item.getDiscountInfoString())
                        .text(R.id.validateDateTextView, item.timeline)
                        .with(R.id.item, new Action() {
                            @Override
                            public void action(View view) {
                                if (getPresenter(VoucherSelectorFragment.this).isSelectable(item)) {
                                    // Tapping anywhere on the row toggles its check box
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // performClick toggles the check box and so runs its
                                            // change listener, which makes a row tap equal to a
                                            // box tap.
                                            View box = injector.findViewById(R.id.checkBox);
                                            box.performClick();

                                        }
                                    });
                                    injector.gone(R.id.maskView)
                                            .with(R.id.checkBox, new Action<CheckBox>() {
                                                @Override
                                                public void action(final CheckBox checkBox) {
                                                    checkBox.setEnabled(true);
                                                    // The old listener is removed before setChecked, so
                                                    // restoring the bound state of a recycled row calls
                                                    // neither addSelected nor removeSelected.
                                                    checkBox.setOnCheckedChangeListener(null);
                                                    checkBox.setChecked(getPresenter(VoucherSelectorFragment.this).getSelectedItems().contains(item));
                                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                            if (isChecked) {
                                                                // If the presenter refuses the item, the box is
                                                                // unchecked again. That uncheck re-enters this
                                                                // listener with isChecked false, so removeSelected
                                                                // is also called for the item.
                                                                if (!getPresenter(VoucherSelectorFragment.this).addSelected(item)) {
                                                                    checkBox.setChecked(false);
                                                                }
                                                            } else {
                                                                getPresenter(VoucherSelectorFragment.this).removeSelected(item);
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                } else {
                                    // Clears any tap handler left from an earlier selectable bind
                                    // of this recycled row.
                                    view.setOnClickListener(null);
                                    injector.visible(R.id.maskView)
                                            .with(R.id.checkBox, new Action<CheckBox>() {
                                                @Override
                                                public void action(CheckBox view) {
                                                    // The box still shows whether the item is selected,
                                                    // but it is disabled and has no listener, so it
                                                    // cannot change here.
                                                    view.setOnCheckedChangeListener(null);
                                                    view.setChecked(getPresenter(VoucherSelectorFragment.this).getSelectedItems().contains(item));
                                                    view.setEnabled(false);
                                                }
                                            });

                                }
                            }
                        });
            }
        }).attachTo(recyclerView);
    }

    private void initPresenter() {
        presenter = new VoucherSelectorPresenter(this);
    }

    /**
     * Reads the presenter field of the given fragment; the anonymous classes above pass
     * VoucherSelectorFragment.this.
     */
    private IVoucherSelectorPresenter getPresenter(VoucherSelectorFragment voucherSelectorFragment) {
        return voucherSelectorFragment.presenter;
    }
}
