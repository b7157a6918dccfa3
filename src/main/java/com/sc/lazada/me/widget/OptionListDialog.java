/*
 * Shows a list of options in a bottom dialog and returns the selected one through a callback when
 * the save label is tapped. The constructor only stores the title, options and callback; onCreate
 * then builds the window, the views and the list. The selection is not tracked in the dialog
 * itself: it is read from the isSelect flags on the same option objects that were handed to
 * OptionListAdapter. The dialog closes only when some option is flagged.
 */
package com.sc.lazada.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.model.OptionListAdapter;
import com.sc.lazada.me.model.UIBean;

import common.profile.app.module.R;

import java.util.List;

public class OptionListDialog extends Dialog {

    private Context context;
    private String title;
    /**
     * The same list instance is given to the adapter and scanned by saveSelection, so it must not
     * be replaced after onCreate.
     */
    private List<UIBean.Option> options;
    private OnListDialogCallback callback;

    private TextView tvSave;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private OptionListAdapter adapter;

    public OptionListDialog(@NonNull Context context,String title,List<UIBean.Option> options,OnListDialogCallback callback) {
        // R.style.ProfileDialogStyle is applied before any window attributes, which initWindow
        // then overrides for size and position.
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.title = title;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null until a
        // content view exists.
        setContentView(R.layout.dialog_option_list);
        setCanceledOnTouchOutside(true);
        initWindow();
        // initViews must run before initRecyclerView, which uses the recyclerView field assigned
        // there.
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView(){
        adapter = new OptionListAdapter(context,options);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Shows the dialog as a bottom sheet covering half of the screen height
    private void initWindow() {
        // Metrics come from the default display, so the size is the full screen in pixels, not the
        // parent view.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        // Removing the decor view padding lets the content span the whole width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Integer division drops any odd pixel, so a 1921 pixel tall display gives a 960 pixel
        // dialog.
        lp.height = dm.heightPixels / 2;
        lp.width = dm.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        window.setAttributes(lp);
        // A transparent background leaves only the layout's own drawing visible instead of the
        // theme's dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initViews(){
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener((view) -> onSaveClick(view));
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void onSaveClick(View view){
        saveSelection();
    }

    // Reports the last selected option; does nothing when none is selected
    private void saveSelection(){
        UIBean.Option option = null;
        // There is no break, so when several items are flagged the later one wins: for flags
        // false, true, true the third option is reported.
        for (UIBean.Option item : options){
            if(item.isSelect){
                option = item;
            }
        }
        if(option == null){
            return;
        }
        if(callback != null){
            callback.onCallback(option);
        }
        // Reached only when an option was found, so with no selection the dialog stays open and no
        // callback runs.
        dismiss();
    }

    /**
     * Receives the chosen option on the main thread from the save click, just before the dialog
     * dismisses.
     */
    public interface OnListDialogCallback {
        void onCallback(UIBean.Option option);
    }
}
