/*
 * Shows the chosen reporting period and, when tapped, drops down a list of Today, Yesterday and
 * Custom to pick from. Today is passed to the listener as chosen. Yesterday is turned into a
 * custom period stamped with yesterday's date. Custom opens a date picker whose result goes to the
 * listener and replaces the shown text. The popup window is built in initView and filled in
 * initData, and every setChoose method delegates to it, so it must exist before they are called.
 */
package com.global.seller.center.home.advisor.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.widget.listener.ChooseViewListener;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RealtimeTimeChooseView extends LinearLayout implements View.OnClickListener {
	
	private TextView mChartChooseTimeTv;
	private ChartTimeChooseWindow window;
	/**
	 * -999 marks the offset as not yet set: onClick computes it on the first tap, unless
	 * setChooseViewOffX supplied a value earlier.
	 */
	private int offX = -999;
	private ChooseViewListener listener;
	
	public RealtimeTimeChooseView(Context context) {
		this(context, null);
	}
	
	public RealtimeTimeChooseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RealtimeTimeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.layout_real_time_choose_time_view, this);
		initView();
		// initData needs the window that initView creates, so this order matters.
		initData();
		
	}
	
	private void initData() {
		List<ChartTimeChooseWindow.ChartChooseModel> items = new ArrayList<>();
		ChartTimeChooseWindow.ChartChooseModel item1 = new ChartTimeChooseWindow.ChartChooseModel();
		item1.chooseContent = getContext().getString(ResourceIds.StringRes2.advisor_realtime_time_today);
		// Today starts as the marked item in the list.
		item1.choose = true;
		item1.timePeriod = TimePeriodEmun.TIME_TODAY;
		ChartTimeChooseWindow.ChartChooseModel item2 = new ChartTimeChooseWindow.ChartChooseModel();
		item2.chooseContent = getContext().getString(ResourceIds.StringRes2.advisor_time_yesterday);
		item2.timePeriod = TimePeriodEmun.TIME_YESTERDAY;
		ChartTimeChooseWindow.ChartChooseModel item5 = new ChartTimeChooseWindow.ChartChooseModel();
		item5.chooseContent = getContext().getString(ResourceIds.StringRes2.advisor_time_custom);
		item5.timePeriod = TimePeriodEmun.TIME_CUSTOM;
		items.add(item1);
		items.add(item2);
		items.add(item5);
		setChooseContentLayoutManager(new LinearLayoutManager(getContext()));
		// The adapter is built on the window's own list view.
		setChooseItemAdapter(new RealTimeTimeChooseAdapter(getListView()));
		setChooseData(items);
	}
	
	private void initView() {
		mChartChooseTimeTv = findViewById(ResourceIds.IdRes2.real_time_choose_time_value);
		setOnClickListener(this);
		window = new ChartTimeChooseWindow(getContext(), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	}
	
	public int getAnchorWidth() {
		return getMeasuredWidth();
	}
	
	/**
	 * 获取列表控件
	 */
	public RecyclerView getListView() {
		return window.getListView();
	}
	
	/**
	 * The position and the model, or a fresh custom model when none is given, are passed on to the
	 * listener once a date is picked.
	 */
	private void showCustomDataChoose(final int position, final ChartTimeChooseWindow.ChartChooseModel chooseModel) {
		ChartTimeChooseWindow.ChartChooseModel model = chooseModel;
		if (model == null) {
			model = new ChartTimeChooseWindow.ChartChooseModel();
			model.timePeriod = TimePeriodEmun.TIME_CUSTOM;
		}
		
		Calendar localCalendar = Calendar.getInstance();
		final ChartTimeChooseWindow.ChartChooseModel chosenModel = model;
		new DatePickerDialog(getContext(), 3, (view, year, monthOfYear, dayOfMonth) -> {
			// Calendar months are zero-based, so one is added before padding: monthOfYear 8 and
			// day 7 become 09 and 07, giving a timeStamp of the year followed by 0907 and a label
			// of year-09-07.
			String month = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
			String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
			chosenModel.timeStamp = year + month + day;
			if (listener != null) {
				listener.doneChoose(position, chosenModel);
			}
			// The label changes only after the listener has been told; a cancelled dialog leaves
			// the Custom text that the item click already set.
			mChartChooseTimeTv.setText(year + "-" + month + "-" + day);
		}, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	public int getPopupWindowWidth() {
		return window.getContentViewWidth();
	}
	
	@Override
	public void onClick(View v) {
		// Example: a 300 px wide view and a 200 px popup give offX 100, which in a left-to-right
		// layout shifts the popup right so its right edge meets this view's.
		int anchorWidth = getMeasuredWidth();
		int windowWidth = window.getContentViewWidth();
		// Computed once, then reused on every later tap.
		if (-999 == offX) {
			offX = anchorWidth - windowWidth;
		}
		window.showAsDropDown(this, offX, DisplayUtils.dpToPxInt(5), Gravity.START);
		
		// Marks the list item whose text matches what this view currently shows.
		window.setChosenItem(mChartChooseTimeTv.getText().toString());
		
		// Each tap sets a new item listener, replacing the previous one.
		window.setOnItemClickListener((position, model) -> {
			if (model == null) {
				return;
			}
			mChartChooseTimeTv.setText(model.chooseContent);
			// Custom hands off to the date picker, which reports to the listener itself.
			if (model.timePeriod == TimePeriodEmun.TIME_CUSTOM) {
				showCustomDataChoose(position, model);
			} else {
				// Yesterday is sent as a custom period with an explicit date rather than as the
				// chosen model; Calendar.add rolls over month and year ends, so on the first of a
				// month it gives the last day of the previous month.
				if (model.timePeriod == TimePeriodEmun.TIME_YESTERDAY) {
					ChartTimeChooseWindow.ChartChooseModel yesterdayChooseModel = new ChartTimeChooseWindow.ChartChooseModel();
					yesterdayChooseModel.timePeriod = TimePeriodEmun.TIME_CUSTOM;
					Calendar instance = Calendar.getInstance();
					instance.add(Calendar.DATE, -1);
					int year = instance.get(Calendar.YEAR);
					int month = instance.get(Calendar.MONTH) + 1;
					int day = instance.get(Calendar.DATE);
					String monthStr = month < 10 ? "0" + month : "" + month;
					String dayStr = day < 10 ? "0" + day : "" + day;
					
					yesterdayChooseModel.timeStamp = "" + year + monthStr + dayStr;
					if (listener != null) {
						listener.doneChoose(position, yesterdayChooseModel);
					}
				} else {
					// Today, and any other period, go to the listener unchanged.
					if (listener != null) {
						listener.doneChoose(position, model);
					}
				}
			}
		});
	}
	
	public void setChooseContentLayoutManager(RecyclerView.LayoutManager layoutManager) {
		window.setListLayoutManager(layoutManager);
	}
	
	public void setChooseData(List<ChartTimeChooseWindow.ChartChooseModel> data) {
		window.setData(data);
	}
	
	public void setChooseItemAdapter(ChartTimeChooseWindow.AbsChartChooseListAdapter adapter) {
		window.setCustomAdapter(adapter);
	}
	
	public void setChooseViewListener(ChooseViewListener l) {
		this.listener = l;
	}
	
	/**
	 * Any value other than -999 stops onClick from computing its own offset.
	 */
	public void setChooseViewOffX(int offX) {
		this.offX = offX;
	}
	
	public void setInitText(String string) {
		mChartChooseTimeTv.setText(string);
	}
	
}
