package seller.center.base.module.home.widgets.dashboard;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the dashboard's chart: draws as the library's line renderer does, keeping whether the
 * line is drawn and the line's colour as the chart sets them.
 */
public class DashboardLineChartRenderer extends LineChartRenderer {
    protected boolean drawLine = true;
    protected int lineColor;

    public DashboardLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
