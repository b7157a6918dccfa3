package com.taobao.qianniu.qap.ui.chart.data;

public class QAPPieChartData {
}
