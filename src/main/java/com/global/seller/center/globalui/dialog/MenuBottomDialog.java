/*
 * Shows a list of items in a bottom sheet and reports which one the user tapped. onCreate inflates
 * the layout and binds a RecyclerView to a MenuAdapter whose view holders catch clicks. Holders
 * report a null dialog, so the adapter's listener swaps in this dialog before calling the listener
 * given to setListener. Rows are plain text: a CharSequence as is, a Menu by its name and color,
 * and anything else through toString.
 */
package com.global.seller.center.globalui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.R;

import java.util.List;

public class MenuBottomDialog<T> extends BaseBottomSheetDialog {

  /**
   * Stored without copying; the adapter reads whatever the list holds when rows bind, and nothing
   * notifies it of later changes.
   */
  private final List<T> menus;
  private OnMenuSelectedListener<T> listener;

  public MenuBottomDialog(@NonNull Context context, List<T> menus) {
    super(context);
    this.menus = menus;
  }

  /**
   * Read at click time, so it may be set or replaced after the dialog is shown; while null,
   * selections are dropped.
   */
  public void setListener(OnMenuSelectedListener<T> listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.globalui_dialog_menu_bottom);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The inner lambda ignores its dialog argument, which the holder passes as null, and reports
    // this dialog instead.
    recyclerView.setAdapter(new MenuAdapter<>(
        menus, ((dialog, item, position) -> {
      // forward the selection with this dialog as the source
      if (listener != null) {
        listener.onMenuSelected(MenuBottomDialog.this, item, position);
      }
    })));
  }

  public interface Menu {

    CharSequence getName();

    ColorStateList getColor();
  }

  public interface OnMenuSelectedListener<T> {

    void onMenuSelected(MenuBottomDialog<T> dialog, T item, int position);
  }

  /**
   * Static, so it keeps no reference to a dialog; it calls back only through the listener it was
   * given.
   */
  public static class MenuAdapter<T> extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder<T>> {

    private final List<T> menus;
    private final OnMenuSelectedListener<T> listener;

    public MenuAdapter(List<T> menus,
        OnMenuSelectedListener<T> listener) {
      this.menus = menus;
      this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
      T data = menus.get(position);
      // Remembered on the holder so a click reports the item currently bound to that row, not the
      // one it was created for.
      holder.item = data;
      if (data instanceof CharSequence) {
        holder.titleView.setText((CharSequence)data);
      } else if (data instanceof Menu) {
        holder.titleView.setText(((Menu)data).getName());
        ColorStateList color = ((Menu)data).getColor();
        // The else branch restores the default color, since a recycled row may still carry a color
        // from an earlier Menu.
        if (color != null) {
          holder.titleView.setTextColor(color);
        } else {
          holder.titleView.setTextColor(
              ContextCompat.getColor(holder.itemView.getContext(), R.color.daraz_major_text_color));
        }
      } else {
        holder.titleView.setText(data.toString());
      }
    }

    @NonNull
    @Override
    public MenuViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.globalui_item_bottom_dialog_menu, parent, false);
      // Every holder shares the adapter's single listener.
      return new MenuViewHolder<>(view, listener);
    }

    @Override
    public int getItemCount() {
      return menus.size();
    }

    public static class MenuViewHolder<T> extends RecyclerView.ViewHolder {

      public AppCompatTextView titleView;
      public T item;

      public MenuViewHolder(@NonNull View itemView,
          OnMenuSelectedListener<T> listener) {
        super(itemView);
        // The item layout's root must itself be an AppCompatTextView, or this cast throws
        // ClassCastException.
        titleView = (AppCompatTextView)itemView;
        itemView.setOnClickListener(v -> {
          int adapterPosition = getAdapterPosition();
          // NO_POSITION appears while the row is being removed or re-laid out; such clicks are
          // ignored.
          if (adapterPosition != RecyclerView.NO_POSITION) {
            if (item != null) {
              // Passes null as the dialog; the listener built in MenuBottomDialog.onCreate
              // supplies the real one.
              listener.onMenuSelected(null, item, adapterPosition);
            }
          }
        });
      }
    }
  }
}
