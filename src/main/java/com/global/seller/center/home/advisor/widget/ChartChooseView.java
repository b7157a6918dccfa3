/*
 * Shows the currently chosen option as text and, when the whole view is tapped, opens a
 * ChartTimeChooseWindow popup below it that lists the options. Picking an option replaces the text
 * and forwards the index and model to the ChooseViewListener. Options, adapter and layout manager
 * are handed straight to the popup, which each view creates once.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.home.R;
import com.global.seller.center.home.advisor.widget.listener.ChooseViewListener;

import java.util.List;

public class ChartChooseView extends LinearLayout implements View.OnClickListener {

    private TextView mChartChooseTimeTv;


    private ChartTimeChooseWindow window;

    private ChooseViewListener listener;

    // -999 marks an offset that has not been set yet
    private int offX = -999;

    public ChartChooseView(Context context) {
        this(context,null);
    }

    public ChartChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_chart_time_choose, this);

        initView();
    }


    private void initView() {
        mChartChooseTimeTv = findViewById(R.id.chart_time_choose_time);

        // The click target is the whole layout, not just the text.
        this.setOnClickListener(this);
        window = new ChartTimeChooseWindow(getContext(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setChooseViewListener(ChooseViewListener listener){
        this.listener = listener;
    }

    /**
     * Overrides the automatic horizontal offset; passing -999 brings back the automatic value on
     * the next tap.
     */
    public void setChooseViewOffX(int offX ){
        this.offX = offX;
    }

    public void setChooseData(List<ChartTimeChooseWindow.ChartChooseModel> list){
        window.setData(list);
    }

    public void setInitText(String text){
        mChartChooseTimeTv.setText(text);
    }



    /**
     * On the first tap with no preset offset, offX becomes the anchor width minus the popup width,
     * which lines up the popup's right edge with the anchor's: 300 − 200 gives 100 px. The result
     * is kept, so later size changes still use the first value. The popup sits 5 dp below the
     * anchor.
     */
    @Override
    public void onClick(View v) {
        int selfWidth = getMeasuredWidth();
        int windowWidth = window.getContentViewWidth();
        if(-999 == offX){
            offX = selfWidth - windowWidth;
        }
        int offY = DisplayUtils.dpToPxInt(5);
        window.showAsDropDown(this,offX, offY,Gravity.START);
        // Passes the current text so the popup can mark the option with the same text as chosen.
        window.setChosenItem(mChartChooseTimeTv.getText().toString());
        // The item listener is replaced on every open; a null model is ignored and leaves the text
        // as it was.
        window.setOnItemClickListener((index, model) -> {
            if(model == null){
                return;
            }
            mChartChooseTimeTv.setText(model.chooseContent);
            if(listener != null){
                listener.doneChoose(index,model);
            }
        });
    }

    public int getPopupWindowWidth(){
        return window.getContentViewWidth();
    }

    public int getAnchorWidth(){
        return getMeasuredWidth();
    }


    public RecyclerView getListView(){
        return window.getListView();
    }



    public void setChooseItemAdapter(ChartTimeChooseWindow.AbsChartChooseListAdapter adapter){
        window.setCustomAdapter(adapter);
    }

    public void setChooseContentLayoutManager(RecyclerView.LayoutManager layoutManager){
        window.setListLayoutManager(layoutManager);
    }
}
