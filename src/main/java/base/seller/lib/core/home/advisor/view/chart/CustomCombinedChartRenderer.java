package base.seller.lib.core.home.advisor.view.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The renderer of the advisor's combined (real-time) chart. It draws the data as the library's
 * combined renderer does; any drawing of its own is not known here.
 */
public class CustomCombinedChartRenderer extends CombinedChartRenderer {

    public CustomCombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
