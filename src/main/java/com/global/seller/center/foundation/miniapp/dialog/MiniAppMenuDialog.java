/*
 * Top-anchored menu dialog with a title, a close button and a four-column grid of MenuItems.
 * MenuDialogBuilder gathers the title, items and click listener. Each show call creates a new
 * dialog, copies those values into it and shows it. onCreateView inflates laz_menu_dialog, finds
 * the views and sets up the grid. onStart sizes the window, sets the title, wires the close button
 * and attaches a fresh MenuDialogAdapter whose taps go to the listener along with the dialog.
 * Title, items and listener are read only in onStart, so they must be set before it runs.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class MiniAppMenuDialog extends DialogFragment {

    public TextView titleView;

    public ImageView closeView;

    public RecyclerView recyclerView;

    public String title;

    /**
     * The same list object as the builder's items, not a copy; the adapter reads it directly.
     */
    public List<MenuItem> items;

    /**
     * May be null, in which case taps are ignored.
     */
    public MenuDialogClickListener clickListener;

    public static class MenuDialogBuilder {
        public MenuDialogClickListener clickListener;
        public String title;
        /**
         * Starts empty, so show without any items gives an empty grid.
         */
        public List<MenuItem> items = new ArrayList<>();

        public MenuDialogBuilder addItem(MenuItem menuItem) {
            this.items.add(menuItem);
            return this;
        }

        public MenuDialogBuilder setItems(List<MenuItem> list) {
            // Copies the entries in, so later changes to the passed list do not reach the builder;
            // a null list throws from addAll.
            this.items.clear();
            this.items.addAll(list);
            return this;
        }

        public void show(FragmentManager fragmentManager, String str) {
            // Creates a new fragment on each call, so one builder can show several dialogs; all of
            // them share the builder's items list.
            MiniAppMenuDialog miniAppMenuDialog = new MiniAppMenuDialog();
            MiniAppMenuDialog.applyTitle(miniAppMenuDialog, this.title);
            MiniAppMenuDialog.applyItems(miniAppMenuDialog, this.items);
            MiniAppMenuDialog.applyClickListener(miniAppMenuDialog, this.clickListener);
            miniAppMenuDialog.show(fragmentManager, str);
        }

        public MenuDialogBuilder setClickListener(MenuDialogClickListener menuDialogClickListener) {
            this.clickListener = menuDialogClickListener;
            return this;
        }

        public MenuDialogBuilder setTitle(String str) {
            this.title = str;
            return this;
        }
    }

    public static MenuDialogClickListener clickListenerOf(MiniAppMenuDialog miniAppMenuDialog) {
        return miniAppMenuDialog.clickListener;
    }

    public static void applyTitle(MiniAppMenuDialog miniAppMenuDialog, String str) {
        miniAppMenuDialog.updateTitle(str);
    }

    public static void applyItems(MiniAppMenuDialog miniAppMenuDialog, List list) {
        miniAppMenuDialog.updateItems(list);
    }

    public static void applyClickListener(MiniAppMenuDialog miniAppMenuDialog, MenuDialogClickListener menuDialogClickListener) {
        miniAppMenuDialog.updateClickListener(menuDialogClickListener);
    }

    public final void setupRecyclerView() {
        // Tells RecyclerView that its own size does not depend on the adapter contents, which
        // allows it to skip some re-layout work.
        this.recyclerView.setHasFixedSize(true);
        // Four items per row; for example, nine items fill rows of 4, 4 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        this.recyclerView.setLayoutManager(gridLayoutManager);
    }

    public final void updateClickListener(MenuDialogClickListener menuDialogClickListener) {
        this.clickListener = menuDialogClickListener;
    }

    public final void updateItems(List<MenuItem> list) {
        this.items = list;
    }

    public final void updateTitle(String str) {
        this.title = str;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // Requested on the window before any content is added, which requestFeature requires.
            window.requestFeature(1);
        }
        return onCreateDialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.laz_menu_dialog, viewGroup, false);
        this.titleView = (TextView) view.findViewById(R.id.menu_dialog_title);
        this.closeView = (ImageView) view.findViewById(R.id.menu_dialog_close);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.menu_dialog_list);
        setupRecyclerView();
        // Pads the content below the status bar when the view is laid out at the very top of the screen
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass until the view sits at screen y equal to 0. For
                // example, with a 72-pixel status bar the content is then pushed down 72 pixels,
                // and the listener removes itself so the padding is applied once.
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                if (iArr[1] == 0) {
                    view.setPadding(0, StatusBarUtils.getStatusBarHeight(MiniAppMenuDialog.this.getContext()), 0, 0);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart, when getDialog has a window that can be changed.
        setFullWidthDialog();
        this.titleView.setText(this.title);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                MiniAppMenuDialog.this.dismiss();
            }
        });
        // A new adapter is built on every onStart from the current items list.
        MenuDialogAdapter menuDialogAdapter = new MenuDialogAdapter(this.items);
        this.recyclerView.setAdapter(menuDialogAdapter);
        // The listener is set after setAdapter; because the adapter reads it at tap time, it still
        // applies to rows that are already bound.
        menuDialogAdapter.setOnItemClickListener(new MenuDialogAdapter.OnItemClickListener() {
            @Override
            public void onClick(MenuItem menuItem) {
                // Passes this dialog along with the tapped item.
                if (MiniAppMenuDialog.clickListenerOf(MiniAppMenuDialog.this) != null) {
                    MiniAppMenuDialog.clickListenerOf(MiniAppMenuDialog.this).onItemClick(MiniAppMenuDialog.this, menuItem);
                }
            }
        });
    }

    public final void setFullWidthDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Anchors the window at the top. Decor padding is cleared so the content reaches
                // the window edges, and the transparent background leaves all drawing to the
                // inflated layout.
                window.setGravity(Gravity.TOP);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(-1, -2);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
