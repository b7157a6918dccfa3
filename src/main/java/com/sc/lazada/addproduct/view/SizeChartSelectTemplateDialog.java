/*
 * Shows a bottom dialog that lists size chart template names and reports which one was tapped. The
 * static show sets title, templates and listener before showing, because onCreate hands the
 * templates list to a new ItemAdapter. Each row's TextView carries its adapter position as a tag;
 * the adapter's click handler turns the tag back into a position, and the dialog forwards it to
 * its own listener and then dismisses itself.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺码表选择对话框
 */

public class SizeChartSelectTemplateDialog extends
    KeyboardAwareBottomDialog<Object> {

  public String title;
  @NonNull
  public final List<TemplateItem> templates = new ArrayList<>();
  public OnItemClickListener itemClickListener;

  public static void show(Context context, String title, List<TemplateItem> template, OnItemClickListener listener){
    SizeChartSelectTemplateDialog dialog = new SizeChartSelectTemplateDialog(context);
    dialog.setTitle2(title);
    dialog.setTemplates(template);
    dialog.setItemClickListener(listener);
    dialog.show();
  }

  public SizeChartSelectTemplateDialog(@NonNull Context context) {
    super(context);
  }

  public void setTitle2(String title) {
    this.title = title;
  }

  /**
   * Copies the entries, so later structural changes to the caller's list don't reach the dialog;
   * null or empty input leaves the list empty.
   */
  public void setTemplates(@Nullable  List<TemplateItem> templates) {
    this.templates.clear();
    if (templates != null && !templates.isEmpty()) {
      this.templates.addAll(templates);
    }
  }

  public void setItemClickListener(
      OnItemClickListener clickListener) {
    this.itemClickListener = clickListener;
  }

  @Override
  public String getTitleText() {
    return title;
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.dialog_layout_size_chart_select_template;
  }

  @Override
  public int getContentHeight() {
    return WindowManager.LayoutParams.WRAP_CONTENT;
  }

  @Override
  public int getSaveVisibility() {
    return View.GONE;
  }

  @Override
  public boolean shouldHandleKeyboard() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RecyclerView content = findViewById(R.id.ly_content);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
        DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(
        ContextCompat.getDrawable(getContext(), R.drawable.divider_variation_select));
    content.addItemDecoration(itemDecoration);
    ItemAdapter adapter = new ItemAdapter();
    // The reported position indexes the templates list in the order given to setTemplates; the
    // dialog is dismissed after each tap, whether or not a listener is set.
    adapter.setOnItemClickListener(position -> {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(position);
      }
      dismiss();
    });
    content.setAdapter(adapter);
    adapter.setItems(templates);
  }

  /**
   * Row view for ItemAdapter: a full-width TextView with 15dp text and 16dp padding on every side.
   */
  public static TextView createItemText(Context context) {
    TextView textView = new TextView(context);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    textView.setTextColor(Color.parseColor("#2E3346"));
    final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
        context.getResources().getDisplayMetrics());
    textView.setPadding(padding, padding, padding, padding);
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    return textView;
  }

  public interface OnItemClickListener {

    void onItemClick(int position);
  }

  public static class TemplateItem {

    public String name;
  }

  /**
   * The adapter is also the click listener for every row view it creates.
   */
  public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> implements
      View.OnClickListener {

    public final List<TemplateItem> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
        int i) {
      TextView textView = createItemText(viewGroup.getContext());
      textView.setOnClickListener(this);
      return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
      TemplateItem item = items.get(i);
      // The bound position is stored as the row view's tag so that onClick can report it;
      // rebinding a recycled view overwrites the tag.
      viewHolder.itemView.setTag(i);
      viewHolder.textView.setText(item.name);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    /**
     * Replaces the list contents and refreshes the whole RecyclerView.
     */
    public void setItems(@NonNull List<TemplateItem> items) {
      this.items.clear();
      if (!items.isEmpty()) {
        this.items.addAll(items);
      }
      notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
      this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
      // Clicks on a view without an Integer tag are ignored.
      Object tag = view.getTag();
      if (!(tag instanceof Integer)) {
        return;
      }
      if (itemClickListener != null) {
        itemClickListener.onItemClick((Integer) tag);
      }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

      public final  TextView textView;

      public ViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cast relies on onCreateViewHolder always passing the TextView built by
        // createItemText.
        textView = (TextView) itemView;
      }
    }
  }

}
