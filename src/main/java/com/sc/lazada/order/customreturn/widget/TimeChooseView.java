/*
 * Shows the chosen time period as text and, when tapped, drops down a TimeChoosePopupWindow
 * listing five periods: all time, today, yesterday, last 7 days and custom. The constructor
 * inflates the layout, creates the popup in initView and then fills it in initData, so the popup
 * exists before any setter that forwards to it runs. On each click the popup is placed under this
 * view, told which entry matches the label text, and given an item listener that updates the label
 * and passes the pick to the ChooseViewListener. showCustomDataChoose opens a date picker and
 * reports the picked day as a yyyyMMdd stamp on a TIME_CUSTOM model.
 */
package com.sc.lazada.order.customreturn.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.TimeChoosePopupWindow;
import com.global.seller.center.middleware.ui.view.dto.ChooseViewListener;
import com.global.seller.center.middleware.ui.view.dto.TimePeriodEmun;
import com.sc.lazada.order.customreturn.adapter.CustomReturnTimeChooseAdapter;

import common.order.app.res.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeChooseView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives each period chosen from the popup or the date picker; when it is null, a choice
     * only updates the label.
     */
    private ChooseViewListener listener;
    /**
     * Created once in initView and reused for every click; the setChoose methods all forward to
     * it.
     */
    private TimeChoosePopupWindow window;
    /**
     * Label for the chosen period; its text also decides which popup entry is highlighted when the
     * popup opens.
     */
    private TextView mChartChooseTimeTv;
    // -999 means the horizontal offset is computed on the first click
    private int offX = -999;

    public TimeChooseView(Context context) {
        this(context, null);
    }

    public TimeChooseView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before initView looks up the label, and initView
     * must create the popup before initData configures it.
     */
    public TimeChooseView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_return_choose_view, this);
        initView();
        initData();
    }

    /**
     * Builds the five entries in display order with only the first, all time, marked chosen, then
     * sets the layout manager and adapter before handing the list to the popup.
     */
    private void initData() {
        List<TimeChoosePopupWindow.ChartChooseModel> chartChooseList = new ArrayList<>();
        TimeChoosePopupWindow.ChartChooseModel model = new TimeChoosePopupWindow.ChartChooseModel();
        model.chooseContent = getContext().getString(R.string.custom_return_choose_time_all);
        model.choose = true;
        model.timePeriod = TimePeriodEmun.TIME_ALL;

        TimeChoosePopupWindow.ChartChooseModel model2 = new TimeChoosePopupWindow.ChartChooseModel();
        model2.chooseContent = getContext().getString(R.string.custom_return_choose_time_today);
        model2.timePeriod = TimePeriodEmun.TIME_TODAY;

        TimeChoosePopupWindow.ChartChooseModel model3 = new TimeChoosePopupWindow.ChartChooseModel();
        model3.chooseContent = getContext().getString(R.string.custom_return_choose_time_yesterday);
        model3.timePeriod = TimePeriodEmun.TIME_YESTERDAY;

        TimeChoosePopupWindow.ChartChooseModel model4 = new TimeChoosePopupWindow.ChartChooseModel();
        model4.chooseContent = getContext().getString(R.string.custom_return_choose_time_last_7_day);
        model4.timePeriod = TimePeriodEmun.TIME_1W;

        TimeChoosePopupWindow.ChartChooseModel model5 = new TimeChoosePopupWindow.ChartChooseModel();
        model5.chooseContent = getContext().getString(R.string.custom_return_choose_time_custom);
        model5.timePeriod = TimePeriodEmun.TIME_CUSTOM;

        chartChooseList.add(model);
        chartChooseList.add(model2);
        chartChooseList.add(model3);
        chartChooseList.add(model4);
        chartChooseList.add(model5);
        setChooseContentLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on the popup's own RecyclerView, so this depends on the popup
        // created in initView.
        setChooseItemAdapter(new CustomReturnTimeChooseAdapter(getListView()));
        setChooseData(chartChooseList);
    }

    private void initView() {
        mChartChooseTimeTv = findViewById(R.id.choose_time_value);
        setOnClickListener(this);
        window = new TimeChoosePopupWindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Opens a date picker preset to the current day; a null model is replaced by a new TIME_CUSTOM
     * model so the callback always has one to fill in.
     */
    private void showCustomDataChoose(int pos, TimeChoosePopupWindow.ChartChooseModel model) {
        if (model == null) {
            model = new TimeChoosePopupWindow.ChartChooseModel();
            model.timePeriod = TimePeriodEmun.TIME_CUSTOM;
        }
        Calendar calendar = Calendar.getInstance();
        // A separate variable is needed because the lambda can only capture an effectively final
        // value, and model may have been reassigned above.
        TimeChoosePopupWindow.ChartChooseModel _model = model;
        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                AlertDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
                    String endMonth;
                    String endDay;

                    // DatePickerDialog months start at zero, so one is added; both parts are zero
                    // padded, so a month index of 2 becomes "03" and day 5 becomes "05".
                    int i = month + 1;
                    if (i < 10) {
                        endMonth = "0" + i;
                    } else {
                        endMonth = "" + i;
                    }
                    if (dayOfMonth < 10) {
                        endDay = "0" + dayOfMonth;
                    } else {
                        endDay = "" + dayOfMonth;
                    }
                    // Year, month and day are joined with no separator, so a four-digit year gives
                    // an eight-character stamp.
                    String currentTimeStamp = year + endMonth + endDay;
                    _model.timeStamp = currentTimeStamp;
                    // The listener is notified before the label changes; the label uses dashes
                    // while the stamp has none.
                    if (null != listener) {
                        listener.doneChoose(pos, _model);
                    }
                    mChartChooseTimeTv.setText(year + "-" + endMonth + "-" + endDay);
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();

    }

    /**
     * Measured width, so this returns 0 until the view has been laid out.
     */
    public int getAnchorWidth() {
        return getMeasuredWidth();
    }

    public RecyclerView getListView() {
        return window.getListView();
    }

    public int getPopupWindowWidth(){
        return window.getContentViewWidth();
    }

    @Override
    public void onClick(View v){
        // The offset is computed only on the first click and kept afterwards: a 300 px view and a
        // 200 px popup give offX 100, so the popup's right edge lines up with this view's right
        // edge.
        int contentViewWidth = window.getContentViewWidth();
        if(-999 == offX) {
            offX = getMeasuredWidth() - contentViewWidth;
        }
        // Drops the popup 5 dp below this view.
        window.showAsDropDown(this, offX, DisplayUtils.dpToPx(5), Gravity.START);
        window.setChosenItem(mChartChooseTimeTv.getText().toString());
        // The item listener is replaced on every click; a null model is ignored, so the label and
        // callback stay unchanged.
        window.setOnItemClickListener((pos, model)-> {
            if (model == null) {
                return;
            }
            mChartChooseTimeTv.setText(model.chooseContent);
            if (null != listener) {
                listener.doneChoose(pos, model);
            }
        });
    }

    public void setChooseContentLayoutManager(RecyclerView.LayoutManager layoutManager) {
        window.setListLayoutManager(layoutManager);
    }

    public void setChooseData(List<TimeChoosePopupWindow.ChartChooseModel> data) {
        window.setData(data);
    }

    public void setChooseItemAdapter(TimeChoosePopupWindow.AbsChartChooseListAdapter adapter) {
        window.setCustomAdapter(adapter);
    }

    public void setChooseViewListener(ChooseViewListener listener) {
        this.listener = listener;
    }

    /**
     * Any value other than -999 stops onClick from computing the offset itself.
     */
    public void setChooseViewOffX(int offX) {
        this.offX = offX;
    }

    /**
     * Because the popup highlights by matching text, this also decides which entry is marked the
     * next time it opens.
     */
    public void setInitText(String initText){
        mChartChooseTimeTv.setText(initText);
    }

}
