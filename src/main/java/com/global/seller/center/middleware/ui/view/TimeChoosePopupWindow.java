/*
 * Shows a horizontal list of time-range labels in a popup and reports which one the user picks.
 * The popup builds its RecyclerView with a default adapter and preloads four labels, 1D, 7D, 30D
 * and 90D, with 1D marked as chosen. The adapter keeps the only list of ChartChooseModel items and
 * a single chosen flag per item. A click moves the flag to the clicked item, calls the listener
 * and then closes the popup. Every setter that touches selection, data, highlighting or clicks
 * acts on whichever adapter is current, so call setCustomAdapter before them.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.dto.TimePeriodEmun;

import platform.seller.app.core.kit.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeChoosePopupWindow extends PopupWindow {


  private RecyclerView mTimeItemList;
  private View rootView;
  private AbsChartChooseListAdapter adapter;
  private boolean needShowChosen = true;

  public TimeChoosePopupWindow(Context context, int width, int height, boolean focusable) {
    // The layout is inflated with no parent, so the width and height passed in are what size the
    // popup.
    rootView = LayoutInflater.from(context).inflate(R.layout.popup_choose_time, null);
    mTimeItemList = rootView.findViewById(R.id.popup_choose_time_list);
    setContentView(rootView);
    setTouchable(true);
    setHeight(height);
    setWidth(width);
    setOutsideTouchable(true);
    // initView must run before initData because initData hands its items to the adapter that
    // initView creates.
    initView();
    initData();
  }

  private void initData() {
    List<ChartChooseModel> data = new ArrayList<>();

    ChartChooseModel chartChooseModelMonth = new ChartChooseModel();
    chartChooseModelMonth.chooseContent = "1D";
    // The first item starts as the chosen one, so 1D is highlighted until something else is
    // picked.
    chartChooseModelMonth.choose = true;

    ChartChooseModel chartChooseModelWeek = new ChartChooseModel();
    chartChooseModelWeek.chooseContent = "7D";
    chartChooseModelWeek.choose = false;

    ChartChooseModel chartChooseModel30Days = new ChartChooseModel();
    chartChooseModel30Days.chooseContent = "30D";
    chartChooseModel30Days.choose = false;

    ChartChooseModel chartChooseModel90Days = new ChartChooseModel();
    chartChooseModel90Days.chooseContent = "90D";
    chartChooseModel90Days.choose = false;


    data.add(chartChooseModelMonth);
    data.add(chartChooseModelWeek);
    data.add(chartChooseModel30Days);
    data.add(chartChooseModel90Days);

    adapter.setItems(data);

  }

  private void initView() {

    mTimeItemList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
    adapter = new DefaultChartChooseAdapter(mTimeItemList);
    mTimeItemList.setAdapter(adapter);
  }

  /**
   * @return 如果获取失败返回-1
   */
  public int getContentViewWidth() {

    try {
      // Both measure specs are 0, which is UNSPECIFIED, so the width is the content's own natural
      // width and not the popup's set width.
      rootView.measure(0, 0);
      return rootView.getMeasuredWidth();
    } catch (Exception e) {
      return -1;
    }
  }

  public RecyclerView getListView() {
    return mTimeItemList;
  }

  /**
   * Builds a throwaway model only to carry the label; the adapter matches its items by
   * chooseContent text.
   */
  public void setChosenItem(String chosenData) {
    ChartChooseModel selectModel = new ChartChooseModel();
    selectModel.chooseContent = chosenData;
    selectModel.choose = true;
    adapter.chooseItem(selectModel);
  }

  /**
   * A null adapter is ignored and the current one stays. A click listener or highlight flag set
   * earlier belongs to the old adapter and is not carried over.
   */
  public void setCustomAdapter(AbsChartChooseListAdapter customadapter) {
    if (customadapter == null) {
      return;
    }
    adapter = customadapter;
    mTimeItemList.setAdapter(customadapter);
  }

  public void setData(List<ChartChooseModel> data) {
    adapter.setItems(data);
  }

  public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {
    if (layoutManager == null) {
      return;
    }
    mTimeItemList.setLayoutManager(layoutManager);
  }

  /**
   * The adapter is not refreshed here, so the change shows only when items are next bound.
   */
  public void setNeedShowChosen(boolean needShowChosen) {
    this.needShowChosen = needShowChosen;
    adapter.setNeedShowChosen3(this.needShowChosen);
  }

  public void setOnItemClickListener(ChartTimeItemClickListener listener) {
    // Wraps the caller's listener so the popup dismisses after every click, even when the listener
    // is null.
    adapter.setOnItemClickListener2(new ChartTimeItemClickListener() {
      @Override
      public void onClick(int position, ChartChooseModel data) {
        if (listener != null) {
          listener.onClick(position, data);
        }
        dismiss();
      }
    });
  }

  /**
   * Owns the item list and the chosen state; subclasses only supply the item view, which must
   * contain a TextView with id chart_time_choose_item.
   */
  public static abstract class AbsChartChooseListAdapter extends RecyclerView.Adapter<AbsChartChooseListAdapter.ChartItemViewHolder> {
    private List<ChartChooseModel> chooseList;
    private ChartTimeItemClickListener clickListener;
    private RecyclerView recyclerView;
    private boolean needShowChosen = true;

    public AbsChartChooseListAdapter(RecyclerView recyclerView) {
      chooseList = new ArrayList<>();
      this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ChartItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ChartItemViewHolder(createItemView(parent));
    }


    public abstract View createItemView(ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull ChartItemViewHolder holder, int position) {
      // Guards against a position beyond the list, in which case the row is left as it was.
      if (chooseList.size() <= position) {
        return;
      }
      holder.titleText.setText(chooseList.get(position).chooseContent);
      // When highlighting is off, the text color and background are not set here and stay as the
      // item view already has them.
      if (needShowChosen){
        holder.titleText.setTextColor(chooseList.get(position).choose ? Color.WHITE : Color.parseColor("#313131"));
      }

      if (needShowChosen){
        if (chooseList.get(position).choose) {
          holder.itemView.setBackgroundResource(R.drawable.red_rec_cir_bg);
        } else {
          holder.itemView.setBackgroundColor(Color.WHITE);
        }
      }

      // The position is captured at bind time, which holds because every change to the list
      // rebinds all rows through notifyDataSetChanged.
      holder.itemView.setOnClickListener(v -> selectItem(position, v));

    }

    private void selectItem(int position, View v) {

      // Clears every flag before setting the clicked one, so exactly one item is chosen after a
      // click.
      for (int i = 0; i < chooseList.size(); i++) {
        chooseList.get(i).choose = false;
      }

      chooseList.get(position).choose = true;

      // The redraw is skipped while the list scrolls or lays out, to avoid calling notify during a
      // layout pass. In that case the model is updated and the highlight shows on the next bind.
      if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
          && !recyclerView.isComputingLayout())) {
        notifyDataSetChanged();
      }

      if (clickListener != null) {
        clickListener.onClick(position, chooseList.get(position));
      }
    }

    public void chooseItem(ChartChooseModel model) {
      if (model == null) {
        return;
      }
      // Every item whose label equals the given one is marked. If none matches, no flag changes,
      // so the old choice stays. For example, choosing "7D" in 1D/7D/30D/90D leaves only 7D true,
      // while choosing "5D" leaves 1D true.
      boolean isHave = false;
      for (int i = 0; i < chooseList.size(); i++) {
        if (TextUtils.equals(chooseList.get(i).chooseContent, model.chooseContent)) {
          chooseList.get(i).choose = true;
          isHave = true;
        }
      }
      if (isHave) {
        for (int i = 0; i < chooseList.size(); i++) {
          if (!TextUtils.equals(chooseList.get(i).chooseContent, model.chooseContent)) {
            chooseList.get(i).choose = false;
          }
        }
      }
      if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
          && !recyclerView.isComputingLayout())) {
        notifyDataSetChanged();
      }
    }

    public void setItems(List<ChartChooseModel> models) {
      if (models == null) {
        return;
      }
      // The list is replaced, not appended to, and the caller's models are the same objects, so
      // their choose flags change when the user clicks.
      chooseList.clear();
      chooseList.addAll(models);

      if ((recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
          && !recyclerView.isComputingLayout())) {
        notifyDataSetChanged();
      }
    }

    @Override
    public int getItemCount() {
      return chooseList.size();
    }

    public void setOnItemClickListener2(ChartTimeItemClickListener listener) {
      clickListener = listener;
    }

    public void setNeedShowChosen3(boolean needShowChosen) {
      this.needShowChosen = needShowChosen;
    }

    public static class ChartItemViewHolder extends RecyclerView.ViewHolder {

      public TextView titleText;

      public ChartItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.chart_time_choose_item);
      }
    }
  }

  public static class DefaultChartChooseAdapter extends AbsChartChooseListAdapter {

    public DefaultChartChooseAdapter(RecyclerView recyclerView) {
      super(recyclerView);
    }

    @Override
    public View createItemView(ViewGroup parent) {
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.time_choose_item, null);
    }
  }


  public interface ChartTimeItemClickListener {

    void onClick(int position, ChartChooseModel data);
  }

  public static class ChartChooseModel implements Serializable {

    /**
     * The adapter shown here reads only choose and chooseContent; the other fields travel with the
     * model to click listeners.
     */
    public TimePeriodEmun timePeriod;
    public String timeStamp;
    public boolean choose;
    public Object chooseData;
    public String chooseContent;
  }
}
